package com.dalvino.screen;

import android.widget.TextView;

import base.grid.BaseLayout;
import base.layout.AutoLayout;

import com.dalvino.activity.Base;
import com.sony.dalvino.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of text rows under a status line. UP and DOWN move between the rows, BACK closes the page.
 */
public abstract class ListScreen extends BaseLayout {

    protected static final String TAG_PREFIX = "row-";
    protected final Base activity;
    protected final TextView status;
    private final List<TextView> rows = new ArrayList<TextView>();

    public ListScreen(Base activity) {
        super(activity);
        this.activity = activity;
        init();
        status = activity.text(activity.getTitle());
        addView(status, AutoLayout.layoutParams(100, 80, 1700, -2, false));
    }


    /**
     * Shows these rows in place of the old ones and focuses the first.
     */
    protected void showRows(List<? extends CharSequence> texts) {
        for (TextView row : rows) {
            removeView(row);
        }
        rows.clear();
        for (int i = 0; i < texts.size(); i++) {
            TextView row = activity.text(texts.get(i));
            row.setFocusable(true);
            row.setBackgroundResource(R.drawable.button_bg);
            row.setTag(TAG_PREFIX + i);
            addView(row, AutoLayout.layoutParams(100, 200 + i * 120, 1200, 100, false));
            rows.add(row);
        }
        activity.setFocus(getDefaultFocus());
    }

    @Override
    public String getDefaultFocus() {
        return rows.isEmpty() ? null : TAG_PREFIX + 0;
    }

    /**
     * The index of the focused row, or -1.
     */
    protected int focused() {
        return cur != null && cur.startsWith(TAG_PREFIX) ? Integer.parseInt(cur.substring(TAG_PREFIX.length())) : -1;
    }

    @Override
    public void up() {
        move(aboveOf(cur));
    }

    @Override
    public void down() {
        move(belowOf(cur));
    }

    private void move(String tag) {
        if (tag != null && tag.startsWith(TAG_PREFIX)) {
            activity.setFocus(tag);
        }
    }

    @Override
    public void back() {
        activity.finish();
    }
}

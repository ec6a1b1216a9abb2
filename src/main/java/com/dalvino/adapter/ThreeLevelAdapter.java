/*
 * Backs a list of text rows in which the row at selectedIndex is drawn as selected, and
 * selectedIndex starts at 1. focused, highlighted and selectedIndex are public fields read only
 * inside getView, so a change shows when rows are redrawn. Rows are recycled through a ViewHolder
 * kept in the view tag.
 */
package com.dalvino.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.layout.AutoLayout;
import base.utils.DimenUtils;
import com.sony.dalvino.R;

import java.util.List;

/**
 * 三级页面适配器
 */
public class ThreeLevelAdapter extends BaseAdapter {
    public boolean focused;
    public boolean highlighted;
    public int selectedIndex = 1;
    Context context;
    private List<String> items;

    public ThreeLevelAdapter(Context context, List<String> items) {
        LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    /**
     * items must be non-null, since its size is used directly.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position itself, not the label string.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.three_level_adapter_item, null);
            holder = new ViewHolder();
            holder.skin = (RelativeLayout) convertView.findViewById(R.id.skin);
            holder.text = (TextView) convertView.findViewById(R.id.bt);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.text.setVisibility(View.VISIBLE);
        holder.text.setLayoutParams(AutoLayout.layoutParams(0, 0, -1, -1, false));
        // setTextSize(float) takes sp, so the pixel size from DimenUtils is divided by
        // scaledDensity to turn it back into sp.
        holder.text.setTextSize(DimenUtils.textSizePx(40) / context.getResources().getDisplayMetrics().scaledDensity);
        holder.text.setText(items.get(i));
        // The selected row's text is white and every other row uses the grey 0xFF627282, whatever
        // the focus state.
        if (i == selectedIndex) {
            holder.text.setTextColor(Color.WHITE);
        } else {
            holder.text.setTextColor(0xFF627282);
        }

        // The selected row gets the button drawable when focused or highlighted is true. Every
        // other row is reset to a fully transparent background, so a recycled view never keeps an
        // earlier highlight.
        if (i == selectedIndex && focused) {
            holder.skin.setBackgroundResource(R.drawable.liebiao_button);
        } else {
            holder.skin.setBackgroundColor(0x00FFFFFF);
        }

        if (i == selectedIndex && highlighted) {
            holder.skin.setBackgroundResource(R.drawable.liebiao_button);
        }

        holder.skin.setLayoutParams(AutoLayout.layoutParams(0, 0, 240, 80, false));

        // Both row dimensions pass through widthPx, so a row's 240 by 80 shape scales with a
        // single factor.
        convertView.setLayoutParams(new AbsListView.LayoutParams(DimenUtils.widthPx(240), DimenUtils.widthPx(80)));

        return convertView;
    }

    static class ViewHolder {
        RelativeLayout skin;
        TextView text;
    }
}

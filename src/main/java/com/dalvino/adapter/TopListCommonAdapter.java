/*
 * Shows a plain list of string labels as button rows, reusing three_level_adapter_item but looking
 * up only its skin container and bt text. The row at selectPosition gets white text and the rest
 * get grey. Its background shows liebiao_button when isLeave or isPhone is set. The caller sets
 * these public fields, and the change shows once rows are bound again.
 */
package com.dalvino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.layout.AutoLayout;
import base.utils.DimenUtils;

import com.dalvino.R;

import java.util.List;

public class TopListCommonAdapter extends BaseAdapter {
    public int selectPosition = 1;
    public boolean isLeave;
    public boolean isPhone;
    public int bgPosition = 1;
    private LayoutInflater inflater;
    private List<String> mData;
    Context context;

    public TopListCommonAdapter(Context context, List<String> data) {
        this.inflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed as an Integer, not the label string.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.three_level_adapter_item, null);
            holder = new ViewHolder();
            holder.mRlAll = (RelativeLayout) view.findViewById(R.id.skin);
            holder.mBtn = (TextView) view.findViewById(R.id.bt);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.mBtn.setVisibility(View.VISIBLE);
        holder.mBtn.setLayoutParams(AutoLayout.layoutParams(0, 0, -1, -1, false));
        holder.mBtn.setTextSize(DimenUtils.textSizePx(40) / context.getResources().getDisplayMetrics().scaledDensity);
        holder.mBtn.setText(mData.get(i));
        // Colour and background are set on both branches of each bind, since a recycled view may
        // carry the highlight of the row it showed before.
        if (i==selectPosition){
            holder.mBtn.setTextColor(0xffffffff);
        }else {
            holder.mBtn.setTextColor(0xff627282);
        }
        // With selectPosition 2, isLeave false and isPhone true, row 2 first gets the transparent
        // background, and then the isPhone check sets the button background again; other rows stay
        // transparent.
        if (i == selectPosition && isLeave) {
            holder.mRlAll.setBackgroundResource(R.drawable.liebiao_button);
        } else {
            holder.mRlAll.setBackgroundColor(0xffffff);
        }
        if (i == selectPosition && isPhone) {
            holder.mRlAll.setBackgroundResource(R.drawable.liebiao_button);
        }
        holder.mRlAll.setLayoutParams(AutoLayout.layoutParams(0, 0, 240, 80, false));
        AbsListView.LayoutParams lp2 = new AbsListView.LayoutParams(DimenUtils.widthPx(240), DimenUtils.widthPx(80));
        view.setLayoutParams(lp2);


        return view;
    }

    static class ViewHolder {
        TextView mBtn;
        RelativeLayout mRlAll;
    }
}

/*
 * Supplies rows for a category list of AppClassificationThreeLevelBean items. Position 0 is a
 * header row with an icon, a text and a divider, and every later position is a button showing that
 * bean's type name. Both kinds share one layout, three_level_adapter_item, and getView switches
 * visibility and sizes on every bind, because a recycled view may have been either kind. The
 * caller drives the highlight through the public fields selectPosition, isLeave and bgPosition,
 * which are read only when rows are bound.
 */
package com.dalvino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.layout.AutoLayout;
import base.utils.DimenUtils;

import com.dalvino.R;
import com.dalvino.httpnewbean.AppClassificationThreeLevelBean;

import java.util.List;

public class ThreeLevelTypeAdapter extends BaseAdapter {
    /**
     * selectPosition and bgPosition both default to 1, the first button row after the header.
     */
    public int selectPosition = 1;
    public boolean isLeave;
    public int bgPosition = 1;
    private LayoutInflater inflater;
    private List<AppClassificationThreeLevelBean> mData;
    Context context;

    public ThreeLevelTypeAdapter(Context context, List<AppClassificationThreeLevelBean> data) {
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
        // Returns the position itself, boxed as an Integer, not the bean at that position.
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
            holder.mRl = (RelativeLayout) view.findViewById(R.id.rl);
            holder.mIv = (ImageView) view.findViewById(R.id.iv);
            holder.mTv = (TextView) view.findViewById(R.id.tv);
            holder.mLine = (ImageView) view.findViewById(R.id.Line);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // mData.get(0) is never read here, yet getCount counts it, so the first bean stands for
        // the header row.
        if (i == 0) {
            holder.mBtn.setVisibility(View.GONE);
            holder.mRl.setVisibility(View.VISIBLE);
            holder.mLine.setVisibility(View.VISIBLE);
            holder.mIv.setLayoutParams(AutoLayout.layoutParams(34, 18, 44, 48, false));
            holder.mLine.setLayoutParams(AutoLayout.layoutParamsForLine(0, 90, 270, 1, false));
            holder.mTv.setLayoutParams(AutoLayout.layoutParams(108, 16, -1, -1, false));
            holder.mTv.setTextSize(DimenUtils.textSizePx(40) / context.getResources().getDisplayMetrics().scaledDensity);
            holder.mRl.setLayoutParams(AutoLayout.layoutParams(0, 0, 240, 95, false));
            // 0xffffff has a zero alpha byte, so this clears the background to transparent rather
            // than painting it white.
            holder.mRlAll.setBackgroundColor(0xffffff);
            holder.mRlAll.setLayoutParams(AutoLayout.layoutParams(0, 0, 240, 95, false));
            AbsListView.LayoutParams lp2 = new AbsListView.LayoutParams(DimenUtils.widthPx(240), DimenUtils.widthPx(95));
            view.setLayoutParams(lp2);
        } else {
            holder.mBtn.setVisibility(View.VISIBLE);
            holder.mRl.setVisibility(View.GONE);
            holder.mLine.setVisibility(View.GONE);
            holder.mBtn.setLayoutParams(AutoLayout.layoutParams(0, 0, -1, -1, false));
            holder.mBtn.setTextSize(DimenUtils.textSizePx(40) / context.getResources().getDisplayMetrics().scaledDensity);
            holder.mBtn.setText(mData.get(i).getTypename());
            // The selected row is highlighted only while isLeave is set. The next check also
            // highlights bgPosition whenever selectPosition is 0, overriding the clear. Example:
            // selectPosition 0 and bgPosition 3 give row 3 the button background whatever isLeave
            // is.
            if (i == selectPosition && isLeave) {
                holder.mRlAll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.liebiao_button));
            } else {
                holder.mRlAll.setBackgroundColor(0xffffff);
            }
            if (i == bgPosition && selectPosition == 0) {
                holder.mRlAll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.liebiao_button));
            }
            holder.mRlAll.setLayoutParams(AutoLayout.layoutParams(0, 0, 240, 80, false));
            AbsListView.LayoutParams lp2 = new AbsListView.LayoutParams(DimenUtils.widthPx(240), DimenUtils.widthPx(80));
            view.setLayoutParams(lp2);
        }
        return view;
    }

    static class ViewHolder {
        TextView mBtn;
        RelativeLayout mRl;
        TextView mTv;
        ImageView mIv;
        ImageView mLine;
        RelativeLayout mRlAll;
    }
}

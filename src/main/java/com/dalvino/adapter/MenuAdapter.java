/*
 * Feeds a list widget with one row per entry of a MenuDataBean. Each row shows the entry's keys
 * text and, when present, a background image loaded from a URL. Rows are recycled through
 * convertView, while the text size and the fixed row size come from the project's screen-scaling
 * helpers.
 */
package com.dalvino.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import base.utils.DimenUtils;
import base.utils.ImageLoaderUtil;

import com.dalvino.R;
import com.dalvino.bean.MenuDataBean;

public class MenuAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private MenuDataBean mData;
    Context context;
    public int mSelectPos = 0;

    public MenuAdapter(Context context, MenuDataBean data) {
        this.inflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mData.getItem().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the menu entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.menu_activity_item, null);
        }
        TextView tx_item = (TextView) convertView.findViewById(R.id.tx_item);
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
        // The image loader is called only when the entry has a non-empty bg URL.
        if (!TextUtils.isEmpty(mData.getItem().get(position).getBg())) {
            ImageLoaderUtil.displayImage(mData.getItem().get(position).getBg(), iv);
        }

        // scaleFont gives a pixel size, and dividing by scaledDensity turns it into sp, the unit
        // setTextSize(float) expects. For example, if scaleFont returned 48 at scaledDensity 2.0,
        // the text is set to 24 sp, which renders as 48 px.
        float size1 = base.utils.DimenUtils.scaleFont(32);
        float scaledDensity1 = context.getResources().getDisplayMetrics().scaledDensity;//缩放比例
        float ftSize1 = size1 / scaledDensity1;
        tx_item.setTextSize(ftSize1);

        tx_item.setText(mData.getItem().get(position).getKeys());
         /*布局*/
        if(convertView.getLayoutParams() == null){
            // Reached for a row inflated without a parent, which has no params yet. Recycled rows
            // keep this 290 by 77 scaled size.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(DimenUtils.scale(290), DimenUtils.scale(77));
            convertView.setLayoutParams(params);
        }

        return convertView;
    }


}

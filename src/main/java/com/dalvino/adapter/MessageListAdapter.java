/*
 * Binds an ArrayList of MessageData to message_item rows using the ViewHolder pattern. View
 * lookups and fixed layout params happen once per inflated row. Text sizes, colours, text, images
 * and the bottom divider are reapplied on every bind because rows are recycled. The constructor
 * keeps the caller's list by reference and does not copy it.
 */
package com.dalvino.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.layout.AutoLayout;
import base.utils.DimenUtils;
import base.utils.ImageLoaderUtil;

import com.dalvino.R;
import com.dalvino.bean.MessageData;

import java.util.ArrayList;

public class MessageListAdapter extends BaseAdapter {
    private ArrayList<MessageData> listobj = null;
    private LayoutInflater inflater;
    private Context context;

    public MessageListAdapter(Context context, ArrayList<MessageData> listobj) {
        this.inflater = LayoutInflater.from(context);
        this.listobj = listobj;
        this.context =context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, and getItem likewise returns null for it.
        return listobj != null ? listobj.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return listobj != null ? listobj.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.message_item, null);
            // The fixed params below are set only here, on first inflation. They stay with the row
            // across recycling because the holder is stored in the view's tag.
            holder = new ViewHolder();
            holder.mark_item = (ImageView) convertView.findViewById(R.id.mark_item);
            holder.tv_img = (ImageView) convertView.findViewById(R.id.img_item);
            holder.Rect = (ImageView) convertView.findViewById(R.id.Rect);
            holder.tv_title = (TextView) convertView.findViewById(R.id.title_item);
            holder.tv_date = (TextView) convertView.findViewById(R.id.date_item);
            holder.Line_Bottom_item = (ImageView) convertView.findViewById(R.id.Line_Bottom_item);

            holder.Rect.setLayoutParams(AutoLayout.create(0, 0, 1, 96, false));

            // Marker dot: 10 by 10 scaled units, 12 from the left, centred vertically.
            RelativeLayout.LayoutParams params_item = new RelativeLayout.LayoutParams(DimenUtils.scale(10),
                    DimenUtils.scale(10));
            params_item.leftMargin = DimenUtils.scale(12);
            params_item
                    .addRule(RelativeLayout.CENTER_VERTICAL);
            holder.mark_item.setLayoutParams(params_item);

            // Thumbnail: 42 by 42 scaled, with a margin of 22 on each side, placed right of the
            // marker dot. The dot's id must therefore exist in the same RelativeLayout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DimenUtils.scale(42),
                    DimenUtils.scale(42));
            params.leftMargin = DimenUtils.scale(22);
            params.rightMargin = DimenUtils.scale(22);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.mark_item);
            holder.tv_img.setLayoutParams(params);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Pixel sizes from scaleFont, divided by scaledDensity, give sp values for setTextSize.
        // The title uses 32 and the date uses 28 as the scaleFont input.
        float size4 = base.utils.DimenUtils.scaleFont(32);
        float scaledDensity4 = context.getResources().getDisplayMetrics().scaledDensity;//缩放比例
        float ftSize4 = size4/scaledDensity4;
        holder.tv_title.setTextSize(ftSize4);
        float size5 = base.utils.DimenUtils.scaleFont(28);
        float scaledDensity5 = context.getResources().getDisplayMetrics().scaledDensity;//缩放比例
        float ftSize5 = size5/scaledDensity5 ;
        holder.tv_date.setTextSize(ftSize5);

        // Saved messages get #6886af text, no marker dot (resource 0 clears the image) and the
        // hui_pic image. Other messages get white text, the default dot and the litpic image.
        // Every property is set in both branches, so a recycled row never keeps the other state's
        // look.
        if (listobj.get(position).getIsSave()) {
            String color = "#6886af";
            holder.tv_title.setTextColor(Color.parseColor(color));
            holder.tv_date.setTextColor(Color.parseColor(color));
            holder.tv_title.setText(listobj.get(position).getTitle());
            holder.tv_date.setText(listobj.get(position).getLastapp());
            holder.mark_item.setImageResource(0);
            ImageLoaderUtil.displayImage(listobj.get(position).getHui_pic(), holder.tv_img);
        } else {
            String color2 = "#ffffff";
            holder.tv_title.setTextColor(Color.parseColor(color2));
            holder.tv_date.setTextColor(Color.parseColor(color2));
            holder.tv_title.setText(listobj.get(position).getTitle());
            holder.tv_date.setText(listobj.get(position).getLastapp());
            holder.mark_item.setImageResource(R.drawable.massage_default_dot);
            ImageLoaderUtil.displayImage(listobj.get(position).getLitpic(), holder.tv_img);
        }
        // The divider shows only under the last row, for example position 4 when there are 5
        // items. Otherwise it is hidden explicitly, because a recycled row may still have it
        // shown.
        if (position==listobj.size()-1){
            holder.Line_Bottom_item.setVisibility(View.VISIBLE);
        } else {
            holder.Line_Bottom_item.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row.
     */
    static class ViewHolder {
        ImageView mark_item, tv_img, Rect,Line_Bottom_item;
        TextView tv_title;
        TextView tv_date;
    }
}

/*
 * Binds a list of AppData entries to rows built from app_item_view, where each row is either a
 * topic entry, chosen when getZid() is non-empty, or an app entry with size, downloads, star
 * rating and a badge. The adapter keeps the caller's list by reference, so clear, add and
 * addSubList change that same list, and none of them calls notifyDataSetChanged, which the caller
 * must do. getView builds a ViewHolder once per new row and fixes sizes there. On every bind it
 * resets visibilities, so a recycled row never keeps parts of a row of the other kind. initStarts
 * and initTag fill the rating strip and the coloured label pill for app rows.
 */
package com.dalvino.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.layout.AutoLayout;
import base.utils.DimenUtils;
import base.utils.ImageLoaderUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dalvino.R;
import com.dalvino.bean.AppData;

import java.util.List;

public class ThreeLevelAppAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    public int mSelectPosition;
    /**
     * This is the same list object passed to the constructor, and getCount, getItem and getView
     * all read it, so it must not be null.
     */
    List<AppData> mData;
    private Context context;
    private DisplayImageOptions options;

    public ThreeLevelAppAdapter(Context context, List<AppData> data) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.mData = data;
        // Built once here and reused for every icon load in getView, rather than rebuilt on each
        // bind.
        options = ImageLoaderUtil.buildDisplayOptions(R.drawable.tui6);
    }

    /**
     * When true, positions 0, 1 and 2 get the medal images t_1, t_2 and t_3 in iv_gold; it is read
     * at bind time, so a change shows only once rows are bound again.
     */
    boolean isTopListCommon;

    public void setTopListCommon(boolean isTopListCommon) {
        this.isTopListCommon = isTopListCommon;
    }

    /**
     * Returns quietly for a null or empty list; otherwise it empties the caller's list in place.
     */
    public void clear() {
        if (mData == null || mData.size() == 0)
            return;
        mData.clear();
    }

    /**
     * Null or empty input is ignored; the items are appended to the end of the shared list,
     * duplicates included.
     */
    public void addSubList(List<AppData> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        this.mData.addAll(list);
    }

    public void add(AppData data) {
        this.mData.add(data);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    /**
     * The id is just the position, so ids do not stay with an item across inserts or removals.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so no layout params come from the XML root; that is why
            // AbsListView params are set by hand at the end of this branch.
            convertView = inflater.inflate(R.layout.app_item_view, null);
            holder = new ViewHolder();
            holder.iv_tag = (ImageView) convertView.findViewById(R.id.iv_tag);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.iv_gold = (ImageView) convertView.findViewById(R.id.iv_gold);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_stitle = (TextView) convertView.findViewById(R.id.tv_stitle);

            holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            holder.ll_tag = (RelativeLayout) convertView.findViewById(R.id.ll_tag);
            holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);

            holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
            holder.line = convertView.findViewById(R.id.Line);
            holder.tv_download = (TextView) convertView.findViewById(R.id.tv_download);
            holder.ll_starts = (LinearLayout) convertView.findViewById(R.id.ll_starts);

            // Sizes and offsets go through AutoLayout once per created row because they are the
            // same for every item; only content and visibility change on rebind.
            holder.iv_tag.setLayoutParams(AutoLayout.layoutParams(385, 3, 90, 36, false));
            holder.iv_gold.setLayoutParams(AutoLayout.layoutParams(2, 0, -1, -1, false));
            holder.iv_icon.setLayoutParams(AutoLayout.layoutParams(30, 45, 130, 130, false));
            holder.tv_title.setLayoutParams(AutoLayout.layoutParams(180, 50, 286, -1, false));
            // ll_content and ll_tag get the same origin (180, 143) because an app row shows only
            // one of them: the size and download line, or the coloured tag pill.
            holder.ll_content.setLayoutParams(AutoLayout.layoutParams(180, 143, -1, -1, false));
            holder.tv_stitle.setLayoutParams(AutoLayout.layoutParams(180, 110, 280, -1, false));
            holder.ll_tag.setLayoutParams(AutoLayout.layoutParams(180, 143, -1, 30, false));

            // The divider between size and download count is one line-width wide and 24 units
            // tall, with 16 units of horizontal margin on each side.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimenUtils.lineWidthPx(1), DimenUtils.heightPx(24));
            lp.setMargins(DimenUtils.widthPx(16), 0, DimenUtils.widthPx(16), 0);
            holder.line.setLayoutParams(lp);

            holder.ll_starts.setLayoutParams(AutoLayout.layoutParams(180, 112, -1, -1, false));

            // Both sides go through widthPx, so the row height follows the width scale rather than
            // the height scale used for the divider.
            AbsListView.LayoutParams tl = new AbsListView.LayoutParams(DimenUtils.widthPx(480), DimenUtils.widthPx(220));
            convertView.setLayoutParams(tl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // setTextSize(float) takes scaled pixels, so each pixel size from DimenUtils is divided by
        // scaledDensity; for example, 57 px at scaledDensity 1.5 is set as 38 sp.
        holder.tv_title.setTextSize(DimenUtils.textSizePx(38) / context.getResources().getDisplayMetrics().scaledDensity);
        holder.tv_size.setTextSize(DimenUtils.textSizePx(24) / context.getResources().getDisplayMetrics().scaledDensity);
        holder.tv_download.setTextSize(DimenUtils.textSizePx(24) / context.getResources().getDisplayMetrics().scaledDensity);
        holder.tv_tag.setTextSize(DimenUtils.textSizePx(20) / context.getResources().getDisplayMetrics().scaledDensity);
        // Guards against a position past the end of the list; such a row is returned with only its
        // text sizes updated and whatever content it held before.
        if (mData.size() > position) {

            // Every branch sets iv_gold's visibility because a recycled view may come from a
            // ranked row: position 4 reusing the view of position 1 must hide the medal.
            if (isTopListCommon) {
                holder.iv_gold.setVisibility(View.VISIBLE);
                if (position == 0) {
                    holder.iv_gold.setBackgroundResource(R.drawable.t_1);
                } else if (position == 1) {
                    holder.iv_gold.setBackgroundResource(R.drawable.t_2);
                } else if (position == 2) {
                    holder.iv_gold.setBackgroundResource(R.drawable.t_3);
                } else {
                    holder.iv_gold.setVisibility(View.GONE);
                }
            } else {
                holder.iv_gold.setVisibility(View.GONE);
            }
            AppData appData = mData.get(position);
            // A non-empty zid marks a topic entry. It takes icon, zname and stitle instead of the
            // app fields and shows the theme badge. It hides the stars and info line with
            // INVISIBLE, so they keep their space and their stale text stays unseen.
            if (!TextUtils.isEmpty(appData.getZid())) {
                ImageLoaderUtil.displayImageWithOptions(appData.icon, holder.iv_icon, options);
                holder.tv_title.setText(appData.getZname());
                holder.tv_stitle.setTextSize(DimenUtils.textSizePx(24) / context.getResources().getDisplayMetrics().scaledDensity);
                holder.tv_stitle.setText(appData.getStitle());
                holder.tv_stitle.setVisibility(View.VISIBLE);
                holder.iv_tag.setBackgroundResource(R.drawable.theme);
                holder.iv_tag.setVisibility(View.VISIBLE);
                holder.ll_starts.setVisibility(View.INVISIBLE);
                holder.ll_content.setVisibility(View.INVISIBLE);
                holder.ll_tag.setVisibility(View.GONE);
            } else {
                // If either tag_color or tag_desc is empty, the size and download line is shown in
                // the pill's place.
                if (TextUtils.isEmpty(appData.getTag_color()) || TextUtils.isEmpty(appData.getTag_desc())) {
                    holder.ll_content.setVisibility(View.VISIBLE);
                    holder.ll_tag.setVisibility(View.GONE);
                } else {
                    holder.ll_content.setVisibility(View.GONE);
                    holder.ll_tag.setVisibility(View.VISIBLE);
                    initTag(holder, appData.getTag_color(), appData.getTag_desc());
                }
                ImageLoaderUtil.displayImageWithOptions(appData.appico, holder.iv_icon, options);
                holder.tv_title.setText(appData.apptitle);
                holder.tv_stitle.setVisibility(View.GONE);
                holder.tv_size.setText(appData.appsize);
                holder.tv_download.setText(appData.downnum);
                holder.ll_starts.setVisibility(View.VISIBLE);
                initStarts(holder.ll_starts, appData.score);
                // A tag whose text is the literal "null" counts as absent, the same as an empty
                // one; the five known tags map to a badge, and any other value hides it.
                if (!TextUtils.isEmpty(appData.tag) && !"null".equals(appData.tag)) {
                    holder.iv_tag.setVisibility(View.VISIBLE);
                    if (appData.tag.equals("jp")) {
                        holder.iv_tag.setBackgroundResource(R.drawable.jp);
                    } else if (appData.tag.equals("hot")) {
                        holder.iv_tag.setBackgroundResource(R.drawable.hot);
                    } else if (appData.tag.equals("first")) {
                        holder.iv_tag.setBackgroundResource(R.drawable.first);
                    } else if (appData.tag.equals("new")) {
                        holder.iv_tag.setBackgroundResource(R.drawable.new1);
                    } else if (appData.tag.equals("only")) {
                        holder.iv_tag.setBackgroundResource(R.drawable.only);
                    } else {
                        holder.iv_tag.setVisibility(View.GONE); // a tag with no badge
                    }
                } else {
                    holder.iv_tag.setVisibility(View.GONE);
                }
                // These two checks run after the tag badge and override it; needupdate comes last,
                // so an app that is both installed and due for an update shows tag_up.
                if (appData.installed) {
                    holder.iv_tag.setVisibility(View.VISIBLE);
                    holder.iv_tag.setBackgroundResource(R.drawable.tag_in);
                }
                if (appData.needupdate) {
                    holder.iv_tag.setVisibility(View.VISIBLE);
                    holder.iv_tag.setBackgroundResource(R.drawable.tag_up);
                }


            }

        }
        return convertView;
    }

    // score is on a 10-point scale: two points per full star, an odd score adds a half star
    private void initStarts(LinearLayout ll_starts, int score) {
        // Removes the stars of the previous bind before adding five new ones; otherwise a recycled
        // row would gather more stars on each bind.
        ll_starts.removeAllViews();
        for (int i = 1; i <= 5; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimenUtils.widthPx(23), DimenUtils.widthPx(22));
            lp.setMargins(0, 0, DimenUtils.textSizePx(6), 0);
            ImageView imageView = new ImageView(context);
            // With score 7: 7/2 is 3, so stars 1 to 3 are full; 7 is odd and (7+1)/2 is 4, so star
            // 4 is a half star; star 5 is empty. A score of 10 or more fills all five, and a score
            // of 0 or below leaves all five empty.
            if (score / 2 >= i) {
                imageView.setBackgroundResource(R.drawable.liebiao_star1);
            } else if (score % 2 != 0 && (score + 1) / 2 == i) {
                imageView.setBackgroundResource(R.drawable.liebiao_star3);
            } else {
                imageView.setBackgroundResource(R.drawable.liebiao_star2);
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(lp);
            ll_starts.addView(imageView);
        }


    }

    /**
     * color and desc are non-empty here, because the caller checks both. tag_bg must be a
     * GradientDrawable or the cast throws; each row gets its own, so a recycled row loses the
     * colour it had.
     */
    private void initTag(ViewHolder holder, String color, String desc) {
        // Labels longer than 10 characters are cut to their first 10, so a 14-character desc shows
        // only characters 0 to 9.
        if (desc.length() > 10) desc = desc.substring(0, 10);
        holder.tv_tag.setText(desc);
        GradientDrawable drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.tag_bg).mutate();
        holder.ll_tag.setBackgroundDrawable(drawable);
        // "red" keeps the background's own color
        if (!color.equals("red")) {
            // Matching is exact and case-sensitive; a name other than blue, orange, pink or green,
            // such as "Blue", leaves the drawable with its resource colour, as red does.
            if (color.equals("blue")) {
                drawable.setColor(0xff0c91e6);
            } else if (color.equals("orange")) {
                drawable.setColor(0xffcf4d14);
            } else if (color.equals("pink")) {
                drawable.setColor(0xffbf37b1);
            } else if (color.equals("green")) {
                drawable.setColor(0xff2d9409);
            }
        }
    }

    /**
     * Holds the child views found once per inflated row and is stored as the row's tag, so
     * rebinding skips findViewById.
     */
    static class ViewHolder {
        ImageView iv_icon, iv_tag, iv_gold;
        TextView tv_title, tv_stitle, tv_size, tv_download, tv_tag;
        View line;
        LinearLayout ll_starts;
        LinearLayout ll_content;
        RelativeLayout ll_tag;
    }

}

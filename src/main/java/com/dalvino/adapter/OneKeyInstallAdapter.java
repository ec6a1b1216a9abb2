/*
 * Shows a RecyclerView grid of apps, each with an icon, a title and either an installed label or a
 * select/unselect mark. The list passed to setData is used directly, and its beans are changed in
 * place. Clicking an item in state 1 flips its select flag and reports the change through the
 * OneKeyInstallEvent listener, so getmList then reflects the current selection. An item's title
 * marquee starts when it gains focus and stops when it loses focus.
 */
package com.dalvino.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.utils.ImageLoaderUtil;

import com.dalvino.R;
import com.dalvino.bean.OneKeyInstallBean;
import com.dalvino.control.view.XImageView;
import com.dalvino.control.view.XRelativeLayout;
import com.dalvino.control.view.XRoundRectImageView;
import com.dalvino.control.view.XTextView;
import com.dalvino.palaemon.PalaemonHelper;

import java.util.ArrayList;
import java.util.List;

public class OneKeyInstallAdapter extends RecyclerView.Adapter {

    /**
     * Receives the item position, its bean and the type code chosen by the click handler.
     */
    public interface OneKeyInstallEvent {
        //type 0 选中 1 取消选中 2 已安装
        void onGridItemClick(int position, OneKeyInstallBean.ListBean data, int type);
    }

    /**
     * Starts empty so the adapter works before setData, and becomes null if setData is given null.
     */
    private List<OneKeyInstallBean.ListBean> mList = new ArrayList<>();
    private OneKeyInstallEvent mListener;

    public OneKeyInstallAdapter(OneKeyInstallEvent listener) {
        mListener = listener;
    }

    public void setData(List<OneKeyInstallBean.ListBean> list) {
        // clear() empties the previously given list object itself, so a caller still holding it
        // sees it empty, unless it is given again. A null list is accepted and counts as zero
        // items.
        if (mList != null && mList != list && mList.size() > 0) {
            mList.clear();
        }
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Returns a new empty list when none is held. Adding to that list does not reach the adapter.
     */
    public List<OneKeyInstallBean.ListBean> getmList(){
       return mList==null?new ArrayList<OneKeyInstallBean.ListBean>(): mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout_ attributes from XML are not applied.
        View contentView1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_key_install, null, false);
        ViewHolder holder = new ViewHolder(contentView1);
        holder.root = (XRelativeLayout) contentView1.findViewById(R.id.item_one_key_install_root);
        holder.appstatus = (XTextView) contentView1.findViewById(R.id.item_one_key_install_status);
        holder.unselect = (XImageView) contentView1.findViewById(R.id.item_one_key_install_unselect);
        holder.select = (XImageView) contentView1.findViewById(R.id.item_one_key_install_select);
        holder.iconIv = (XRoundRectImageView) contentView1.findViewById(R.id.item_one_key_install_icon);
        holder.appName = (XTextView) contentView1.findViewById(R.id.item_one_key_install_app_name);
        holder.root.setOnFocusBgRes(PalaemonHelper.getDefaultRes());
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder1;

        // mList is non-null here, because getItemCount returns 0 for null and no position is then
        // bound.
        final OneKeyInstallBean.ListBean listBean = mList.get(position);

        viewHolder.appName.setText(listBean.getApptitle());
        ImageLoaderUtil.displayImageWithResource(listBean.getAppico(), viewHolder.iconIv, R.drawable.tui6);

        // State 2 shows the status text and hides both marks. Any other state shows exactly one of
        // select or unselect, according to the bean's flag.
        if (listBean.getState() == 2) {
            //已安装需要设置监听
            viewHolder.appstatus.setVisibility(View.VISIBLE);
            viewHolder.select.setVisibility(View.GONE);
            viewHolder.unselect.setVisibility(View.GONE);
        } else {
            //隐藏监听逻辑
            viewHolder.appstatus.setVisibility(View.GONE);

            //未安装需要设置选中状态
            if (listBean.isSelect()) {
                viewHolder.select.setVisibility(View.VISIBLE);
                viewHolder.unselect.setVisibility(View.GONE);
            } else {
                viewHolder.select.setVisibility(View.GONE);
                viewHolder.unselect.setVisibility(View.VISIBLE);
            }
        }

        // A new listener is set on every bind, so position and listBean refer to the item this
        // holder was last bound to. Only state 1 toggles. For example, an unselected state-1 item
        // becomes selected, swaps its marks and reports type 0, and a second click reverts it and
        // reports 1. Any other state value reports type 2 and changes nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listBean.getState() == 1) { //未安装
                    //设置选中状态
                    if (!listBean.isSelect()) {
                        listBean.setSelect(true);
                        viewHolder.select.setVisibility(View.VISIBLE);
                        viewHolder.unselect.setVisibility(View.GONE);
                        if (mListener != null)
                            mListener.onGridItemClick(position, listBean, 0);
                    } else {
                        listBean.setSelect(false);
                        viewHolder.select.setVisibility(View.GONE);
                        viewHolder.unselect.setVisibility(View.VISIBLE);
                        if (mListener != null)
                            mListener.onGridItemClick(position, listBean, 1);
                    }
                } else if (mListener != null) { //已安装
                    mListener.onGridItemClick(position, listBean, 2);
                }
            }
        });

        // Title scrolling follows focus: it starts when the item gains focus and stops when it
        // loses focus.
        viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    viewHolder.appName.startMarquee();
                } else {
                    viewHolder.appName.stopMarquee();
                }
            }
        });

        // Tags the item view with the position it was bound to.
        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setOneKeyInstallEvent(OneKeyInstallEvent listener) {
        mListener = listener;
    }

    /**
     * Holds the child views looked up once in onCreateViewHolder, and itemView is the inflated
     * root.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        public XRelativeLayout root;
        public XTextView appstatus;
        public XImageView unselect;
        public XImageView select;
        public XRoundRectImageView iconIv;
        public XTextView appName;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}

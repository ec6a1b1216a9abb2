package base.nview;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class BaseAdaptor extends PagerAdapter {
    private ArrayList<View> datas;

    public BaseAdaptor() {
        this.datas = new ArrayList<>();
    }

    public void addView(View v) {
        this.datas.add(v);
    }

    /**
     * The view stays in the list after it is removed, so instantiateItem can attach it again for
     * the same position. The page itself is removed, as the list may have been cleared.
     */
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        viewGroup.removeView((View) object);
    }

    /**
     * A page no longer in the list is dropped from the pager.
     */
    @Override
    public int getItemPosition(Object object) {
        int position = this.datas.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }

    public int getCount() {
        return this.datas.size();
    }

    public Object getItem(int position) {
        return this.datas.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        return this.datas.get(position);
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // ViewGroup.addView throws if the view still has a parent, so destroyItem must have
        // detached it first.
        View view = this.datas.get(position);
        ((ViewPager) container).addView(view, 0);
        // The page view itself is the key object, which is why isViewFromObject compares by
        // identity.
        return this.datas.get(position);
    }

    public void removeAll() {
        this.datas.clear();
        notifyDataSetChanged();
    }
}

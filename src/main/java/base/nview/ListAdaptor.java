/*
 * Adapter that serves ready-made View objects, held in one list, as both items and rows. Every
 * list access is synchronized on the adapter, and positions outside the list return null.
 */
package base.nview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class ListAdaptor extends BaseAdapter {

	private ArrayList<View> items;

	public ListAdaptor() {
		items = new ArrayList<View>();
	}

	/**
	 * The caller's list is kept as is, so later changes the caller makes to it show through.
	 */
	public ListAdaptor(ArrayList<View> items) {
		this.items = items;
	}

	/**
	 * Adding or removing does not call notifyDataSetChanged, so an attached list view only shows
	 * the change after the caller notifies it.
	 */
	public void add(View param) {
		synchronized (this) {
			items.add(param);
		}
	}

	public void add(View param, int index) {
		synchronized (this) {
			items.add(index, param);
		}
	}

	@Override
	public int getCount() {
		synchronized (this) {
			return items.size();
		}
	}

	public void clear() {
		synchronized (this) {
			if (items != null)
				items.clear();
		}
	}

	@Override
	public Object getItem(int position) {
		synchronized (this) {
			if (position >= 0 && position < items.size())
				return items.get(position);
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		synchronized (this) {
			// The stored view is returned as the row, and convertView is ignored.
			if (position >= 0 && position < items.size())
				return items.get(position);
			return null;
		}
	}

	public void remove(View param) {
		synchronized (this) {
			items.remove(param);
		}
	}

}

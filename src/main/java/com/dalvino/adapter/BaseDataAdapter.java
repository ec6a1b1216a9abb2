/*
 * Adapts a list to one white, centred TextView cell per item, at least 80 pixels tall, reusing the
 * recycled view when it is a TextView. Subclasses override itemText to choose the text. The
 * default uses String.valueOf, so a null item shows as "null".
 */
package com.dalvino.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list of data items shown as one text cell each; subclasses say what each cell reads.
 */
public class BaseDataAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final List<T> data;

    public BaseDataAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no cells.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected CharSequence itemText(T item) {
        return String.valueOf(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view of any other type is dropped and a new TextView is made. The colour,
        // gravity and height are set again either way.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setTextColor(Color.WHITE);
        cell.setGravity(Gravity.CENTER);
        cell.setMinHeight(80);
        cell.setText(itemText(getItem(position)));
        return cell;
    }
}

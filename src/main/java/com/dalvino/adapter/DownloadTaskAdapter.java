/*
 * Shows each download task as one text cell: a tick when it is chosen, its name, then its percent
 * and its state. The state is the installing string while the task installs and the status enum
 * constant's name otherwise.
 */
package com.dalvino.adapter;

import android.content.Context;

import com.dalvino.httpnewbean.DownloadManagerBean;
import com.sony.dalvino.R;

import java.util.List;

/**
 * The download manager's tasks: name, progress and state, and a mark when chosen.
 */
public class DownloadTaskAdapter extends BaseDataAdapter<DownloadManagerBean> {

    public DownloadTaskAdapter(Context context, List<DownloadManagerBean> tasks) {
        super(context, tasks);
    }

    @Override
    protected CharSequence itemText(DownloadManagerBean task) {
        String state = task.installing ? context.getString(R.string.installing) : task.entry.status.name();
        return (task.chosen ? "✓ " : "") + task.entry.name + "\n" + task.entry.percent + "%  " + state;
    }
}

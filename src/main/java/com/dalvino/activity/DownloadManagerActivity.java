/*
 * Builds the download manager page and serves as the view that DownloadManagerPresenter drives.
 * setView lays out a status line, choose and cancel-all buttons, a four-column task grid, a
 * selection label and a six-column recommended grid, then registers their keys, clicks and
 * selection with the presenter and starts both loads. The presenter reaches the page through the
 * IDownloadManagerView methods below, and the per-task menu turns a choice into presenter or
 * DownloadManager calls. onRestart, onResume and onDestroy pass the lifecycle on to the presenter.
 */
package com.dalvino.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.grid.BaseLayout;
import base.grid.FocusGridView;
import base.layout.AutoLayout;

import com.dalvino.adapter.BaseDataAdapter;
import com.dalvino.downloader.DownloadManager;
import com.dalvino.downloader.db.DBController;
import com.dalvino.downloader.entities.DownloadEntry;
import com.dalvino.downloader.entities.DownloadStatus;
import com.dalvino.httpnewbean.DownloadManagerBean;
import com.dalvino.mvp.presenter.DownloadManagerPresenter;
import com.dalvino.mvp.view.iview.IDownloadManagerView;
import com.dalvino.view.AbsDalsariaAlertDialog;
import com.dalvino.view.DirectionRelativeLayout;
import com.sony.dalvino.R;

/**
 * The download manager: the downloads with their progress (257), choosing some to delete (258),
 * cancelling all (256) and the store's recommended apps (259), driven by DownloadManagerPresenter.
 */
public class DownloadManagerActivity extends Base implements IDownloadManagerView {

    /**
     * Null until setView runs; the lifecycle methods check it because the agreement dialog in Base
     * can put setView off.
     */
    private DownloadManagerPresenter presenter;
    private TextView status;
    private TextView chooseText;
    private TextView selection;
    private FocusGridView tasks;
    private FocusGridView recommended;

    @Override
    public void setView(Bundle savedInstanceState) {
        BaseLayout root = new BaseLayout(this);
        root.init();
        status = text(getTitle());
        root.addView(status, AutoLayout.layoutParams(100, 60, 800, -2, false));
        DirectionRelativeLayout choose = new DirectionRelativeLayout(this);
        choose.setId(258);
        choose.setBackgroundResource(R.drawable.button_bg);
        chooseText = text(getString(R.string.choose));
        choose.addView(chooseText);
        root.addView(choose, AutoLayout.layoutParams(1100, 50, 300, 80, false));
        TextView cancelAll = text(getString(R.string.cancel_all));
        cancelAll.setId(256);
        cancelAll.setFocusable(true);
        cancelAll.setBackgroundResource(R.drawable.button_bg);
        root.addView(cancelAll, AutoLayout.layoutParams(1450, 50, 300, 80, false));
        tasks = grid(257, 4);
        root.addView(tasks, AutoLayout.layoutParams(100, 160, 1700, 480, false));
        selection = text("");
        root.addView(selection, AutoLayout.layoutParams(1700, 650, 150, -2, false));
        root.addView(text(getString(R.string.recommended)), AutoLayout.layoutParams(100, 700, 800, -2, false));
        recommended = grid(259, 6);
        root.addView(recommended, AutoLayout.layoutParams(100, 780, 1700, 250, false));
        setContentView(root);

        // create gets this activity twice, as the context and as the view it calls back; the
        // register calls and the two loads come after it.
        presenter = new DownloadManagerPresenter();
        presenter.create(this, this);
        presenter.registerDalsariaKeyAdapter(choose);
        presenter.registerDalsariaKeyAdapter(tasks);
        presenter.registerDalsariaKeyAdapter(recommended);
        presenter.registerViewOnClick(cancelAll);
        presenter.registerAdapterViewOnItemClick(tasks);
        presenter.registerAdapterViewOnItemClick(recommended);
        presenter.registerAdapterViewOnItemSelect(tasks);
        presenter._loadDownloadTasks();
        presenter._loadRecomandApps();
    }


    /**
     * Builds a grid with the given id, column count and the shared focus frame; the caller adds it
     * to the layout.
     */
    private FocusGridView grid(int id, int columns) {
        FocusGridView grid = new FocusGridView(this);
        grid.setId(id);
        grid.setNumColumns(columns);
        grid.setFocusBitmap(R.drawable.liebiao_button);
        return grid;
    }

    /**
     * Back on the page: the downloads started meanwhile join its list.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (presenter != null) {
            // Every stored entry is handed over, not only those started while the page was away;
            // the presenter gets each one.
            for (DownloadEntry entry : DBController.getInstance(this).queryAll()) {
                presenter._addTask(entry);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            // Runs on every resume while the presenter exists, so install state is re-read each
            // time the page returns to the front.
            presenter._updateAppState();
            presenter._clearInstallingStatus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void showLoading() {
        status.setText(R.string.loading);
    }

    @Override
    public void hideLoading() {
        // Puts the title back in the status line that showLoading replaced.
        status.setText(getTitle());
    }

    @Override
    public void showNoDownloadTasks() {
        status.setText(R.string.no_tasks);
        // INVISIBLE keeps the grid's place in the layout; renderDownloadTasks makes it visible
        // again.
        tasks.setVisibility(View.INVISIBLE);
    }

    @Override
    public void renderDownloadTasks(BaseDataAdapter adapter) {
        status.setText(getTitle());
        tasks.setAdapter(adapter);
        tasks.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshDownloadListsView() {
        // Does nothing until renderDownloadTasks has set an adapter.
        if (tasks.getAdapter() != null) {
            ((BaseDataAdapter) tasks.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void renderRecomandApps(BaseDataAdapter adapter) {
        recommended.setAdapter(adapter);
    }

    @Override
    public int getCurSelection(FocusGridView view) {
        // The grid's own selection, -1 when nothing is selected.
        return view.getSelectedItemPosition();
    }

    @Override
    public void renderGridView(FocusGridView view, boolean atEdge) {
        view.setDrawOriginal(atEdge);
    }

    @Override
    public void requestFocusForDownloadTaskView() {
        tasks.requestFocus();
    }

    @Override
    public void renderChooseView(boolean isEdit, int count) {
        // In edit mode the count fills the chosen string's format argument, so 3 chosen tasks show
        // 3; otherwise the plain choose label returns.
        chooseText.setText(isEdit ? getString(R.string.chosen, count) : getString(R.string.choose));
    }

    /**
     * The task's actions: pause or resume, install when it is finished, delete.
     */
    @Override
    public void showMenu(final int position) {
        // position indexes the presenter's task list, and the same index goes back to it from the
        // install and delete actions.
        final DownloadManagerBean task = presenter.getDownloadManagerBean(position);
        // Created through an empty anonymous subclass; the button row below becomes its whole
        // content.
        final AbsDalsariaAlertDialog menu = new AbsDalsariaAlertDialog(this) {
        };
        LinearLayout buttons = new LinearLayout(this);
        // Downloading, connecting and waiting count as running and offer pause; any other
        // unfinished status, such as paused or error, offers resume.
        final boolean running = task.entry.status == DownloadStatus.downloading || task.entry.status == DownloadStatus.connecting
                || task.entry.status == DownloadStatus.waiting;
        // A completed download offers install in place of pause or resume; delete is added in
        // every case, so the menu always has two buttons.
        if (task.entry.status == DownloadStatus.completed) {
            buttons.addView(menuButton(R.string.install_ok, menu, new Runnable() {
                public void run() {
                    presenter._install(position);
                }
            }));
        } else {
            buttons.addView(menuButton(running ? R.string.task_pause : R.string.task_resume, menu, new Runnable() {
                public void run() {
                    if (running) {
                        DownloadManager.getInstance(DownloadManagerActivity.this).pause(task.entry);
                    } else {
                        DownloadManager.getInstance(DownloadManagerActivity.this).resume(task.entry);
                    }
                }
            }));
        }
        buttons.addView(menuButton(R.string.task_delete, menu, new Runnable() {
            public void run() {
                presenter._cancelTask(position);
            }
        }));
        menu.setContentView(buttons);
        // Registered so the presenter also handles the dialog's keys, as it does for the page's
        // grids.
        presenter.registerDalsariaKeyAdapter(menu);
        menu.show();
    }

    private TextView menuButton(int label, final AbsDalsariaAlertDialog menu, final Runnable action) {
        TextView button = text(getString(label));
        button.setFocusable(true);
        // These paddings are raw pixels, not scaled through DimenUtils like the layout positions.
        button.setPadding(30, 20, 30, 20);
        button.setBackgroundResource(R.drawable.button_bg);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes first, so each action runs with the dialog already gone.
                menu.dismiss();
                action.run();
            }
        });
        return button;
    }

    @Override
    public void renderSelectionText(String text) {
        selection.setText(text);
    }

    @Override
    public void showMessageByToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void refreshRecommends() {
        // Does nothing until renderRecomandApps has set an adapter.
        if (recommended.getAdapter() != null) {
            ((BaseDataAdapter) recommended.getAdapter()).notifyDataSetChanged();
        }
    }
}

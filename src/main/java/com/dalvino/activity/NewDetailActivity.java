/*
 * Builds an app's detail page, loads it from the store by the id in the intent and keeps one
 * action button in step with the app's download and install state. show copies the answer into the
 * header views and the recommended grid, fetches any existing download entry and sets the button.
 * After that the download observer, the package receiver and onResume each recompute the button.
 * act reads the same state to open the app, hand a finished file to the install prompt or start a
 * download. detail stays null until the answer arrives, and each of these paths checks it first.
 */
package com.dalvino.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import base.grid.BaseLayout;
import base.grid.FocusGridView;
import base.layout.AutoLayout;
import base.utils.ImageLoaderUtil;
import base.utils.PackageUtil;

import com.dalsaria.www.okhttp.callback.ResultCallback;
import com.dalvino.adapter.ThreeLevelAppAdapter;
import com.dalvino.api.HttpManager;
import com.dalvino.bean.AppData;
import com.dalvino.constants.AppConstants;
import com.dalvino.downloader.DownloadManager;
import com.dalvino.downloader.entities.DownloadEntry;
import com.dalvino.downloader.entities.DownloadStatus;
import com.dalvino.downloader.notify.DataWatcher;
import com.dalvino.helper.AppUpdateHelper;
import com.dalvino.httpnewbean.AppDetailBean;
import com.dalvino.httpnewbean.DetailRecommendBean;
import com.dalvino.view.DetailTongji1;
import com.dalvino.view.InstallTip;
import com.dalvino.view.StarsAndOtherView;
import com.sony.dalvino.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * An app's page (detail_url is its id): icon, title, size and downloads, score and badges, what the
 * store says of it, and the apps recommended with it. The action button downloads the app through
 * the downloader (so it shows in the download manager), then asks to install it; an installed app it
 * opens, unless the store has a newer version, which it downloads and installs as an update.
 */
public class NewDetailActivity extends Base {

    /**
     * The store's answer: the app, its download, and the apps recommended with it.
     */
    static class Detail {
        /**
         * show reads the header text, icon, score and badge from detail, and version, size and
         * downloads from app; act builds the download from app's fields.
         */
        AppDetailBean detail;
        DetailRecommendBean app;
        List<DetailRecommendBean> recommend;
    }

    private BaseLayout root;
    private TextView status;
    private TextView action;
    private ImageView icon;
    private DetailTongji1 tongji;
    private StarsAndOtherView stars;
    private final List<AppData> recommended = new ArrayList<AppData>();
    private ThreeLevelAppAdapter recommendAdapter;
    private Detail detail;
    /**
     * The app's download as last queried or reported; null when there is none, and replaced by act
     * when a new download starts.
     */
    private DownloadEntry entry;
    private final DataWatcher watcher = new DataWatcher() {
        @Override
        public void notifyUpdate(DownloadEntry update) {
            // The observer hears every download, so updates are matched by the app's id, the same
            // id show queries and act gives a new DownloadEntry.
            if (detail != null && update.id.equals(detail.app.getAppid())) {
                entry = update;
                showAction();
            }
        }
    };

    /**
     * An app installed or removed while the page shows changes what the button offers.
     */
    private final BroadcastReceiver packages = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (detail != null) {
                showAction();
            }
        }
    };

    @Override
    public void setView(Bundle savedInstanceState) {
        root = new BaseLayout(this);
        root.init();
        icon = new ImageView(this);
        root.addView(icon, AutoLayout.layoutParams(100, 100, 200, 200, false));
        status = text(getString(R.string.loading));
        root.addView(status, AutoLayout.layoutParams(350, 100, 1400, -2, false));
        tongji = new DetailTongji1(this, 0xffb0b0b0);
        root.addView(tongji, AutoLayout.layoutParams(350, 240, 700, 50, false));
        stars = new StarsAndOtherView(this, 0xffb0b0b0);
        root.addView(stars, AutoLayout.layoutParams(350, 310, 1000, 50, false));
        action = text("");
        action.setId(R.id.action);
        action.setFocusable(true);
        action.setGravity(android.view.Gravity.CENTER);
        action.setBackgroundResource(R.drawable.button_bg);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act();
            }
        });
        root.addView(action, AutoLayout.layoutParams(100, 400, 300, 90, false));
        FocusGridView grid = new FocusGridView(this);
        grid.setId(R.id.apps);
        grid.setNumColumns(3);
        grid.setFocusBitmap(R.drawable.liebiao_button);
        recommendAdapter = new ThreeLevelAppAdapter(this, recommended);
        grid.setAdapter(recommendAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A recommended app opens in a new detail page that carries this page's category
                // and flag extras along with the new id.
                Navigator.openDetailWithExtras(recommended.get(position).appid, getIntent().getStringExtra(AppConstants.detailCateKey),
                        getIntent().getStringExtra(AppConstants.detailFlagKey), false, NewDetailActivity.this, NewDetailActivity.class);
            }
        });
        root.addView(grid, AutoLayout.layoutParams(100, 560, 1700, 480, false));
        setContentView(root);
        // Added as soon as the page is built, before the detail loads, and removed only in
        // onDestroy.
        DownloadManager.getInstance(this).addObserver(watcher);
        // The anonymous subclass names Detail, so ResultCallback's resultType is Detail.
        HttpManager.getDetail(getIntent().getStringExtra(AppConstants.detailUrlKey), new ResultCallback<Detail>() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onSuccess(Detail result) {
                show(result);
            }

            @Override
            public void onError(Call request, Exception e) {
                // A failed load leaves detail null, so the action button stays blank and ignores
                // clicks.
                status.setText(R.string.load_failed);
            }
        });
    }


    private void show(Detail result) {
        detail = result;
        AppDetailBean app = result.detail;
        status.setText(app.getApptitle() + "  " + result.app.getBanben() + "\n" + app.getTjdes());
        ImageLoaderUtil.displayImageWithResource(app.getAppico(), icon, R.drawable.tui6);
        tongji.setSize(result.app.getKu());
        tongji.setDown(result.app.getXiao());
        // A score that is not all digits, such as an empty text or "4.5", counts as 0; "8" gives
        // 8.
        stars.setStar(app.getXbpfen().matches("\\d+") ? Integer.parseInt(app.getXbpfen()) : 0);
        // The badge shows only for exactly "1"; calling equals on the literal also keeps a null
        // from throwing.
        stars.setGuan("1".equals(app.getCksb()));
        tongji.invalidate();
        stars.invalidate();
        // Each recommendation becomes an AppData cell, with the score parsed by the same rule and
        // its installed and update flags worked out as AppGridActivity.addApps does.
        for (DetailRecommendBean other : result.recommend) {
            AppData cell = new AppData();
            cell.appid = other.getAppid();
            cell.apptitle = other.getApptitle();
            cell.appico = other.getAppico();
            cell.appsize = other.getKu();
            cell.downnum = other.getXiao();
            cell.packname = other.getPackname();
            cell.score = other.getScore().matches("\\d+") ? Integer.parseInt(other.getScore()) : 0;
            cell.installed = PackageUtil.isAppInstalled(this, cell.packname);
            cell.needupdate = AppUpdateHelper.getInstance().isNeedUpdate(cell.packname);
            recommended.add(cell);
        }
        recommendAdapter.notifyDataSetChanged();
        // The result may be null, which showAction treats as no download.
        entry = DownloadManager.getInstance(this).query(result.app.getAppid());
        showAction();
        action.requestFocus();
    }

    private boolean installed() {
        return PackageUtil.isAppInstalled(this, detail.app.getPackname());
    }

    /**
     * Installed, and the store has a newer version: the page offers it as an update.
     */
    private boolean update() {
        return AppUpdateHelper.getInstance().isNeedUpdate(detail.app.getPackname());
    }

    /**
     * Checked in order: installed and current opens; no entry or a cancelled one offers download
     * or update; completed offers install; error or paused shows that offer plus the percent, so a
     * paused entry at 40 ends in " 40%"; any other status, such as downloading, shows only the
     * percent.
     */
    private void showAction() {
        if (installed() && !update()) {
            action.setText(R.string.open);
        } else if (entry == null || entry.status == DownloadStatus.cancelled) {
            action.setText(update() ? R.string.app_update : R.string.download);
        } else if (entry.status == DownloadStatus.completed) {
            action.setText(R.string.install_ok);
        } else if (entry.status == DownloadStatus.error || entry.status == DownloadStatus.paused) {
            action.setText(getString(update() ? R.string.app_update : R.string.download) + " " + entry.percent + "%");
        } else {
            action.setText(entry.percent + "%");
        }
    }

    private void act() {
        if (detail == null) {
            return;
        }
        DetailRecommendBean app = detail.app;
        // The branches follow showAction, so a click does what the button says; a running download
        // matches no branch, and the click does nothing.
        if (installed() && !update()) {
            // The normal launch intent is tried first, then the leanback one, which TV apps may
            // offer alone; with neither the click does nothing.
            Intent launch = getPackageManager().getLaunchIntentForPackage(app.getPackname());
            if (launch == null) {
                launch = getPackageManager().getLeanbackLaunchIntentForPackage(app.getPackname());
            }
            if (launch != null) {
                startActivity(launch);
            }
        } else if (entry != null && entry.status == DownloadStatus.completed) {
            InstallTip.setInstallData(this, app.getPackname(), entry.filePath);
        } else if (entry == null || entry.status == DownloadStatus.error || entry.status == DownloadStatus.paused
                || entry.status == DownloadStatus.cancelled) {
            // A fresh entry is built from the store's data and replaces the local one; the watcher
            // replaces it in turn when updates for this id arrive.
            entry = new DownloadEntry(app.getAppid(), app.getUrl(), app.getApptitle(), app.getAppico(), app.getPackname(),
                    app.getMd5v(), app.getContent_length(), app.getReurl(), null);
            DownloadManager.getInstance(this).add(entry);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // The package data scheme is needed for these broadcasts to match the filter.
        filter.addDataScheme("package");
        registerReceiver(packages, filter);
        // Called directly so the button is right again on each return, since packages can change
        // while the receiver is unregistered; onReceive never reads the intent, so null is passed.
        packages.onReceive(this, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so the receiver is active only while the page
        // is in front.
        unregisterReceiver(packages);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed here so the manager stops telling this destroyed page of updates.
        DownloadManager.getInstance(this).removeObserver(watcher);
    }
}

/*
 * Static helpers that open the app's screens by building intents. Most go through
 * startIntentWithTransition, which posts a runnable to the UI thread of the Activity returned by
 * Base.getInstance(), starts the target, picks the transition and optionally finishes the source.
 * The "Default" variants use that current Base instance as the source. openDetailWithExtras and
 * startIntentClosing run on the caller's thread and accept any Context. The storage helpers start
 * SpaceTipActivity from the application context. The one piece of shared state is whatever
 * Base.getInstance() returns, and runnables read it again when they run.
 */
package com.dalvino.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalvino.DalsaRiaStoreApplication;
import com.dalvino.constants.AppConstants;
import com.dalvino.httpnewbean.AppClassificationThreeLevelBean;
import com.dalvino.util.StorageUtil;
import com.sony.dalvino.R;

import java.util.ArrayList;

public class Navigator {


    /**
     * Default variants take whichever Activity Base.getInstance() returns at call time as the
     * source, zoom it out and leave it open.
     */
    public static void openUpdateDefault() {
        openUpdate(Base.getInstance(), true, false);
    }

    public static void openSearchDefault(boolean zoomOutCurrent, boolean finishSelf) {
        openSearch(Base.getInstance(), zoomOutCurrent, finishSelf);
    }

    public static void openDownloadDefault() {
        openDownloadManager(Base.getInstance(), true, false);
    }

    public static void openUpdate(Activity activity, boolean zoomOutCurrent, boolean finishSelf) {
        Intent intent = new Intent(activity, NewUpdateActivity.class);
        startIntentWithTransition(activity, intent, zoomOutCurrent, finishSelf);
    }

    public static void openSearch(Activity activity, boolean zoomOutCurrent, boolean finishSelf) {
        Intent intent = new Intent(activity, SearchActivity.class);
        startIntentWithTransition(activity, intent, zoomOutCurrent, finishSelf);
    }

    public static void openDownloadManager(Activity activity, boolean zoomOutCurrent, boolean finishSelf) {
        Intent intent = new Intent(activity, DownloadManagerActivity.class);
        startIntentWithTransition(activity, intent, zoomOutCurrent, finishSelf);
    }

    /**
     * Passes -1 as main_tab_index instead of a tab position; finishTerminalActivity only chooses
     * the transition, and nothing is finished.
     */
    public static void openMainDefault(boolean finishTerminalActivity) {
        openMainTab(finishTerminalActivity, -1);
    }

    /**
     * The intent is built and started inside the runnable, so Base.getInstance() is read when it
     * runs, not when this is called. True gives the zoom-out exit; false gives the zoom-in/fade
     * pair.
     */
    public static void openMainTab(final boolean finishTerminalActivity, final int position) {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                Activity context = Base.getInstance();
                Intent intent = new Intent(Base.getInstance(), Main.class);
                intent.putExtra("main_tab_index", position);
                Base.getInstance().startActivity(intent);
                if (finishTerminalActivity) {
                    context.overridePendingTransition(0, R.anim.zoomout);
                } else {
                    context.overridePendingTransition(R.anim.zoomin, R.anim.fade);
                }
            }
        };
        Base.getInstance().runOnUiThread(runnable);
    }

    /**
     * The three top-list openers share TopListCommonActivity and differ only in the activityType
     * extra: 0, 1 or 2.
     */
    public static void openTopListType0(Activity activity, int index, boolean zoomOutCurrent, boolean finishSelf) {
        Intent intent = new Intent(activity, TopListCommonActivity.class);
        intent.putExtra("activityType", 0);
        startIntentWithTransition(activity, intent, zoomOutCurrent, finishSelf);
    }

    public static void openTopListType1(Activity activity, int index, boolean zoomOutCurrent, boolean finishSelf) {
        Intent intent = new Intent(activity, TopListCommonActivity.class);
        intent.putExtra("activityType", 1);
        startIntentWithTransition(activity, intent, zoomOutCurrent, finishSelf);
    }

    public static void openTopListType2(Activity activity, int index, boolean zoomOutCurrent, boolean finishSelf) {
        Intent intent = new Intent(activity, TopListCommonActivity.class);
        intent.putExtra("activityType", 2);
        startIntentWithTransition(activity, intent, zoomOutCurrent, finishSelf);
    }

    /**
     * Puts needClean into the space_shortage extra and always uses the zoom-out transition,
     * without finishing anything.
     */
    public static void openUninstallWithShortage(final boolean needClean) {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                Activity context = Base.getInstance();
                Intent intent = new Intent(Base.getInstance(), NewAppUnistallActivity.class);
                intent.putExtra("space_shortage", needClean);
                Base.getInstance().startActivity(intent);
                context.overridePendingTransition(0, R.anim.zoomout);
            }
        };
        Base.getInstance().runOnUiThread(runnable);
    }

    public static void openLateAddDefault() {
        openLateAdd(Base.getInstance(), false);
    }

    /**
     * Starts from the given context but is posted through Base.getInstance()'s UI thread. The
     * transition is always zoom-out, and with finishSelf the context is finished only after the
     * start call.
     */
    public static void openLateAdd(final Activity context, final boolean finishSelf) {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent(context, LateAddActivity.class);
                context.startActivity(intent);
                context.overridePendingTransition(0, R.anim.zoomout);
                if (finishSelf) {
                    context.finish();
                }
            }
        };
        Base.getInstance().runOnUiThread(runnable);
    }

    /**
     * finishTerminalActivity only picks the transition. finishSelf separately decides whether
     * context is finished after the start.
     */
    public static void openAppTop(final Activity context, final boolean finishTerminalActivity, final boolean finishSelf) {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent(context, AppTopActivity.class);
                context.startActivity(intent);
                if (finishTerminalActivity) {
                    context.overridePendingTransition(0, R.anim.zoomout);
                } else {
                    context.overridePendingTransition(R.anim.zoomin, R.anim.fade);
                }
                if (finishSelf) {
                    context.finish();
                }
            }
        };
        Base.getInstance().runOnUiThread(runnable);
    }

    /**
     * AppClassificationThreeLevelBean must be Parcelable for putParcelableArrayListExtra. id goes
     * under threeLevelDefaultId, and the current Base instance is both the source and the
     * zoomed-out screen, which stays open.
     */
    public static void openThreeLevel(String id, ArrayList<AppClassificationThreeLevelBean> mThreeLevels) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("threeLevelMenuList", mThreeLevels);
        intent.putExtra("threeLevelDefaultId", id);
        intent.setClass(Base.getInstance(), ThreeLevelActivity.class);
        startIntentWithTransition(Base.getInstance(), intent, true, false);
    }

    /**
     * Same shape as openAppTop, but the source is whatever Base.getInstance() returns when the
     * runnable executes, and that same Activity is finished when finishSelf is true.
     */
    public static void openZhuangtifenglei(final boolean finishTerminalActivity, final boolean finishSelf) {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                Activity context = Base.getInstance();
                Intent intent = new Intent(Base.getInstance(), ZhuangtifengleiActivity.class);
                Base.getInstance().startActivity(intent);
                if (finishTerminalActivity) {
                    context.overridePendingTransition(0, R.anim.zoomout);
                } else {
                    context.overridePendingTransition(R.anim.zoomin, R.anim.fade);
                }
                if (finishSelf) {
                    context.finish();
                }
            }
        };
        Base.getInstance().runOnUiThread(runnable);
    }

    public static void openUninstallDefault() {
        openUninstall(Base.getInstance(), true, false);
    }

    public static void openUninstall(Activity activity, boolean zoomOutCurrent, boolean finishSelf) {
        Intent intent = new Intent(activity, NewAppUnistallActivity.class);
        startIntentWithTransition(activity, intent, zoomOutCurrent, finishSelf);
    }

    public static void openSetting(Activity activity, boolean zoomOutCurrent, boolean finishSelf) {
        Intent intent = new Intent(activity, SettingActivity.class);
        startIntentWithTransition(activity, intent, zoomOutCurrent, finishSelf);

    }

    public static void openSettingDefault() {
        openSetting(Base.getInstance(), true, false);
    }

    /**
     * The intent is built against Base.getInstance() but started from activity. zhuanti_feilei
     * simply receives themeClassification, and FLAG_ACTIVITY_NEW_TASK is set before the shared
     * transition helper runs.
     */
    public static void openZhuangti(Activity activity, String url, boolean zoomOutCurrent, boolean finishSelf, boolean themeClassification) {
        Intent intent = new Intent(Base.getInstance(), ZhuangtiActivity.class);
        intent.putExtra("url", url);
        if (themeClassification) {
            intent.putExtra("zhuanti_feilei", true);
        } else {
            intent.putExtra("zhuanti_feilei", false);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntentWithTransition(activity, intent, zoomOutCurrent, finishSelf);
    }

    /**
     * Every transition-based opener ends up here. runOnUiThread runs the runnable at once when
     * already on the main thread and queues it otherwise. overridePendingTransition must follow
     * startActivity to affect this switch: zoomOutCurrent means no enter animation and a zoom-out
     * exit, otherwise a zoom-in enter and a fade exit. Finishing comes last, so the new screen is
     * already launched when the source closes.
     */
    public static void startIntentWithTransition(final Activity activity, final Intent intent,
                                                 final boolean zoomOutCurrent, final boolean finishSelf) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
                if (zoomOutCurrent) {
                    activity.overridePendingTransition(0, R.anim.zoomout);
                } else {
                    activity.overridePendingTransition(R.anim.zoomin, R.anim.fade);
                }
                if (finishSelf) {
                    activity.finish();
                }
            }
        };
        Base.getInstance().runOnUiThread(runnable);
    }

    /**
     * isClose是否关闭自己
     */
    public static void openDetail(String id, String cate, boolean isClose, Context context, Class<?> className) {
        openDetailWithExtras(id, cate, "", isClose, context, className);
    }

    /**
     * Runs synchronously on the caller's thread. FLAG_ACTIVITY_NEW_TASK lets a non-Activity
     * context start the screen, and only an Activity gets the zoom-out transition. With isClose
     * the source is finished before the start call, which still uses that same context.
     */
    public static void openDetailWithExtras(String id, String cate, String flag, boolean isClose, Context context, Class<?> className) {
        if (isClose && context instanceof Activity) {
            ((Activity) context).finish();
        }

        Intent intent = new Intent();
        intent.setClass(context, NewDetailActivity.class);
        intent.putExtra(AppConstants.detailUrlKey, id);
        intent.putExtra(AppConstants.detailCateKey, cate);
        intent.putExtra(AppConstants.detailFlagKey, flag);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, R.anim.zoomout);
        }
    }

    /**
     * Returns without doing anything when context or intent is null. When closing an Activity, it
     * finishes it first and launches from the application context instead. A start from that
     * context normally needs FLAG_ACTIVITY_NEW_TASK, so the caller's intent must already carry it
     * because it is not added here.
     */
    public static void startIntentClosing(boolean isClose, Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        if (isClose && context instanceof Activity) {
            ((Activity) context).finish();
            DalsaRiaStoreApplication.getAppContext().startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }


    /**
     * Returns true when the warning was shown, meaning StorageUtil.hasSpaceFor(size) said no, and
     * false when the caller may go on. The tip starts from the application context, hence
     * FLAG_ACTIVITY_NEW_TASK, and download selects the tip's wording.
     */
    public static boolean checkSpaceAndWarn(long size, boolean download) {
        if (!StorageUtil.hasSpaceFor(size)) {
            Intent intent = new Intent(DalsaRiaStoreApplication.getAppContext(), SpaceTipActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("download", download);
            DalsaRiaStoreApplication.getAppContext().startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Shows the same tip every time, without asking StorageUtil.
     */
    public static void openSpaceTip(boolean download) {
        Intent intent = new Intent(DalsaRiaStoreApplication.getAppContext(), SpaceTipActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("download", download);
        DalsaRiaStoreApplication.getAppContext().startActivity(intent);
    }
}

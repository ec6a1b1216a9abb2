/*
 * Runs a started service that checks the foreground task once a second on a background thread.
 * When the user moves to a new app outside a fixed set of package names, it may kill background
 * processes and show a toast. On each pass the thread reloads the "autoClear" preference into
 * Config.autoClear and compares the top package with lastPackageName and openedPackageName. It
 * then posts messages to mHandler so that toasts are built on the thread that created the service.
 * killTask writes memory on the polling thread, and the handler reads it for the clean toast. The
 * remaining helpers query PackageManager, ActivityManager and StatFs for icons, labels, flags and
 * sizes.
 */
package com.dalvino.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StatFs;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.layout.AutoLayout;
import base.utils.DimenUtils;

import com.dalvino.config.Config;
import com.dalvino.helper.CustomizeToast;
import com.dalvino.helper.SharePreferenceSaveHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 自启动服务，用于杀掉后台进程
 */
@SuppressLint("HandlerLeak")
public class MonitorService extends Service {
    /**
     * Static, so one polling thread per process. An exception resets it, so a later start command
     * launches another; after an empty task list it stays set.
     */
    private static Thread thread;
    public static boolean isWork = false;
    private PackageManager pm;
    /**
     * Top package last acted on. With lastPackageName it stops repeated triggers: in A, switching
     * to B acts and sets last to A and opened to B. Returning to A is then skipped and leaves
     * opened at B, and moving on to C acts again.
     */
    private String openedPackageName = "";
    private String lastPackageName = "";
    private String tempSecPackageName = "";
    /**
     * Kilobytes of private dirty memory, so 307200 shows as "300M"; 0 shows the best-state message
     * instead.
     */
    private int memory;
    private final int MSG_SHOW_CLEAN = 1;
    private final int MSG_SHOW_ACCELERATE = 2;
    /**
     * The no-argument Handler uses the looper of the thread that creates the service, so toasts
     * are shown there rather than on the polling thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_SHOW_CLEAN:

                    CustomizeToast.toast(MonitorService.this.getApplicationContext(),
                            "已自动清理" + (memory == 0 ? "至最佳状态" : "内存" + (memory) / 1024 + "M"));
                    break;
                case MSG_SHOW_ACCELERATE:
                    String pckName = msg.getData().getString("pckName");
                    // No toast is shown when the icon cannot be loaded.
                    Drawable drawable = getAppIcon(pckName);
                    if (drawable != null) {
                        String message = "正在为您加速,"
                                + getApplicationName(pckName) + "将独占网速";
                        showAppInfo(MonitorService.this.getApplicationContext(), message, drawable);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private ActivityManager manager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Both managers must be set here, because the polling thread started in onStartCommand
        // uses them.
        manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        pm = getApplicationContext().getPackageManager();

        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The static field keeps a later start command from starting a second poller while one is
        // running.
        if (thread == null) {
            thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {

                        while (true) {
                            String clearSharepreference = SharePreferenceSaveHelper.get(getApplication(), "autoClear");
                            if (clearSharepreference != null) {
                                Config.autoClear = Boolean.parseBoolean(clearSharepreference);
                            }
                            List<ActivityManager.RunningTaskInfo> taskInfos = manager.getRunningTasks(2);
                            if (taskInfos.isEmpty()) {
                                break;
                            }

                            ActivityManager.RunningTaskInfo top = taskInfos.get(0);

                            ComponentName topMostActivity = top.topActivity;
                            // The second task's package is kept so that, once an action is taken,
                            // lastPackageName points to the app the user just left.
                            if (taskInfos.size() > 1) {
                                ActivityManager.RunningTaskInfo secTop = taskInfos.get(1);
                                ComponentName secTopActivity = secTop.topActivity;
                                tempSecPackageName = secTopActivity.getPackageName();
                            } else {
                                tempSecPackageName = "";
                            }

                            String packageName = topMostActivity.getPackageName();


                            if (!lastPackageName.equals(packageName) && !openedPackageName.equals(packageName)) {
                                // 桌面或系統界面，放棄處理
                                if (!("com.yunos.tv.homeshell".equals(packageName)
                                        || "system".equals(packageName)
                                        || "android.process.media".equals(packageName)
                                        || "com.dalsaria.zhushou".equals(packageName)
                                        || "com.dalsaria.tvlauncher".equals(packageName)
                                        || "com.tv.filemanager".equals(packageName)
                                        || "com.tv.shipinjiasu".equals(packageName))) {
                                    // Consumed here, so the next pass starts from an empty value.
                                    lastPackageName = tempSecPackageName;
                                    tempSecPackageName = "";
                                    if (Config.autoClear) {
                                        killTask();
                                        showAutoClearInfo();
                                    }
                                    // Runs whether or not autoClear is on; that method kills
                                    // processes itself only when autoClear is off.
                                    showAccelerateInfo(packageName);

                                }
                                // Also recorded for the skipped system packages, so the same
                                // screen is not checked again on the next pass.
                                openedPackageName = packageName;
                            }

                            // Polls once a second; any exception ends the thread, and the next
                            // start command starts another.
                            Thread.sleep(1000);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        thread = null;
                    }
                }
            });
            thread.start();
        }

        // The system does not recreate the service after killing it, so polling resumes only on a
        // new start command.
        return Service.START_NOT_STICKY;
    }

    /**
     * True for updated system apps and non-system apps. The String overload below instead returns
     * false for updated system apps.
     */
    private boolean isUserApp(ApplicationInfo info) {
        return (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0 ||
                (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }


    /**
     * Returns null when the package is not installed.
     */
    public Drawable getAppIcon(String packname) {
        Drawable icon = null;
        try {
            ApplicationInfo ai = pm.getApplicationInfo(packname, 0);
            icon = ai.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        return icon;
    }

    /**
     * Total bytes of the data partition, block size times block count: 4096 × 2000000 gives
     * 8192000000.
     */
    public static long getRomTotalSize(Context context) {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return blockSize * totalBlocks;

    }

    /**
     * Adds private dirty memory, in kilobytes, for every process whose importance is above
     * IMPORTANCE_SERVICE, meaning less important. Only the first package of each process is
     * checked against the launcher exclusion, while killTask checks every package.
     */
    private long getTaskMemory() {
        long totalMemory = 0;
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
        for (int i = 0; i < procList.size(); i++) {
            ActivityManager.RunningAppProcessInfo info = procList.get(i);
            if (info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
                    && info.pkgList[0].indexOf("com.dalsaria.tvlauncher") < 0) {
                totalMemory += activityManager.getProcessMemoryInfo(new int[]{info.pid})[0].getTotalPrivateDirty();
            }
        }
        return totalMemory;

    }

    /**
     * memory is measured before anything is killed. Each package in a less important process is
     * killed unless it matches one of the two excluded names or is not a user app. That check
     * scans every installed package on each call.
     */
    private void killTask() {
        memory = (int) getTaskMemory();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : procList) {
            if (info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                for (String pkg : info.pkgList) {
                    if (pkg.indexOf("com.dalsaria.tvlauncher") >= 0
                            || pkg.indexOf("com.sony.dalvino") >= 0
                            || !isUserApp(pkg)) {
                        continue;
                    }
                    activityManager.killBackgroundProcesses(pkg);
                }
            }
        }

    }

    /**
     * Only posts a message; the handler shows the toast on its own thread.
     */
    private void showAutoClearInfo() {
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_SHOW_CLEAN;
        mHandler.sendMessage(msg);
    }

    /**
     * Acts only for packages in the "accelerate" preference set. It kills processes only when
     * autoClear is off, because otherwise the caller has already done so.
     */
    private void showAccelerateInfo(String pckName) {
        Set<String> accelerate = SharePreferenceSaveHelper.getStringSet(getApplicationContext(), "accelerate");
        if (accelerate == null || accelerate.isEmpty() || !accelerate.contains(pckName)) {
            return;
        }
        if (!Config.autoClear) {
            killTask();
        }
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_SHOW_ACCELERATE;
        msg.getData().putString("pckName", pckName);
        mHandler.sendMessage(msg);

    }

    /**
     * Keeps packages without FLAG_SYSTEM. Updated system apps still carry that flag, so they are
     * left out.
     */
    public static List<PackageInfo> getAllApps(Context context) {
        List<PackageInfo> apps = new ArrayList<PackageInfo>();
        PackageManager pManager = context.getPackageManager();
        //获取手机内所有应用
        List<PackageInfo> paklist = pManager.getInstalledPackages(0);
        for (int i = 0; i < paklist.size(); i++) {
            PackageInfo pak = paklist.get(i);
            //判断是否为系统预装的应用程序
            if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                apps.add(pak);
            }
        }
        return apps;
    }

    /**
     * 是否是系统更新应用
     */
    public boolean isSystemUpdateApp(PackageInfo pak) {
        boolean result = false;
        if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
            result = true;
        }
        return result;
    }

    /**
     * 是否是系统应用
     */
    public boolean isSystemApp(PackageInfo pak) {
        boolean result = false;
        if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            result = true;
        }
        return result;
    }

    /**
     * 是否是user apk
     */
    public boolean isUserApp(String packageName) {
        boolean isUserApp = true;
        List<PackageInfo> packageInfos = getPackageManager()
                .getInstalledPackages(0);
        for (PackageInfo packageInfo : packageInfos) {
            if (packageInfo.packageName.equals(packageName)) {
                // 非系统程序、非系统程序的更新版本
                if (!isSystemApp(packageInfo)
                        && !isSystemUpdateApp(packageInfo)) {
                    isUserApp = true;
                } else {
                    isUserApp = false;
                }
                return isUserApp;
            }
        }
        return isUserApp;
    }

    /**
     * Returns an empty string for an unknown package, and the accelerate message is then built
     * with an empty name.
     */
    public String getApplicationName(String packageName) {
        try {
            PackageManager packageManager = getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            if (applicationInfo != null) {
                return packageManager.getApplicationLabel(applicationInfo).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    public String getLocaleLanguage() {
        Locale locale = Locale.getDefault();
        // Gives for example "zh-CN"; a locale with no country gives a trailing hyphen, as in
        // "en-".
        return String.format("%s-%s", locale.getLanguage(), locale.getCountry());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the toast view in code: a dark translucent panel with the icon on the left and two
     * lines of text beside it.
     */
    private void showAppInfo(Context context, String str, Drawable drawable) {
        DimenUtils.init(context);
        RelativeLayout root = new RelativeLayout(context);
        RelativeLayout child = new RelativeLayout(context);
        child.setBackgroundColor(0xcd000000);
        root.addView(child, AutoLayout.layoutParams(0, 0, 540, 120, false));

        TextView textview = new TextView(context);
        textview.setText(str);
        textview.setLines(2);
        int size = DimenUtils.scale(33);
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // setTextSize expects sp, so the scaled pixel size is divided by scaledDensity; 33 px with
        // a density of 1.5 gives 22 sp.
        float result = size / fontScale;
        textview.setTextSize(result);
        child.addView(textview, AutoLayout.layoutParams(140, 15, 400, 100, false));

        ImageView imageview = new ImageView(context);
        imageview.setBackgroundDrawable(drawable);
        imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        child.addView(imageview, AutoLayout.layoutParams(10, 10, 100, 100, true));

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        // Places the toast in the top-right corner with no offset.
        toast.setGravity(Gravity.RIGHT | Gravity.TOP, 0, 0);
        toast.setView(root);
        toast.show();
    }
}

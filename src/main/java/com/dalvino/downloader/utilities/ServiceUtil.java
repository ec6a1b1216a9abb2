/*
 * Helps run Android services in the foreground on API 26 and later, where a foreground service
 * needs a notification on a channel. A caller starts the service with startService. The service
 * then calls startForegroundService, which shows a low-importance notification on the
 * notificationId channel, and stopForeground removes it. Every method catches its own exceptions
 * and only logs or prints them.
 */
package com.dalvino.downloader.utilities;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class ServiceUtil {

    public static final String notificationId = "sonymarket";

    public static final String notificationName = "应用中心";

    /**
     * The channel is created before the builder refers to its id. Below API 26 this returns null,
     * but callers only reach it on 26 and above.
     */
    private static Notification getNotification(Service service) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager =
                    (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel channel =
                    new NotificationChannel(notificationId, notificationName, NotificationManager.IMPORTANCE_LOW);

            if (manager != null) {
                manager.createNotificationChannel(channel);
            }

            Notification.Builder builder =
                    new Notification.Builder(service, notificationId)
                            .setContentTitle("主服务")
                            .setContentText("运行中");

            return builder.build();
        }

        return null;
    }

    /**
     * 启动前台服务
     */
    public static void startForegroundService(Service service) {
        try {
            Log.d("svcdebug", "ServiceUtil 22 startForegroundService " + service.getClass().getSimpleName());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Uses the fixed notification id 1; the overload below takes the id from the
                // caller.
                service.startForeground(1, getNotification(service));
            }
        } catch (Exception e) {
            Log.d("svcdebug", "ServiceUtil startForegroundService error = " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * On API 26 and later the platform expects the started service to call startForeground soon
     * after starting. The service does this through startForegroundService here, while older
     * versions get a plain start.
     */
    public static void startService(Context context, Intent intent) {
        try {
            Log.d("svcdebug", "ServiceUtil 11 startService " + intent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing true also removes the notification. Below API 26 nothing happens, matching the start
     * methods.
     */
    public static void stopForeground(Service service) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                service.stopForeground(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动前台服务
     */
    public static void startForegroundService(int id, Service service) {
        try {
            Log.d("svcdebug", "ServiceUtil 22 startForegroundService " + service.getClass().getSimpleName());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Same as the one-argument form, except the caller picks the notification id.
                service.startForeground(id, getNotification(service));
            }
        } catch (Exception e) {
            Log.d("svcdebug", "ServiceUtil startForegroundService error = " + e.getMessage());
            e.printStackTrace();
        }
    }
}

/*
 * Publishes remote recommendation cards to the TV home screen: as ongoing notifications below
 * Android O, or as preview programs in TV-provider channels on O and later. startRecommendSync
 * picks the path. On O and later a background task checks or creates the main channel and fetches
 * the standard cards, then syncs three category channels and fetches custom cards; below O it arms
 * a repeating alarm that starts RecommendCardService. Each fetched batch goes through isSameDay
 * against the stored "channeltime"; a new batch clears old entries and is published again. Static
 * state is shared by every path: shownIds caps the standard cards, timers holds per-card show and
 * hide timers, and channelProgramIds caps the custom programs in each category channel.
 */
package base.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.WorkerThread;
import android.support.media.tv.Channel;
import android.support.media.tv.ChannelLogoUtils;
import android.support.media.tv.PreviewProgram;
import android.support.media.tv.TvContractCompat;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.dalsaria.www.okhttp.cache.OkhttpCache;
import com.dalsaria.www.okhttp.callback.ResultCallback;
import com.dalvino.DalsaRiaStoreApplication;
import com.dalvino.R;
import com.dalvino.activity.NewDetailActivity;
import com.dalvino.activity.ZhuangtiActivity;
import com.dalvino.api.HttpManager;
import com.dalvino.api.URLs;
import com.dalvino.bean.CustomChannelsBean;
import com.dalvino.bean.RecommendCard;
import com.dalvino.config.Config;
import com.dalvino.constant.Constant;
import com.dalvino.helper.CustomChannelHelper;
import com.dalvino.service.RecommendCardService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class RecommendCardUtils {
    /**
     * Entries pair up by index with channelKeys: index 0 is the main channel, indexes 1 to 3 are
     * the category channels. The strings are compared with a channel's input id to recognise this
     * class's channels in the TV provider.
     */
    private static final String[] inputIds = {"PackageName", "PackageName_Movie", "PackageName_Tv", "PackageName_Variety"};

    /**
     * Preference keys under which Config stores the provider id of each channel, using the same
     * index as inputIds.
     */
    private static final String[] channelKeys = {"channelId", "DB_CHANNEL_MOVIE", "DB_CHANNEL_TV", "DB_CHANNEL_VARIETY"};

    /**
     * 5000 ms, so 5 seconds; used as the alarm's first trigger time.
     */
    private static final long REFRESH_RECOMMEND_START_DELAY = 5000L;
    /**
     * 43200000 ms = 12 × 3600 × 1000, so the alarm repeats about every 12 hours.
     */
    private static final long REFRESH_RECOMMEND_INTERVAL = 43200000L;

    /**
     * Set by the first response or error and never cleared here, so after that fetchRecommendCards
     * issues no more requests in this process.
     */
    private static boolean recommendRequested;

    /**
     * Same one-shot guard as recommendRequested, for fetchCustomRecommendCards.
     */
    private static boolean customRequested;

    /**
     * The no-argument Handler binds to the looper of whichever thread first initialises this
     * class, and timer callbacks are posted through it to run on that thread.
     */
    private static Handler handler = new Handler();

    private static ArrayList<RecommendCard> recommendCards;

    /**
     * Key is a card's appid for its show timer and appid + "cancel" for its hide timer, so a newer
     * batch can stop an earlier batch's timers for the same app.
     */
    private static HashMap<String, Timer> timers = new HashMap<>();

    /**
     * Ids of the cards currently shown. It is cleared for each new batch and shrinks when
     * cancelNotification runs. postNotification stops at 5 entries and insertCardProgram stops at
     * 10.
     */
    private static Set<String> shownIds = new HashSet<String>();

    /**
     * Maps each category channel key to the ysids of the custom programs inserted into that
     * channel; insertCustomProgram refuses a key once its set holds 10.
     */
    private static HashMap<String, Set<String>> channelProgramIds = new HashMap<>();

    /**
     * Scratch lists that syncInputChannels clears and refills on every run: category channels
     * found in the provider, and the ones still to create.
     */
    private static List<String> registeredInputIds = new ArrayList<String>();
    private static List<String> missingInputIds = new ArrayList<String>();

    /**
     * Runs the provider queries and inserts for Android O and later off the main thread. Only a
     * weak reference to the context is kept, so a running task does not hold an Activity in
     * memory.
     */
    private static class ChannelRefreshTask extends AsyncTask<Void, Void, Void> {

        private WeakReference<Context> contextRef;

        ChannelRefreshTask(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Order matters: checkOrCreateChannel ends by fetching the standard cards, then
            // syncInputChannels makes sure the category channels exist before it fetches the
            // custom cards that are published into them.
            checkOrCreateChannel(contextRef.get(), 2);
            syncInputChannels(contextRef.get());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }

    }

    /**
     * On O and later the channels are always refreshed. Below O the alarm is only armed when the
     * preference read by getShowEule (default true) is false.
     */
    public static void startRecommendSync(Context context) {
        boolean isFirst = PrefsUtil.getShowEule(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            refreshChannelsAsync(context);
        } else {
            if (!isFirst) {
                scheduleAlarmRefresh(context);
            }
        }
    }

    private static void refreshChannelsAsync(Context context) {
        new ChannelRefreshTask(context).execute();
    }

    private static void scheduleAlarmRefresh(Context context) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, RecommendCardService.class);
        // Request code 0 with no flags, so every call gets a PendingIntent matching the same
        // service intent, and the cancel below clears any earlier schedule before a new one is
        // set.
        PendingIntent pIntent = PendingIntent.getService(context, 0, alarmIntent, 0);
        if (alarmManager != null) {
            alarmManager.cancel(pIntent);
            // Trigger times for ELAPSED_REALTIME_WAKEUP count from boot. Once the device has been
            // up longer than 5 seconds, the first trigger is already past and fires almost at
            // once; later ones come about every 12 hours, and the system may shift them.
            alarmManager.setInexactRepeating(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    REFRESH_RECOMMEND_START_DELAY,
                    REFRESH_RECOMMEND_INTERVAL,
                    pIntent);
        }
    }


    public static void cancelAllNotifications(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * Takes the card down the way it was published: on O and later by deleting main-channel
     * programs whose internal provider id equals the id as a string, otherwise by cancelling
     * notification id.
     */
    public static void cancelNotification(Context context, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            RecommendCardUtils.removeProgramsByProviderId(context, String.valueOf(id));
        } else {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(id);
            }
        }
        // Frees the card's slot so that a later card can pass the cap in postNotification or
        // insertCardProgram.
        if (shownIds != null)
            shownIds.remove("" + id);
    }

    /**
     * Builds an ongoing high-priority recommendation notification and hands it to
     * postNotification. A missing image uses a bundled default bitmap, an icon of 0 or less uses a
     * fallback small icon, and null title or text become empty strings.
     */
    private static void showCardNotification(
            Context ctx,
            Bitmap image,
            int icon,
            int id,
            String title,
            String text,
            int color,
            int target,
            HashMap<String, String> params) {
        int notifyId = id;

        // Sort key is id / 100 as a float string, for example id 250 gives "2.5". Ordering is
        // therefore by decimal string within the group.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(ctx)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setGroup("dalsaria")
                .setSortKey("" + notifyId / 100f)
                .setPriority(Notification.PRIORITY_HIGH)
                .setOngoing(true)
                .setSmallIcon(icon > 0 ? icon : R.drawable.translat_bg)
                .setLargeIcon(image == null ? ImageLoaderUtil.loadResourceBitmap(R.drawable.ic_recommend_card_defaultbg) : image)
                .setCategory(NotificationCompat.CATEGORY_RECOMMENDATION)
                .setColor(color == 0 ? 0 : color)
                .setContentTitle((title == null) ? "" : title)
                .setContentText((text == null) ? "" : text);
        // 0 opens the app detail page, 1 opens the topic page
        switch (target) {
            // target comes from loadCardImageAndNotify: 0 opens the detail page and 1 opens the
            // topic page. Any other value leaves the notification without a content intent, so
            // tapping it opens nothing.
            case 0:
                notificationBuilder.setContentIntent(buildDetailIntent(ctx, notifyId, params));
                break;
            case 1:
                notificationBuilder.setContentIntent(buildThemeIntent(ctx, notifyId, params));
                break;
            default:
                break;
        }

        // The BigPictureStyle wraps the builder, and build() produces the final notification from
        // it.
        Notification notification = new NotificationCompat.BigPictureStyle(notificationBuilder).build();
        postNotification(ctx, notifyId, notification);
    }

    private static void postNotification(Context ctx, int id, Notification notification) {
        // The cap check runs before the add, so once 5 ids are recorded a new card is dropped
        // silently. Posting an id that is already in the set still notifies and does not grow the
        // set.
        if (shownIds == null || shownIds.size() < 5) {
            NotificationManager notificationManager =
                    (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.notify(id, notification);
            }
            if (shownIds != null)
                shownIds.add("" + id);
        }
    }


    /**
     * Every params entry is copied as a String extra on an intent for NewDetailActivity. Using
     * notifyId as the request code keeps each card's PendingIntent separate, and
     * FLAG_UPDATE_CURRENT swaps in new extras when a card with the same id is posted again.
     */
    private static PendingIntent buildDetailIntent(
            Context ctx,
            int notifyId,
            HashMap<String, String> params) {
        Intent intent = new Intent(ctx, NewDetailActivity.class);
        if (params != null)
            for (String key : params.keySet()) {
                intent.putExtra(key, params.get(key));
            }
        // Needed because the activity is started from outside an Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return PendingIntent.getActivity(ctx, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Same as buildDetailIntent, but opens ZhuangtiActivity, used for the topic target.
     */
    private static PendingIntent buildThemeIntent(
            Context ctx,
            int notifyId,
            HashMap<String, String> params) {
        Intent intent = new Intent(ctx, ZhuangtiActivity.class);
        if (params != null)
            for (String key : params.keySet()) {
                intent.putExtra(key, params.get(key));
            }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return PendingIntent.getActivity(ctx, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The standard-card request runs only while recommendRequested is false. The parameter type
     * plays no part in the request or its handling.
     */
    public static void fetchRecommendCards(Context context, int type) {
        if (!recommendRequested)
            HttpManager.getRecommendCard(new ResultCallback() {
                public void handleResponse(String result) {
                }

                @Override
                public void onSuccess(Object result) {
                    this.handleResponse((String) result);
                }

                @Override
                public void onError(Call request, Exception e) {
                    recommendRequested = true;
                }

                @Override
                public void onResponse(String strings) {
                    try {
                        recommendRequested = true;
                        // The body is a JSON array of cards. A parse failure lands in the catch
                        // below; recommendRequested is already true by then, so there is no retry.
                        ArrayList<RecommendCard> cards = new Gson().fromJson(strings, new TypeToken<ArrayList<RecommendCard>>() {
                        }.getType());
                        if (null != cards && cards.size() > 0) {
                            // The batch timestamp comes from the first card only. An empty value
                            // becomes "0", which keeps Long.parseLong in isSameDay from failing on
                            // it.
                            String timeStamp = cards.get(0).time;
                            if (TextUtils.isEmpty(timeStamp)) {
                                timeStamp = "0";
                            }
                            // A false result from isSameDay means a new batch: old programs or
                            // notifications are removed first, and then the new cards are
                            // scheduled.
                            if (!isSameDay(context, timeStamp)) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    clearChannelPrograms(context);
                                } else
                                    RecommendCardUtils.cancelAllNotifications(context);
                                scheduleCardTimers(context, cards, timeStamp);
                            }

                        }
                        // The raw body is cached even when the batch was empty or unchanged.
                        OkhttpCache.getInstance().put(URLs.RECOMMEND_CARD, strings);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
    }


    /**
     * Runs only on Android N and later, and only until customRequested is set. onSuccess gets the
     * parsed bean and onResponse gets the raw string, which is only cached.
     */
    public static void fetchCustomRecommendCards(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !customRequested) {
            HttpManager.getCustomRecommendCard("customchannel", new ResultCallback() {
                // customRequested is set before any checks, so a null or data-less response also
                // ends further requests.
                public void handleResponse(final CustomChannelsBean response) {
                    try {
                        customRequested = true;
                        if (response != null && response.getData() != null) {
                            String timeStamp = response.getTime();
                            if (TextUtils.isEmpty(timeStamp)) {
                                timeStamp = "0";
                            }
                            if (!isSameDay(context, timeStamp)) {
                                // On N and later clearChannelPrograms matches all four input ids,
                                // so this also removes the standard cards in the main channel, not
                                // only the category channels.
                                clearChannelPrograms(context);
                                List<CustomChannelsBean.DataBean> data = response.getData();
                                // The list is handed to CustomChannelHelper before publishing, so
                                // it holds the current batch even if a later item fails.
                                CustomChannelHelper.getInstance().setDataList(data);
                                processCustomChannels(context, data, timeStamp);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Call request, Exception e) {
                    customRequested = true;
                }

                @Override
                public void onResponse(String response) {
                    try {
                        OkhttpCache.getInstance().put(URLs.CUSTOM_RECOMMEND_CARD, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    this.handleResponse((CustomChannelsBean) result);
                }
            });
        }
    }


    /**
     * Returns true when the batch needs no refresh (despite its name, needReset is true for
     * "same"). It returns false at once when the installed app code is numerically higher than the
     * stored "dbappcode", which forces a refresh after an upgrade. Example: first run, stored code
     * "0", installed "12", so 12 > 0 and the result is false. A non-numeric timestr or app code
     * makes Long.parseLong throw; both callers catch it.
     */
    public static boolean isSameDay(Context context, String timestr) {
        boolean needReset = false;
        long time = Long.parseLong(timestr);
        // Defaults to 0 when nothing has been stored yet; scheduleCardTimers and
        // processCustomChannels write it after each refresh.
        Long lastId = (Long) PrefsUtil.getPrefWithContext("channeltime", Long.valueOf(0), context);
        // 同一天
        String androidTv = (String) PrefsUtil.getPrefWithContext("dbappcode", "0", context);
        String androidAppCode = PackageUtil.getAppCode(context);
        // The app-code check only runs when both strings are non-empty.
        if (!TextUtils.isEmpty(androidTv) && !TextUtils.isEmpty(androidAppCode)) {
            long appCodeTv = Long.parseLong(androidTv);
            long appCodeAndroid = Long.parseLong(androidAppCode);
            if (appCodeAndroid > appCodeTv)
                return needReset;
        }

        // An exact timestamp match counts as the same batch without a date comparison, for example
        // both "0".
        if (time == lastId) {
            needReset = true;

        } else {
            // Calendar.getInstance uses the device's default time zone, so "same day" is judged in
            // local time. Timestamps are read as epoch milliseconds.
            Date timeDate = new Date(time);
            Calendar timeCalendar = Calendar.getInstance();
            timeCalendar.setTime(timeDate);
            int year = timeCalendar.get(Calendar.YEAR);
            int month = timeCalendar.get(Calendar.MONTH) + 1;
            int day = timeCalendar.get(Calendar.DAY_OF_MONTH);

            Date lastDate = new Date(lastId);
            Calendar lastCalendar = Calendar.getInstance();
            lastCalendar.setTime(lastDate);
            int lastYear = lastCalendar.get(Calendar.YEAR);
            int lastMonth = lastCalendar.get(Calendar.MONTH) + 1;
            int lastDay = lastCalendar.get(Calendar.DAY_OF_MONTH);

            needReset = (year == lastYear && month == lastMonth && day == lastDay);
        }
        return needReset;
    }

    /**
     * Arms a show timer and a hide timer for each of the first 10 cards (the loop breaks after i
     * == 9). It then records this batch's timestamp and the current app code for the next
     * isSameDay check.
     */
    private static void scheduleCardTimers(final Context context, final ArrayList<RecommendCard> cards, String timeStamp) {

        recommendCards = cards;
        if (shownIds != null)
            shownIds.clear();
        for (int i = 0; i < cards.size(); i++) {
            final int index = i;
            final RecommendCard card = cards.get(i);
            // If begin_time fails to parse, the exception comes before end_time is read, so the
            // card shows at once with end 0. If only end_time fails, the parsed begin time is kept
            // and end stays 0.
            long time = System.currentTimeMillis();
            long end = 0;
            try {
                time = Long.parseLong(card.begin_time);
                end = Long.parseLong(card.end_time);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (timers != null) {
                // Any show timer left from an earlier batch for this app is stopped, even when the
                // new card gets no timer of its own.
                Timer timer = timers.get(card.appid);
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                }
                //判断显示时间是否为0，或者是否过期
                if (end == 0 || end > System.currentTimeMillis()) {
                    // A card is shown when it has no end (0) or its end is still ahead. Each Timer
                    // owns a non-daemon thread.
                    Timer newTimer = new Timer(false);
                    // Delay is begin minus now, clamped at 0. Example: begin = now + 60000 gives a
                    // 60 s delay, and a past begin shows the card at once.
                    newTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (handler != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Posted through handler so that loading and notifying run
                                        // on the handler's thread, not the Timer thread. index + 1
                                        // makes the card position 1-based.
                                        loadCardImageAndNotify(context, card, index + 1);
                                    }
                                });
                            }
                        }
                    }, time - System.currentTimeMillis() > 0 ? time - System.currentTimeMillis() : 0);
                    timers.put(card.appid, newTimer);
                }

                //判断消失时间是否为0，以及结束时间是否在当前时间之后
                if (end - System.currentTimeMillis() > 0) {
                    // A hide timer is only armed when end lies ahead. Any earlier hide timer for
                    // the same app is replaced, but only on this branch.
                    Timer cancelTimer = timers.get(card.appid + "cancel");
                    if (cancelTimer != null) {
                        cancelTimer.cancel();
                        cancelTimer.purge();
                    }
                    Timer newTimer = new Timer();
                    newTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                // Uses the application context because the timer can fire long
                                // after the caller's context is gone. A non-numeric appid is
                                // caught and nothing is removed.
                                RecommendCardUtils.cancelNotification(DalsaRiaStoreApplication.getInstance(), Integer.parseInt(card.appid));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, end - System.currentTimeMillis());
                    timers.put(card.appid + "cancel", newTimer);
                }
            }
            if (i == 9) {
                break;
            }
        }

        // Written after all timers are armed. timeStamp has already parsed in isSameDay, so this
        // parse cannot fail here.
        PrefsUtil.putPrefWithContext("channeltime", Long.valueOf(Long.parseLong(timeStamp)), context);
        PrefsUtil.putPrefWithContext("dbappcode", PackageUtil.getAppCode(context), context);
    }

    /**
     * Resets the per-channel caps, publishes each custom item into the category channel chosen by
     * its group type, and then records the batch timestamp and app code as scheduleCardTimers
     * does.
     */
    private static void processCustomChannels(Context context, List<CustomChannelsBean.DataBean> data, String timeStamp) {
        //初始化内容为空
        if (channelProgramIds != null) {
            channelProgramIds.clear();
            // Starts at 1 to skip the main channel. All three category keys get an empty set, so
            // insertCustomProgram caps each of them.
            for (int k = 1; k < channelKeys.length; k++) {
                Set<String> ids = new HashSet<>();
                channelProgramIds.put(channelKeys[k], ids);
            }

        }

        // Groups that are null or have no item list are skipped. The index passed on restarts at 1
        // in each group.
        for (int j = 0; j < data.size(); j++) {
            CustomChannelsBean.DataBean dataBean = data.get(j);
            if (dataBean == null || dataBean.getItems() == null) {
                continue;
            }
            List<CustomChannelsBean.DataBean.ItemsBean> items = dataBean.getItems();
            int itemtype = dataBean.getType();
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    final CustomChannelsBean.DataBean.ItemsBean card = items.get(i);
                    if (dataBean != null) {
                        // Items without an image are never published.
                        if (!TextUtils.isEmpty(card.getImg())) {
                            analyzeCustomCard(context, card, i + 1, itemtype);
                        }
                    }
                }
            }
        }


        PrefsUtil.putPrefWithContext("channeltime", Long.valueOf(Long.parseLong(timeStamp)), context);
        PrefsUtil.putPrefWithContext("dbappcode", PackageUtil.getAppCode(context), context);
    }

    /**
     * Loads the card image in the background and then publishes the card. On O and later the
     * bitmap is not used, because the program's poster is given as the image URL.
     */
    private static void loadCardImageAndNotify(final Context context, final RecommendCard card, final int index) {
        AsyncUtil.execute(card, new AsyncUtil.Task<Bitmap>() {
            @Override
            public void doInBackground(AsyncUtil.Emitter<? super Bitmap> emitter) {
                try {
                    // A synchronous Picasso load. If it throws, the exception is only printed and
                    // no bitmap is emitted.
                    emitter.emit(Picasso.with(DalsaRiaStoreApplication.getInstance()).load(card.appimg).get());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult(Bitmap bitmap) {
                int target = 1;
                // On O and later the card becomes a preview program in the main channel; below O
                // it becomes a notification.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    publishRecommendCard(context, card, index);
                } else if (handler != null) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put(Constant.DETAIL_CARD_INDEX, String.valueOf(index));
                    params.put(Constant.DETAIL_APP_ID, card.appid);
                    params.put(Constant.DETAIL_CATE, "5");
                    params.put(Constant.DETAIL_FLAG, card.stats_field);
                    int icon = getCardIconRes(card);
                    // tagtype "0" opens the detail page with card.view as its URL. "1" keeps
                    // target 1 and passes tagurl under "url" for the topic page. Any other value
                    // opens the detail page without a URL extra.
                    switch (card.tagtype) {
                        case "0":
                            params.put(Constant.DETAIL_URL, card.view);
                            target = 0;
                            break;
                        case "1":
                            params.put("url", card.tagurl);
                            break;
                        default:
                            target = 0;
                            break;
                    }
                    int color;
                    // A colour without a leading '#' gets one added, so "ff8800" becomes
                    // "#ff8800". An empty or unparsable colour becomes 0, which means no accent
                    // colour.
                    if (!TextUtils.isEmpty(card.color)) {
                        String colorStr = card.color;
                        String hexColor = !colorStr.startsWith("#") ? "#" + colorStr : colorStr;
                        try {
                            color = Color.parseColor(hexColor);
                        } catch (Exception e) {
                            e.printStackTrace();
                            color = 0;
                        }
                    } else {
                        color = 0;
                    }
                    int notifyId;
                    try {
                        // A non-numeric appid falls back to id 0, so all such cards share
                        // notification id 0 and replace one another.
                        notifyId = Integer.parseInt(card.appid);
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyId = 0;
                    }
                    showCardNotification(DalsaRiaStoreApplication.getInstance(), bitmap, icon, notifyId, card.title,
                            card.description, color, target, params);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Maps card.icon "1", "2" and "3" to the video, game and app icons. Anything else, or a null
     * card, gives 0, and showCardNotification then uses its fallback small icon.
     */
    private static int getCardIconRes(RecommendCard card) {
        int res = 0;
        if (card != null && !TextUtils.isEmpty(card.icon)) {
            switch (card.icon) {
                case "1":
                    res = R.drawable.ic_recommend_card_video;
                    break;
                case "2":
                    res = R.drawable.ic_recommend_card_game;
                    break;
                case "3":
                    res = R.drawable.ic_recommend_card_app;
                    break;
                default:
                    break;
            }
        }
        return res;
    }

    /**
     * Makes sure the main preview channel is known, then fetches the standard cards whatever the
     * outcome. type is only used in log messages.
     */
    public static void checkOrCreateChannel(Context context, int type) {
        final String preferenceKey = channelKeys[0];
        long channelId = Config.getSPChannelId(context, preferenceKey);
        // A stored id is trusted without checking it against the provider.
        if (channelId != 0) {
            Logger.error("RecommendCardUtils", "checkOrCreateChannel: channel已存在  " + type);
        } else {
            try (Cursor cursor = context.getContentResolver().
                    query(TvContractCompat.Channels.CONTENT_URI, null, null, null, null)) {
                boolean isChannelCreated = false;
                // When the stored id has been lost, this scans the provider for a channel with the
                // main input id and stores that channel's id again. A null cursor skips both the
                // restore and the creation.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        Channel channel = Channel.fromCursor(cursor);
                        if (channel.getInputId().equals(inputIds[0])) {
                            isChannelCreated = true;
                            Config.putSPChannelId(context, preferenceKey,
                                    channel.getId());
                            Log.e("RecommendCardUtils", "checkOrCreateChannel: sp中channel数据被清除  " + type);
                        }
                    }
                    // A new channel is only created when the scan found none, so repeated runs do
                    // not add duplicates.
                    if (!isChannelCreated) {
                        createPreviewChannel(context);
                    }
                }
            }
        }
        // This runs on the task's worker thread; the fetch callbacks then do the clearing and
        // scheduling.
        fetchRecommendCards(context, 2);
    }

    /**
     * Deletes the programs of this class's channels. Matching tests whether a channel's input id
     * occurs inside one of the inputIds strings, so exact ids match. Below N only the main channel
     * is cleared.
     */
    @WorkerThread
    public static void clearChannelPrograms(Context context) {
        try (Cursor cursor = context.getContentResolver().
                query(TvContractCompat.Channels.CONTENT_URI, null, null, null, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Channel channel = Channel.fromCursor(cursor);
                    String inputId = channel.getInputId();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (inputIds[0].contains(inputId) ||
                                inputIds[1].contains(inputId) ||
                                inputIds[2].contains(inputId) ||
                                inputIds[3].contains(inputId)) {
                            deleteChannelPrograms(context, channel);
                        }
                    } else {
                        if (inputIds[0].contains(inputId)) {
                            deleteChannelPrograms(context, channel);

                        }
                    }
                }
            }
        }
    }

    /**
     * Lists the channel's preview programs and deletes each one by id through deleteProgram.
     */
    private static void deleteChannelPrograms(Context context, Channel channel) {
        Uri programsUri = TvContractCompat.buildPreviewProgramsUriForChannel(channel.getId());
        int count = 0;
        try (Cursor cursor = context.getContentResolver().query(programsUri, null, null, null, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    PreviewProgram program = PreviewProgram.fromCursor(cursor);
                    count++;
                    deleteProgram(context, program.getId());
                }

            }
        }
    }

    /**
     * On N and later, records the provider ids of the three category channels under channelKeys 1
     * to 3 and creates any that are missing. It then fetches the custom cards whether the cursor
     * was null or not.
     */
    public static void syncInputChannels(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registeredInputIds.clear();
            missingInputIds.clear();
            try (Cursor cursor = context.getContentResolver().
                    query(TvContractCompat.Channels.CONTENT_URI, null, null, null, null)) {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        Channel channel = Channel.fromCursor(cursor);
                        String inputId = channel.getInputId();
                        // The main channel's input id has no case here, so it is never added to
                        // registeredInputIds.
                        switch (inputId) {
                            case "PackageName_Movie":
                                Config.putSPChannelId(context, channelKeys[1], channel.getId());
                                registeredInputIds.add(inputId);
                                break;
                            case "PackageName_Tv":
                                Config.putSPChannelId(context, channelKeys[2], channel.getId());
                                registeredInputIds.add(inputId);
                                break;
                            case "PackageName_Variety":
                                Config.putSPChannelId(context, channelKeys[3], channel.getId());
                                registeredInputIds.add(inputId);
                                break;
                        }
                        Log.e("RecommendCardUtils", "checkOrCreateChannel: sp中channel数据被清除");
                    }

                    // Starts at 1 because the main channel is handled by checkOrCreateChannel.
                    for (int i = 1; i < inputIds.length; i++) {
                        if (!registeredInputIds.contains(inputIds[i])) {
                            missingInputIds.add(inputIds[i]);
                        }
                    }
                    if (missingInputIds.size() > 0) {
                        for (String missId : missingInputIds) {
                            createChannelForInput(context, missId);
                        }
                    }
                }
            }
            fetchCustomRecommendCards(context);
        }
    }

    /**
     * Inserts the main preview channel. Its app-link URI brings the user back into the app from
     * the home screen.
     */
    private static void createPreviewChannel(Context context) {
        Channel.Builder builder = new Channel.Builder();

        builder.setType(TvContractCompat.Channels.TYPE_PREVIEW)
                .setDisplayName(context.getString(R.string.app_name))
                .setDescription(context.getString(R.string.channel_sub_title))
                .setInputId(inputIds[0])
                .setAppLinkIntentUri(Uri.parse("channel://com.sony.dalvino" + "/startApp"));

        Uri channelUri = context.getContentResolver().insert(
                TvContractCompat.Channels.CONTENT_URI, builder.build().toContentValues());

        // On failure no id is stored, so the stored id stays 0 and the next checkOrCreateChannel
        // scans and tries again.
        if (channelUri == null || channelUri.equals(Uri.EMPTY)) {
            Logger.error("RecommendCardUtils", "Insert channel failed");
            return;
        }

        long channelId = ContentUris.parseId(channelUri);
        Config.putSPChannelId(context, channelKeys[0], channelId);
        ChannelLogoUtils.storeChannelLogo(context, channelId, BitmapFactory.decodeResource(context.getResources(), R.drawable.dalsaria_icon));
        // Asks the system to make the new channel visible on the home screen.
        // createChannelForInput makes no such request for the category channels.
        TvContractCompat.requestChannelBrowsable(context, channelId);
    }

    /**
     * Creates one category channel. The only caller passes the three category input ids, and each
     * has its own title string and logo.
     */
    private static void createChannelForInput(Context context, String inputId) {
        Channel.Builder builder = new Channel.Builder();
        switch (inputId) {
            case "PackageName_Movie":
                builder.setType(TvContractCompat.Channels.TYPE_PREVIEW)
                        .setDisplayName(context.getString(R.string.channel_title_movie))
                        .setDescription(context.getString(R.string.channel_sub_title))
                        .setInputId(inputId)
                        .setAppLinkIntentUri(Uri.parse("channel://com.sony.dalvino" + "/startApp"));
                break;
            case "PackageName_Tv":
                builder.setType(TvContractCompat.Channels.TYPE_PREVIEW)
                        .setDisplayName(context.getString(R.string.channel_title_tv))
                        .setDescription(context.getString(R.string.channel_sub_title))
                        .setInputId(inputId)
                        .setAppLinkIntentUri(Uri.parse("channel://com.sony.dalvino" + "/startApp"));
                break;
            case "PackageName_Variety":
                builder.setType(TvContractCompat.Channels.TYPE_PREVIEW)
                        .setDisplayName(context.getString(R.string.channel_title_variety))
                        .setDescription(context.getString(R.string.channel_sub_title))
                        .setInputId(inputId)
                        .setAppLinkIntentUri(Uri.parse("channel://com.sony.dalvino" + "/startApp"));
                break;
        }

        // As in createPreviewChannel, a failed insert stores nothing, so the next
        // syncInputChannels run treats the channel as missing again.
        Uri channelUri = context.getContentResolver().insert(
                TvContractCompat.Channels.CONTENT_URI, builder.build().toContentValues());

        if (channelUri == null || channelUri.equals(Uri.EMPTY)) {
            Logger.error("RecommendCardUtils", "Insert channel failed");
            return;
        }

        long channelId = ContentUris.parseId(channelUri);
        Bitmap logo = null;
        switch (inputId) {
            case "PackageName_Movie":
                Config.putSPChannelId(context, channelKeys[1], channelId);
                logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.sony_channel_movie);
                break;
            case "PackageName_Tv":
                Config.putSPChannelId(context, channelKeys[2], channelId);
                logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.sony_channel_tv);
                break;
            case "PackageName_Variety":
                Config.putSPChannelId(context, channelKeys[3], channelId);
                logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.sony_channel_varity);
                break;
        }

        ChannelLogoUtils.storeChannelLogo(context, channelId, logo);
    }

    /**
     * Does nothing until the main channel id is stored.
     */
    @WorkerThread
    private static void publishRecommendCard(Context context, RecommendCard appItem, int index) {
        long channelId = Config.getSPChannelId(context, channelKeys[0]);
        if (channelId != 0) {
            String flag;
            String url;
            // Only "0" leads to the detail page with card.view; every other tagtype becomes a
            // topic link with tagurl, matching the notification path.
            if (appItem.tagtype.equals("0")) {
                flag = "detail";
                url = appItem.view;
            } else {
                flag = "topic";
                url = appItem.tagurl;
            }
            queueCardProgram(context, appItem, index, channelId, flag, url, 2);
        }
    }

    /**
     * inputKey is a channelKeys preference key, so it both looks up the channel id and selects the
     * cap set in channelProgramIds.
     */
    @WorkerThread
    private static void publishCustomCard(Context context, CustomChannelsBean.DataBean.ItemsBean appItem, int index, String inputKey) {
        long channelId = Config.getSPChannelId(context, inputKey);
        if (channelId != 0) {
            String flag = "";
            String url = "";
            // Only tagtype "0" gets a flag and a detail URL; other items keep empty strings for
            // both.
            if (appItem.getTagtype().equals("0")) {
                flag = "detail";
                url = CustomChannelHelper.getSkipAppDetailView(appItem.getApp());
            }
            queueCustomProgram(context, appItem, index, channelId, flag, url, 2, inputKey);
        }
    }

    /**
     * Passes straight through to insertCardProgram.
     */
    private static void queueCardProgram(Context context,
                                         RecommendCard game,
                                         int index,
                                         long channelId,
                                         String flag,
                                         String url, int type) {
        insertCardProgram(context, game, index, channelId, flag, url, type);
    }

    /**
     * Passes straight through to insertCustomProgram.
     */
    private static void queueCustomProgram(Context context,
                                           CustomChannelsBean.DataBean.ItemsBean game,
                                           int index,
                                           long channelId,
                                           String flag,
                                           String url, int type, String inputKey) {
        insertCustomProgram(context, game, index, channelId, flag, url, type, inputKey);
    }

    /**
     * Reverses the intent URI built in fillCardProgramBuilder and returns appId, index, url and
     * stats_field in that order. It returns null for another host or fewer than 5 path segments.
     */
    public static List<String> decodeProgramUri(Uri uri) {
        List<String> pathSegments = uri.getPathSegments();
        List<String> paraList = new ArrayList<>();
        // paraList is built first, but both early exits return null instead of an empty list.
        if (pathSegments == null || !TextUtils.equals(uri.getHost(), "com.sony.dalvino")) {
            return null;
        }
        if (pathSegments.size() > 4) {
            String uristr = uri.toString();
            Logger.error("RecommendCardUtils", "decodeProgramIntentUri: uriPath " + uristr);
            Logger.error("RecommendCardUtils", "decodeProgramIntentUri:  paths " + pathSegments.toString());

            int start = uristr.lastIndexOf("://");
            int len = pathSegments.get(4).length() - 1;
            String urlstr = uristr.substring(start - len, uristr.length());
            // segments: 0-target 1-appId 2-index 3-stats_field 4-url

            paraList.add(pathSegments.get(1));
            paraList.add(pathSegments.get(2));
            paraList.add(urlstr);
            paraList.add(pathSegments.get(3));
        } else {
            paraList = null;
        }
        return paraList;
    }

    /**
     * Reverses the URI from fillCustomProgramBuilder and returns ysid, index, url, stats_field and
     * channel key in that order. It returns null for another host or fewer than 6 path segments.
     */
    public static List<String> decodeCustomProgramUri(Uri uri) {
        List<String> pathSegments = uri.getPathSegments();
        List<String> paraList = new ArrayList<>();
        if (pathSegments == null || !TextUtils.equals(uri.getHost(), "com.sony.dalvino")) {
            return null;
        }
        if (pathSegments.size() > 5) {
            String uristr = uri.toString();
            Logger.error("RecommendCardUtils", "decodeProgramIntentUri: uriPath " + uristr);
            Logger.error("RecommendCardUtils", "decodeProgramIntentUri:  paths " + pathSegments.toString());

            // Same recovery as in decodeProgramUri, but the URL starts at segment 5 because the
            // channel key takes segment 3.
            int start = uristr.lastIndexOf("://");
            int len = pathSegments.get(5).length() - 1;
            String urlstr = uristr.substring(start - len, uristr.length());
            // segments: 0-target 1-ysid 2-index 3-channelKey 4-stats_field 5-url

            paraList.add(pathSegments.get(1));
            paraList.add(pathSegments.get(2));
            paraList.add(urlstr);
            paraList.add(pathSegments.get(4));
            paraList.add(pathSegments.get(3));
        } else {
            paraList = null;
        }
        return paraList;
    }

    /**
     * Fills a clip-type preview program for one standard card, with 16:9 passed as the default
     * aspect ratio for appimg_aspect.
     */
    private static void fillCardProgramBuilder(RecommendCard game,
                                               int index,
                                               long channelId,
                                               String flag,
                                               String url,
                                               PreviewProgram.Builder builder) {

        builder.setChannelId(channelId)
                .setType(TvContractCompat.PreviewProgramColumns.TYPE_CLIP)
                .setTitle(game.title)
                .setDescription(game.description)
                .setPosterArtUri(Uri.parse(game.appimg))
                .setPosterArtAspectRatio(TypeConvertUtil.parseIntOrDefault(game.appimg_aspect, TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_16_9))
                .setIntentUri(Uri.parse("channel://com.sony.dalvino" + "/" + flag + "/" + game.appid + "/" + String.valueOf(index) + "/" + game.stats_field + "/" + url))
                .setContentId(game.appid + game.appcode)
                .setInternalProviderId(game.appid);
        // Without a video URL the preview video is set to null, so the program gets none.
        String videoUrl = game.video;
        if (!TextUtils.isEmpty(videoUrl)) {
            builder.setPreviewVideoUri(Uri.parse(videoUrl));
        } else {
            builder.setPreviewVideoUri(null);
        }
    }

    /**
     * Like fillCardProgramBuilder, but the scheme is customchannel and the channel key sits
     * between index and stats_field, as decodeCustomProgramUri expects. The content id and
     * provider id are both the ysid.
     */
    private static void fillCustomProgramBuilder(CustomChannelsBean.DataBean.ItemsBean game,
                                                 int index,
                                                 long channelId,
                                                 String flag,
                                                 String url,
                                                 PreviewProgram.Builder builder, String inputKey) {

        Logger.error("RecommendCardUtils", "initCustomPreviewBuilder:" + game.getAppimg_aspect() + "  " + game.getYsid() + "  " + game.getYstitle());
        builder.setChannelId(channelId)
                .setType(TvContractCompat.PreviewProgramColumns.TYPE_CLIP)
                .setTitle(game.getYstitle())
                .setDescription(game.getDescription())
                .setPosterArtUri(Uri.parse(game.getImg()))
                .setPosterArtAspectRatio(TypeConvertUtil.parseIntOrDefault(game.getAppimg_aspect(), TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_16_9))
                .setIntentUri(Uri.parse("customchannel://com.sony.dalvino" + "/" + flag + "/" + game.getYsid() + "/" + String.valueOf(index)
                        + "/" + inputKey + "/" + game.getStats_field() + "/" + url))
                .setContentId(game.getYsid())
                .setInternalProviderId(game.getYsid());
        String videoUrl = game.getVideo();
        if (!TextUtils.isEmpty(videoUrl)) {
            builder.setPreviewVideoUri(Uri.parse(videoUrl));
        } else {
            builder.setPreviewVideoUri(null);
        }
    }

    /**
     * Inserts one standard-card program while fewer than 10 cards are recorded in shownIds. type
     * plays no part here.
     */
    private static void insertCardProgram(Context context,
                                          RecommendCard game,
                                          int index,
                                          long channelId,
                                          String flag,
                                          String url, final int type) {

        // Both this cap and the notification cap use shownIds, which scheduleCardTimers clears for
        // each batch.
        if (shownIds == null || shownIds.size() < 10) {
            PreviewProgram.Builder programBuilder = new PreviewProgram.Builder();
            fillCardProgramBuilder(game, index, channelId, flag, url, programBuilder);
            Uri uri = context.getContentResolver().insert(
                    TvContractCompat.PreviewPrograms.CONTENT_URI, programBuilder.build().toContentValues());
            if (uri == null || uri.equals(Uri.EMPTY)) {

                Logger.error("RecommendCardUtils", "Insert program failed " + " with programUri = " + uri);
            } else {
                // Only successful inserts count against the cap.
                if (shownIds != null)
                    shownIds.add(game.appid);
            }
        }

    }

    /**
     * Inserts one custom program unless its channel already holds 10 tracked programs.
     */
    private static void insertCustomProgram(Context context,
                                            CustomChannelsBean.DataBean.ItemsBean game,
                                            int index,
                                            long channelId,
                                            String flag,
                                            String url, final int type, String inputKey) {

        // A key with no set in the map, one that processCustomChannels did not seed, is neither
        // capped nor tracked.
        if (channelProgramIds != null) {
            if (channelProgramIds.containsKey(inputKey)) {
                Set<String> cpids = channelProgramIds.get(inputKey);
                if (cpids.size() >= 10) {
                    Logger.error("RecommendCardUtils", "insertCustomProgram failed " + " with max = "
                            + inputKey + "   " + cpids.size() + "   " + game.getYsid());
                    return;
                }
            }
        }
        PreviewProgram.Builder programBuilder = new PreviewProgram.Builder();
        fillCustomProgramBuilder(game, index, channelId, flag, url, programBuilder, inputKey);
        Uri uri = context.getContentResolver().insert(
                TvContractCompat.PreviewPrograms.CONTENT_URI, programBuilder.build().toContentValues());
        if (uri == null || uri.equals(Uri.EMPTY)) {

            Logger.error("RecommendCardUtils", "insertCustomProgram failed " + " with programUri = " + uri);
        } else {

            // Only a successful insert adds the ysid to the channel's set.
            if (channelProgramIds != null) {
                if (channelProgramIds.containsKey(inputKey)) {
                    channelProgramIds.get(inputKey).add(game.getYsid());
                }
            }
        }
    }

    /**
     * A count below 1 means nothing matched the program URI. It is only logged.
     */
    private static void deleteProgram(Context context, long id) {
        Uri programUri = TvContractCompat.buildPreviewProgramUri(id);
        int count = context.getContentResolver().delete(programUri, null, null);
        if (count < 1) {
            Logger.error("RecommendCardUtils", "Delete program failed " + "with return " + count);
        }
    }

    /**
     * Searches only the main channel and deletes each program whose internal provider id equals
     * providerId. An empty id or a missing channel id returns at once.
     */
    private static void removeProgramsByProviderId(Context context, String providerId) {
        if (TextUtils.isEmpty(providerId)) return;
        final String preferenceKey = channelKeys[0];
        long channelId = Config.getSPChannelId(context, preferenceKey);
        if (channelId == 0) return;
        Uri uri = TvContractCompat.buildPreviewProgramsUriForChannel(channelId);
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null) {

                while (cursor.moveToNext()) {
                    PreviewProgram program = PreviewProgram.fromCursor(cursor);
                    if (program.getInternalProviderId().equals(providerId))
                        deleteProgram(context, program.getId());
                }
            }
        }
    }

    /**
     * 分析消息为自定义推荐栏目消息
     *
     * @param customRecommendCard
     */
    private static void analyzeCustomCard(Context context, CustomChannelsBean.DataBean.ItemsBean customRecommendCard, int index, int itemtype) {
        // Items that CustomChannelHelper.isValid rejects are dropped before any channel is chosen.
        if (!CustomChannelHelper.isValid(customRecommendCard)) {
            Logger.error("RecommendCardUtils", "analyzeCustomRecommendCard: 当前卡片没有符合条件的播放源");
            return;
        }
        // Group type 1, 2 or 3 selects the movie, tv or variety channel key; any other type
        // publishes nothing.
        switch (itemtype) {
            case 1:
                publishCustomCard(context, customRecommendCard, index, channelKeys[1]);
                break;
            case 2:
                publishCustomCard(context, customRecommendCard, index, channelKeys[2]);
                break;
            case 3:
                publishCustomCard(context, customRecommendCard, index, channelKeys[3]);
                break;
        }
    }
}

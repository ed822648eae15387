/*
 * Posts notifications through the system NotificationManager from one lazily created instance that
 * reuses one NotificationCompat.Builder and one notification id, so each post replaces the one
 * shown before. Every public send method first reads a "showNotifityTime" timestamp from
 * SharedPrefs and does nothing if the last post was under 2000 ms ago; otherwise it records the
 * new time. Most senders call configure to fill the shared builder with intent, texts, priority
 * and defaults, then add a style and post. Because the builder is shared, settings such as a style
 * or large icon carry over to later notifications. Sound and vibration are played directly when
 * the settingNotify, settingSound and settingShake preferences allow them.
 */
package com.ixvivel.libs.device;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.ixvivel.ResourceIds.DrawableIds;

import java.util.ArrayList;

/**
 * Helper class to manage notification.
 */
@SuppressLint("NewApi")
public final class NotificationHelper {
    /**
     * Created once by getInstance with the first context passed; contexts from later calls are
     * ignored.
     */
    private static NotificationHelper instance;

    /**
     * Shared by most senders, and every call mutates it, so any value that configure does not
     * reset persists between notifications.
     */
    private NotificationCompat.Builder compatBuilder;
    /**
     * Framework builder used only by sendNotityForMoreLine on API 16 and above.
     */
    private Notification.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private Notification notification;
    private Context context;

    /**
     * Request code for every content PendingIntent, fixed at construction from uptime; with
     * FLAG_UPDATE_CURRENT a later intent updates the extras of the existing one.
     */
    int requestCode = (int) SystemClock.uptimeMillis();
    /**
     * All posts use this id, so each notify replaces the notification already shown.
     */
    private int notifyId = 1;
    private final int largeIconRes = DrawableIds.largeIcon;
    private final int legacySmallIconRes = DrawableIds.legacySmallIcon;
    private final int smallIconRes = DrawableIds.smallIcon;

    private NotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        compatBuilder = new NotificationCompat.Builder(this.context);

        compatBuilder.setSmallIcon(getNotifityicon());
        notificationBuilder = new Notification.Builder(this.context).setSmallIcon(getNotifityicon());

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = true;
        // Default large icon; sendNotityForLikeWeChat overwrites it on the shared builder for
        // good.
        compatBuilder.setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), largeIconRes, options));

    }

    private void notifyNow() {
        notification = compatBuilder.build();
        notificationManager.notify(notifyId, notification);
    }

    /**
     * Fills the shared builder for a standard notification and plays sound and vibration
     * immediately. ringtoneMode collects the builder defaults: DEFAULT_VIBRATE when shaking is
     * enabled, otherwise 0, so no sound default is set on the notification even when the ringtone
     * plays.
     */
    private void configure(Intent nextIntent, String ticker, String title, String text) {
        int ringtoneMode = 0;

        if (nextIntent != null) {
            // SINGLE_TOP lets an activity already on top receive the intent instead of starting a
            // new instance.
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // When nextIntent is null, the content intent from an earlier call stays on the shared
            // builder.
            compatBuilder.setContentIntent(pendingIntent);
        }

        compatBuilder.setTicker(ticker);
        compatBuilder.setContentTitle(title);
        compatBuilder.setContentText(text);
        compatBuilder.setWhen(System.currentTimeMillis());
        compatBuilder.setAutoCancel(true);
        compatBuilder.setPriority(Notification.PRIORITY_MAX);

        // settingNotify gates both sound and vibration; the sound and shake settings count as true
        // when unset.
        if (isNotifyOn()) {
            if (isNotifyDaytime()) {
                if (SharedPrefs.make(context).getBooleanData("settingSound", true)) {
                    Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(context.getApplicationContext(), uri);
                    r.play();
                }
                if (SharedPrefs.make(context).getBooleanData("settingShake", true)) {
                    ringtoneMode = ringtoneMode | Notification.DEFAULT_VIBRATE;
                    Vibrator mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    // The 500 ms vibration runs now, in addition to the vibrate default set on the
                    // notification.
                    mVibrator.vibrate(500);
                }
            }
        }

        compatBuilder.setDefaults(ringtoneMode);
    }

    /**
     * Not synchronized; builds the single instance on first use with the given context.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    /**
     * Cancels all notifications
     */
    public final void clear() {
        notificationManager.cancelAll();
    }

    public final int getNotifityicon() {
        // API 21 and above use smallIconRes, older versions use legacySmallIconRes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return smallIconRes;
        } else {
            return legacySmallIconRes;
        }
    }

    public final boolean isNotifyDaytime() {
        // Returns true in every case, so the daytime check never suppresses sound or vibration.
        return true;
    }

    public final boolean isNotifyOn() {
        return SharedPrefs.make(context).getBooleanData("settingNotify", true);
    }

    /**
     * Creates a single line style notification
     */
    public final void sendNotity(Intent nextIntent, String ticker, String content) {
        // Throttle: e.g. a last post at 10000 ms and a current time of 11500 ms give 1500 < 2000,
        // so the call returns. An unset time reads as 0, so the first call passes.
        if ((System.currentTimeMillis() - SharedPrefs.make(context).getLongData("showNotifityTime", 0l)) < 2000) {
            return;
        }
        // Cancels all of this app's notifications before posting.
        clear();

        configure(nextIntent, ticker, ticker, content);

        notification = compatBuilder.build();
        notificationManager.notify(notifyId, notification);

        // The timestamp is written after posting here, while the other senders write it before
        // building.
        SharedPrefs.make(context).setLongData("showNotifityTime", System.currentTimeMillis());
    }

    /**
     * Creates a big picture style notification
     */
    public final void sendNotityForBigPic(Intent nextIntent, String ticker, String content, int bitmapId) {
        if ((System.currentTimeMillis() - SharedPrefs.make(context).getLongData("showNotifityTime", 0l)) < 2000) {
            return;
        }

        SharedPrefs.make(context).setLongData("showNotifityTime", System.currentTimeMillis());

        // Text is passed as null because the content is set after configure.
        configure(nextIntent, ticker, ticker, null);

        NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = true;
        // inSampleSize 2 decodes at half the width and height, a quarter of the pixels.
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), bitmapId, options);
        s.bigPicture(bitmap);
        // The same bitmap also serves as the large icon in expanded view.
        s.bigLargeIcon(bitmap);
        compatBuilder.setContentText(content);
        // The style stays on the shared builder for later senders that do not set one.
        compatBuilder.setStyle(s);

        notifyNow();
    }

    /**
     * Creates a custom view style notification
     *
     * @param ticker the optional ticker
     */
    @SuppressWarnings("deprecation")
    public final void sendNotityForCustomView(RemoteViews remoteView, Intent nextIntent, String ticker) {
        if ((System.currentTimeMillis() - SharedPrefs.make(context).getLongData("showNotifityTime", 0l)) < 2000) {
            return;
        }

        SharedPrefs.make(context).setLongData("showNotifityTime", System.currentTimeMillis());

        // Title and text are null because the custom layout is shown in their place.
        configure(nextIntent, ticker, null, null);

        notification = compatBuilder.build();
        // Assigns the deprecated contentView field after build so the given RemoteViews becomes
        // the collapsed layout.
        notification.contentView = remoteView;
        notificationManager.notify(notifyId, notification);

    }

    /**
     * Creates a intent notification
     */
    public final void sendNotityForIntent(PendingIntent thisIntent, String ticker, String content) {
        if ((System.currentTimeMillis() - SharedPrefs.make(context).getLongData("showNotifityTime", 0l)) < 2000) {
            return;
        }

        SharedPrefs.make(context).setLongData("showNotifityTime", System.currentTimeMillis());

        // Skips configure: takes a ready PendingIntent and clears title and text, but repeats
        // configure's sound and vibration logic below.
        compatBuilder.setContentIntent(thisIntent);
        compatBuilder.setTicker(ticker);
        compatBuilder.setContentTitle(null);
        compatBuilder.setContentText(null);
        compatBuilder.setWhen(System.currentTimeMillis());
        compatBuilder.setAutoCancel(true);
        compatBuilder.setPriority(Notification.PRIORITY_MAX);

        int ringtoneMode = 0;
        if (isNotifyOn()) {
            if (isNotifyDaytime()) {
                if (SharedPrefs.make(context).getBooleanData("settingSound", true)) {
                    Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(context.getApplicationContext(), uri);
                    r.play();
                }

                if (SharedPrefs.make(context).getBooleanData("settingShake", true)) {
                    ringtoneMode = ringtoneMode | Notification.DEFAULT_VIBRATE;
                    Vibrator mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    mVibrator.vibrate(500);
                }
            }
        }

        compatBuilder.setDefaults(ringtoneMode);
        notification = compatBuilder.build();
        notificationManager.notify(notifyId, notification);
    }

    /**
     * 像微信一样收到通知
     *
     * @see NotificationCompat.InboxStyle
     */
    public final void sendNotityForLikeWeChat(Intent thisIntent, int resId, ArrayList<String> contents, String ticker, String title, String text) {
        if ((System.currentTimeMillis() - SharedPrefs.make(context).getLongData("showNotifityTime", 0l)) < 2000) {
            return;
        }

        SharedPrefs.make(context).setLongData("showNotifityTime", System.currentTimeMillis());

        configure(thisIntent, ticker, title, text);

        // This bitmap replaces the default large icon on the shared builder, for later
        // notifications too.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);

        compatBuilder.setLargeIcon(bitmap);
        // DEFAULT_ALL replaces the defaults configure chose, so system sound, vibration and lights
        // apply regardless of the settings checked there.
        compatBuilder.setDefaults(Notification.DEFAULT_ALL);
        compatBuilder.setAutoCancel(true);

        NotificationCompat.InboxStyle wineBuilder = new NotificationCompat.InboxStyle();
        for (String string : contents) {
            wineBuilder.addLine(string);
        }
        // The summary prefixes the line count, e.g. three contents and title "Chat" give
        // "[3条]Chat".
        wineBuilder.setSummaryText("[" + contents.size() + "条]" + title);
        compatBuilder.setStyle(wineBuilder);

        notifyNow();
    }

    /**
     * Creates a big text style notification
     */
    public final void sendNotityForMoreLine(Intent nextIntent, String ticker, String content) {
        if ((System.currentTimeMillis() - SharedPrefs.make(context).getLongData("showNotifityTime", 0l)) < 2000) {
            return;
        }

        // Below API 16 the plain single-line sender is used; it stamps the time itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            sendNotity(nextIntent, ticker, content);
        } else {
            SharedPrefs.make(context).setLongData("showNotifityTime", System.currentTimeMillis());
            // configure still runs for its sound, vibration and compat builder state, but the
            // posted notification comes from the framework builder.
            configure(nextIntent, ticker, ticker, content);
            notificationBuilder.setContentTitle(ticker);
            notificationBuilder.setContentText(content);
            notificationBuilder.setPriority(Notification.PRIORITY_HIGH);

            // The framework builder holds only these fields and the small icon from the
            // constructor; the intent and auto-cancel set by configure live on the compat builder.
            Notification.BigTextStyle s = new Notification.BigTextStyle(notificationBuilder);
            s.bigText(content);
            notification = s.build();
            notificationManager.notify(notifyId, notification);
        }
    }

    /**
     * Sends a notification built from the shared builder
     */
    public final void sendNotityForSystem(Intent thisIntent, String ticker, String content) {
        if ((System.currentTimeMillis() - SharedPrefs.make(context).getLongData("showNotifityTime", 0l)) < 2000) {
            return;
        }

        SharedPrefs.make(context).setLongData("showNotifityTime", System.currentTimeMillis());

        configure(thisIntent, ticker, ticker, content);
        notifyNow();
    }

    /**
     * Posts from a fresh local builder with only small icon, auto-cancel and priority set, leaving
     * the shared builder untouched; it still uses notifyId and so replaces any notification shown.
     */
    public final void sendNotityOnlySoundAndVibrate() {
        if ((System.currentTimeMillis() - SharedPrefs.make(context).getLongData("showNotifityTime", 0l)) < 2000) {
            return;
        }
        SharedPrefs.make(context).setLongData("showNotifityTime", System.currentTimeMillis());

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setSmallIcon(getNotifityicon());
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setPriority(Notification.PRIORITY_MAX);

        int ringtoneMode = 0;
        if (isNotifyOn()) {
            if (isNotifyDaytime()) {
                if (SharedPrefs.make(context).getBooleanData("settingSound", true)) {
                    Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(context.getApplicationContext(), uri);
                    r.play();
                }

                if (SharedPrefs.make(context).getBooleanData("settingShake", true)) {
                    ringtoneMode = ringtoneMode | Notification.DEFAULT_VIBRATE;
                    Vibrator mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    mVibrator.vibrate(500);
                }
            }
        }

        // Only DEFAULT_VIBRATE or 0; any sound has already played through the Ringtone above.
        notificationBuilder.setDefaults(ringtoneMode);

        Notification n = notificationBuilder.build();

        notificationManager.notify(notifyId, n);
    }
}

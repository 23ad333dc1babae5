/*
 * Sets up the process: onCreate starts the push service, creates two high-importance notification
 * channels, initialises NetManager and finally loads the native libraries. attachBaseContext adds
 * a foreground/background listener, but only when popup permission is missing; it starts
 * SipManager on foreground and stops it on background unless a talk is connected. The static
 * savaMessage and messageMap are shared with other classes, and MainActivity's runnable reads
 * messageMap.
 */
package com.talberel.communitycloud;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.talberel.communitycloud.util.PopBackgroundPermissionUtilJava;
import com.talberel.jump.net.NetManager;
import com.melvono.sipcomponent.SipManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainApplication extends Application {

    /**
     * Emptied on every background switch; on foreground only its length is logged.
     */
    public static String savaMessage = "";
    public static final String TAG = "MainApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("MainApplication", "onCreate: ........................");
        RammusPlugin.initPushService(this);
        // Two channels: one keyed by the package name and named after the application info, and
        // one keyed by the package name plus "_1" for call alerts.
        initNotificationChannel(this, getPackageName(), getApplicationInfo().name);
        initNotificationChannel(this, getPackageName() + "_1", "呼叫信息提醒");
        NetManager.getInstance().init(this);

        // Runs after push and network setup; an UnsatisfiedLinkError from any load would propagate
        // out of onCreate.
        loadRClouldLibrary();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        final AppFrontBackHelper helper = new AppFrontBackHelper();
        // Checked once at attach time; if permission is already held, no listener is registered
        // and SIP start/stop is left to MainActivity.
        boolean b = PopBackgroundPermissionUtilJava.hasPopupBackgroundPermission(this);
        if (!b) {
            helper.register(this, new AppFrontBackHelper.OnAppStatusListener() {
                @Override
                public void onFront() {
                    Log.e("30847>>", "attachBaseContext 前台" + savaMessage.length());
                    // Starts only when no talk is connected, so an active session is not
                    // restarted.
                    if (!SipManager.getInstance().isSuccessConnectTalk()) {
                        SipManager.getInstance().start();
                    }

                }

                @Override
                public void onBack() {
                    Log.e("30847>>", "attachBaseContext 后台");
                    savaMessage = "";

                    // Checked again because permission may have been granted since attach; if it
                    // now holds, SIP keeps running in the background.
                    boolean hasPopup = PopBackgroundPermissionUtilJava.hasPopupBackgroundPermission(getApplicationContext());


                    // Both conditions are needed: a connected talk or granted permission keeps
                    // SipManager running.
                    if (!SipManager.getInstance().isSuccessConnectTalk() && !hasPopup) {
                        SipManager.getInstance().stop();
                    }
                }
            });
        }
        Log.e(TAG, "attachBaseContext: ......................hasPopupBackgroundPermission .." + b);
    }


    /**
     * Below API 26 nothing happens, because notification channels do not exist there.
     */
    public final void initNotificationChannel(Context context, String CHANNEL_ID, String CHANNEL_NAME) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            String description = context.getApplicationInfo().name;

            Log.d("322865", "initNotificationChannel: " + CHANNEL_ID + "   " + CHANNEL_NAME);

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // Android reads the array as alternating off/on durations in milliseconds: wait 100,
            // vibrate 200, wait 300, and so on.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            channel.setSound(Uri.parse("android.resource://" + getPackageName() + "/2131755010"), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            // This runs after the settings above and overwrites the light colour with green; the
            // other values it sets are the same, so the channel is created with green lights.
            buildNotificationAttrs(channel);
            List<NotificationChannel> channels = new ArrayList<>();
            channels.add(channel);
            // If a channel with this ID already exists, Android keeps the user's existing sound
            // and vibration settings, so the values above only take effect on first creation.
            notificationManager.createNotificationChannels(channels);
        }
    }

    public final NotificationChannel buildNotificationAttrs(NotificationChannel channel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.enableVibration(true);
            channel.setSound(Uri.parse("android.resource://" + getPackageName() + "/2131755010"), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        }
        return channel;
    }

    public final void loadRClouldLibrary() {

        System.loadLibrary("HlsStream");
        System.loadLibrary("LCBusiness");
        System.loadLibrary("LoginComponent");
        System.loadLibrary("RtspStream");
        System.loadLibrary("CommonSDK");
        System.loadLibrary("CommunityCloudStream");
        System.loadLibrary("RtspStream");
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("GMCrypto");
        System.loadLibrary("DHHTTPStream");
        System.loadLibrary("LCOpenApiClient");
    }

    /**
     * Static and null until some other class assigns it; MainActivity's runnable sends nothing
     * while it is null.
     */
    public static Map<String, String> messageMap;


    @Override
    public void onLowMemory() {
        Log.e("MainApplication", "onLowMemory: ...............................");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        Log.e("MainApplication", "onTrimMemory: ..............................");
        super.onTrimMemory(level);

    }
}

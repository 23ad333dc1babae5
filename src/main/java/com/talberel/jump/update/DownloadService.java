/*
 * Foreground service that downloads an APK from the "url" extra on a worker thread, writes it to a
 * .tmp file in the cache directory, renames it to the final name and opens the installer.
 * Progress, success and failure go both to a notification and, on the activity's UI thread, to the
 * Flutter MethodChannel taken from DhJumpPlugin in onCreate. The volatile isDownLoading flag is
 * set before the thread starts and cleared when it ends, so repeat start commands return early.
 * urlStr is kept so that onDestroy can delete the partial file.
 */
package com.talberel.jump.update;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.talberel.jump.DhJumpPlugin;
import com.talberel.jump.R;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DownloadService extends Service {

    public static final String TAG =  "DownloadService" ;

    /**
     * 无法获取长度时使用的默认apk大小
     */
    public static final long APK_SIZE = 61865984L;

    /**
     * 通知栏标识
     */
    public static final int NOTIFICATION_ID = 0;

    /**
     * 读取流的buffer大小
     */
    public static final int BUFFER_SIZE = 10 * 1024;

    /**
     * 文件后缀
     */
    public static final String APK_SUFFIX = ".apk";
    /**
     * Marks an unfinished download; deleteTmpFile builds the same name to remove it.
     */
    public static final String APK_SUFFIX_TMP = ".tmp";
    /**
     * 通知栏相关
     */
    public Notification.Builder mBuilder;
    /**
     * Progress is posted under NOTIFICATION_ID 0, apart from the foreground notification, which
     * uses id 1.
     */
    public NotificationManager mNotifyManager;

    /**
     * 文件地址
     */
    public File apkFile;
    public Context context;
    /**
     * Set in onStartCommand, then read by the worker thread and again by onDestroy to find the
     * temp file.
     */
    public String urlStr;

    /**
     * Volatile because the worker thread writes it while onStartCommand reads it on the main
     * thread.
     */
    public  volatile boolean  isDownLoading =false ;

    //Channel 通道
    public MethodChannel channel;
    /**
     * Both come from static getters on DhJumpPlugin at creation, and every update method
     * dereferences them.
     */
    public Activity activity ;

    @Override
    public void onCreate() {
        super.onCreate();

        Log.e(TAG, "======onCreate========");

        this.context = this;
        /**
         * 获取系统的通知管理器
         */
        mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


        //channel
        channel =  DhJumpPlugin.getChannel();
        activity = DhJumpPlugin.getActivity();

        mBuilder = new Notification.Builder(this);
        // On O and later notifications need a channel; this one has low importance and no sound,
        // so progress updates stay quiet, and getNotification reuses the same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            String id = getPackageName() + "_" + "DownloadChannel";
            NotificationChannel notificationChannel = new NotificationChannel(id,
                    getApplicationInfo().name, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setSound(null, null);
            mBuilder.setChannelId(id);
            mNotifyManager.createNotificationChannel(notificationChannel);
        }


        Class cls=null;
        try {
            // A missing class is only printed, and cls stays null.
            cls = Class.forName("com.talberel.communitycloud.MainActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        //点击通知意图
        Intent intent = new Intent();
        intent.setClass(this,cls);



        //点击通知打开主界面
        PendingIntent pendingIntent = null;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            pendingIntent= PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }else {
            pendingIntent= PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        }


        mBuilder.setContentIntent(pendingIntent);

        // A service started by startForegroundService must call startForeground in time or the
        // system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //前台服务必须调用
            startForeground(1, getNotification());
        }

    }



    /**
     * Builds the fixed foreground-service notification; on O and later it names the channel
     * created in onCreate.
     */
    public final Notification getNotification() {

        Notification.Builder notification = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.logo)
                .setContentTitle("更新服务")
                .setContentText("服务正在运行");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = getPackageName() + "_" + "DownloadChannel";
            notification.setChannelId(id);
        }
        return notification.build();
    }

    /**
     * 进入服务
     * @param intent
     * @param flags
     * @param startId
     * @return
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        Log.e(TAG, "======onStartCommand========" );

        // A second start while the worker runs changes nothing, so the URL it carries is ignored.
        if(isDownLoading){
            Log.e(TAG, "download apk正在下载中-------返回" );

            return super.onStartCommand(intent, flags, startId);
        }

        int smallIcon = getApplicationInfo().icon;

        //设置通知栏样式
        mBuilder
                .setSmallIcon(smallIcon)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true);

        // A null intent, as on a system restart, or a missing extra stops the service at once.
        urlStr = intent != null ? intent.getStringExtra("url") : null;
        if (urlStr == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        Log.d(TAG, "onStartCommand: "+urlStr );

        if(!urlStr.isEmpty()){

            File file = StorageUtils.getCacheDirectory(context);

            int queryIndex = urlStr.lastIndexOf('?');
            // The final name is the text after the last slash, cut at any query:
            // ".../app-v2.apk?t=1" gives "app-v2.apk", while ".../download?id=3" gives "download",
            // which then gets ".apk".
            String apkName = urlStr.substring(urlStr.lastIndexOf("/") + 1, queryIndex < 0 ? urlStr.length() : queryIndex);

            if (!TextUtils.isEmpty(apkName) && !apkName.endsWith(".apk")) {
                apkName = apkName + APK_SUFFIX;
            }

            File apkFilePath = new File(file, apkName);

            // An already downloaded file of that name is installed directly, without contacting
            // the server.
            if(apkFilePath.exists()){

                installAPk(apkFilePath);
                stopSelf();
                return  super.onStartCommand(intent, flags, startId);
            }

        }

        // Set on the main thread before the worker starts, so a start command arriving in between
        // already sees it.
        isDownLoading = true;
        /**
         * 开启线程下载apk
         */
        new Thread(new Runnable() {
            @Override
            public void run() {



                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;

                try {

                    URL url = new URL(urlStr);

                    conn = (HttpURLConnection) url.openConnection();

                    conn.setRequestMethod("GET");
                    conn.setDoOutput(false);
                    conn.setConnectTimeout(60 * 1000);
                    conn.setReadTimeout(60 * 1000);

                    conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
                    // setRequestProperty replaces the earlier value, so the Accept-Encoding sent
                    // is the empty one given here.
                    conn.setRequestProperty("Accept-Encoding", "");
                    conn.connect();

                    /* 获取长度 */
                    long length = conn.getContentLength();
                    // getContentLength returns -1 when the server sends no length; APK_SIZE then
                    // serves as the denominator, so the percentages are only estimates.
                    if (length <= 0) {
                        length = APK_SIZE;
                    }


                    long count = 0;
                    int progress = 0;
                    int lastProgress = 0;
                    /**
                     * 开始下载文件流
                     */
                    is = conn.getInputStream();
                    File file = StorageUtils.getCacheDirectory(context);

                    // The temp name is the text between the last slash and the character before
                    // the last "apk": ".../app-v2.apk" gives "app-v2", then "app-v2.tmp". The URL
                    // must contain "apk" after its last slash, or substring throws and the catch
                    // block reports failure.
                    String tmpName = urlStr.substring(urlStr.lastIndexOf("/") + 1, urlStr.lastIndexOf("apk") - 1);

                    if (!TextUtils.isEmpty(tmpName) && !tmpName.endsWith(APK_SUFFIX_TMP)) {
                        tmpName = tmpName + APK_SUFFIX_TMP;
                    }

                    apkFile = new File(file, tmpName);
                    fos = new FileOutputStream(apkFile);

                    /* 边读边写入 */
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int len = 0;

                    while ((len = is.read(buffer)) != -1) {

                        isDownLoading = true;
                        count += len;
                        fos.write(buffer, 0, len);

                        // Long arithmetic keeps 100 * count from overflowing: with length
                        // 2,000,000 and count 500,000 this gives 25. Updates fire only when the
                        // integer percentage changes, so there is about one per percent.
                        progress = (int) ((long) 100 * count / length);
                        if (progress != lastProgress) {
                            // Values above 100 occur when the real file is larger than the
                            // fallback size and are clamped.
                            if (progress >= 100) {
                                progress = 100;
                            }
                            // 更新进度条
                            updateProgress(progress);
                        }
                        lastProgress = progress;
                    }

                    int queryIndex = urlStr.lastIndexOf('?');
                    String apkName = urlStr.substring(urlStr.lastIndexOf("/") + 1, queryIndex < 0 ? urlStr.length() : queryIndex);
                    /* 存放路径 */
                    File apkFilePath = new File(file, apkName);
                    /**
                     * 临时文件转实例文件
                     */
                    boolean rename = apkFile.renameTo(apkFilePath);

                    if (rename) {
                        updateSuccess();
                        installAPk(apkFilePath);
                        /* 取消通知 */
                        mNotifyManager.cancel(NOTIFICATION_ID);
                        isDownLoading = false;
                        /**
                         * 下载完成，关闭service
                         */
                        Log.e(TAG, "stopSelf ----结束" );
                        stopSelf();

                    } else {
                        updateFailed();
                        isDownLoading = false;
                    }

                } catch (Exception e) {
                    // Any exception, such as a malformed URL or a read that exceeds the 60-second
                    // timeout, reports failure and clears the flag so a later start can try again.
                    Log.e(TAG, "download apk file error " + e);

                    updateFailed();
                    isDownLoading = false;
                } finally {

                    // The streams are closed whatever the outcome, and errors on close are
                    // ignored.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {

                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {

                        }
                    }
                    Log.e(TAG, "finally ----结束" );
                }
            }
        }).start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    //执行销毁

    @Override
    public void onDestroy() {
        super.onDestroy();


        Log.e(TAG, "======onDestroy========" );

        // Runs on every destroy; after a successful rename no temp file is left, so nothing is
        // deleted.
        deleteTmpFile(urlStr);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
             // stopForeground(true) also removes the foreground notification.
             stopForeground(true);
        }
    }

    //删除
    public final void deleteTmpFile(String urlStr) {
        // Rebuilds the worker's temp name from the URL; an empty URL or a null context skips
        // deletion, and the same "apk" requirement on the URL applies.
        if(!TextUtils.isEmpty(urlStr)){
            if(context != null){

                File file = StorageUtils.getCacheDirectory(context);
                String apkName = urlStr.substring(urlStr.lastIndexOf("/") + 1, urlStr.lastIndexOf("apk") - 1);

                if (!TextUtils.isEmpty(apkName) && !apkName.endsWith(APK_SUFFIX_TMP)) {
                    apkName = apkName + APK_SUFFIX_TMP;
                }


                File apkFilePath = new File(file, apkName);
                if(apkFilePath.exists())
                    apkFilePath.delete();
            }

        }
    }


    /**
     * 下载失败
     */

    public final void updateFailed() {

        // Posts msg false under "failed" on the UI thread, then retitles the notification, leaving
        // the last progress bar as it was.
        activity.runOnUiThread(() -> {
            Map<String, Object> messageMap = new HashMap<>();
            messageMap.put("msg",false);
            channel.invokeMethod("failed", messageMap);
        });

        String updateFailed = getString(R.string.android_auto_update_download_failed);
        mBuilder.setContentTitle(updateFailed);
        updateNotifyBar();

    }

    /**
     * 下载完成
     */
    public final void updateSuccess() {

        // Success goes out under the same "failed" method name and differs only by msg true.
        activity.runOnUiThread(() -> {
            Map<String, Object> messageMap = new HashMap<>();
            messageMap.put("msg",true);
            channel.invokeMethod("failed", messageMap);
        });


        String updateSuccess = getString(R.string.android_auto_update_download_success);
        mBuilder.setContentTitle(updateSuccess);
        updateNotifyBar();
    }

    /**
     * 更新进度条
     *
     * @param progress
     */

    public final void updateProgress(int progress) {
        Log.e(TAG, "======updateProgress====progress====" + progress);


        activity.runOnUiThread(() -> {
            Map<String, Object> messageMap = new HashMap<>();
            messageMap.put("progress",progress);
            channel.invokeMethod("downloadProgress", messageMap);
        });


        // The progress string resource takes the percentage as its format argument.
        String updating = getString(R.string.android_auto_update_download_progress, progress);
        mBuilder.setContentTitle(updating).setProgress(100, progress, false);
        updateNotifyBar();
    }

    //更新通知栏消息
    public final void updateNotifyBar() {
        // Every call uses the same id, so the notification is replaced in place.
        mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * 安装
     * @param apkFilePath
     */
    public final void installAPk(File apkFilePath) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called from a Service
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", apkFilePath);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            try {
                String[] command = {"chmod", "777", apkFilePath.toString()};
                new ProcessBuilder(command).start();
            } catch (IOException e) {
            }

            intent.setDataAndType(Uri.fromFile(apkFilePath), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * 删除文件
     */
    public final void deleteAllFiles(File root) {



        // Depth first: listFiles returns null for a plain file, so the recursive call on a file
        // does nothing and the file is then deleted, while a directory is emptied before its own
        // deletion.
        File[] files = root.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) { // 判断是否为文件夹
                    deleteAllFiles(file);
                    try {
                        file.delete();
                    } catch (Exception e) {
                    }
                } else {
                    if (file.exists()) { // 判断是否存在
                        deleteAllFiles(file);
                        try {
                            file.delete();
                        } catch (Exception e) {
                        }
                    }
                }
            }

        }

    }
}

/*
 * Starts an APK update download from a Flutter call, mirrors its progress in a status-bar
 * notification and back over a MethodChannel, and opens the system installer when it finishes.
 * request first calls showNotification, which creates the channel and fills the static
 * notificationManager and builder, then hands the URL to DownloadUtil. The listener callbacks read
 * those statics, so they must be set before any progress arrives. goToDownload is a separate route
 * that hands the whole job to DownloadService.
 */
package com.talberel.jump.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.talberel.jump.R;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownLoad {


    /**
     * Set by createMessageNotificationChannel and read in onProgress; it is shared by every
     * DownLoad instance.
     */
    public static  NotificationManager notificationManager = null;
    /**
     * Replaced on each showNotification call; nothing is posted from it until the first progress
     * callback calls notify.
     */
    public static  NotificationCompat.Builder builder = null;
    public final  int NEW_MESSAGE_ID = 0;
    public static final   String MESSAGES_CHANNEL = "messages";

    //单例模式
    public static DownLoad instance ;


    /**
     * Double-checked lazy creation: the lock is taken only while instance is null, and the inner
     * check keeps two racing callers from each creating one.
     */
    public static DownLoad getInstance(){
         if(instance == null){
             synchronized (DownLoad.class){
                     if(instance==null){
                     instance = new DownLoad();
                   }
               }
           return instance;
         }
         return instance;
     }




    public DownLoad() {

    }

    public Notification updateNotification = null;

    public NotificationManager updateNotificationManager = null;



    @RequiresApi(api = Build.VERSION_CODES.M)
    public void request(final Activity activity, final MethodChannel channel, String url) throws ClassNotFoundException {

       //显示通知
        showNotification(activity);



        //apk保存路径,下载完成后安装
        final String apk_path= activity.getExternalFilesDir(null).getAbsolutePath()+"/app.apk";
        // The target is a fixed app.apk in the app-specific external files directory, so each
        // download overwrites the last one; onSuccess installs from that same path.
        DownloadUtil.getInstance().download(url, apk_path, new DownloadListener() {

            @Override
            public void onSuccess() {
                installApk(activity,apk_path);

            }

            @Override
            public void onFailed(String msg) {
                Log.d("print","onFailed: "+msg);

                // Channel calls are posted with runOnUiThread because Flutter method channels must
                // be invoked on the platform main thread; a failure sends "failed" with msg false.
                activity.runOnUiThread(() -> {
                    Map<String, Object> messageMap = new HashMap<>();
                    messageMap.put("msg",false);
                    channel.invokeMethod("failed", messageMap);
                });
            }

            @Override
            public void onProgress(int progress) {
               // A progress of exactly 99 swaps the text for the completed message and leaves the
               // bar where it was; any other value, e.g. 42, sets the bar to 42 of 100 and the
               // text to that percentage.
               if(progress == 99){
                   builder.setContentText("下载完成");
               }else {
                   builder.setProgress(100,progress,false);
                   builder.setContentText("下载"+(progress)+"%");
               }

                // Reposted under the same id every time, so the one notification is updated in
                // place, and setOnlyAlertOnce keeps the updates after the first silent.
                notificationManager.notify(NEW_MESSAGE_ID,builder.build());

                activity.runOnUiThread(() -> {
                    Map<String, Object> messageMap = new HashMap<>();
                    messageMap.put("progress",progress);
                    channel.invokeMethod("downloadProgress", messageMap);
                });

            }
        });
    }

    //通知栏下载方式
    public static void goToDownload(Context context , String url){
        Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
        intent.putExtra("url", url);
        // On O and later a background start must use startForegroundService, which obliges the
        // service to call startForeground soon after; DownloadService does so in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    //显示通知
    @SuppressLint("LaunchActivityFromNotification")
    public static void showNotification(Activity activity) throws ClassNotFoundException {
        // The class is looked up by name at run time; if it is absent, ClassNotFoundException
        // propagates out through request before any download begins.
        Class cls = Class.forName("com.talberel.communitycloud.MainActivity");

        //创建通知渠道 id messages 名称 activity.getString(R.string.app_name)  重要性 IMPORTANCE_HIGH 消息最高
        createMessageNotificationChannel(activity);

        //构建通知
        builder = new NotificationCompat.Builder(activity,MESSAGES_CHANNEL);


        //点击通知意图
        Intent intent = new Intent();
        intent.setClass(activity,cls);


       //塞入到pendingIntent里面
       PendingIntent pendingIntent = null;
        // FLAG_IMMUTABLE on O and later, FLAG_ONE_SHOT below it; request code 0 means a later call
        // with an equal intent gets the same PendingIntent back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pendingIntent= PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }else {
            pendingIntent= PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        }


        // setAutoCancel(false) keeps the notification after it is tapped.
        builder
                .setSmallIcon(R.mipmap.logo)
                .setContentTitle("正在下载")
                .setContentText("正在更新")
                .setContentIntent(pendingIntent)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true);


    }

    //创建通知渠道
    public static void createMessageNotificationChannel(Activity activity) {
        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Below O only the manager is fetched, because channels do not exist there and the builder
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = activity.getString(R.string.app_name);
            NotificationChannel notificationChannel = new NotificationChannel(MESSAGES_CHANNEL, name, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    //安装
    public static void installApk(Activity context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + file),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri ur = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一行表示对目标应用临时授权该Uri所代表的文件
            intent.setDataAndType(ur, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.parse("file://" + file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }
}

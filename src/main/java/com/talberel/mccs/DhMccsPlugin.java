/*
 * Bridges Dart calls on the "dh_mccs" method channel to the monitoring SDK. onAttachedToEngine
 * registers this object as the handler. onMethodCall picks a branch by method name, unpacks the
 * argument map and calls the matching public method, which forwards to
 * CollectDataInterface.getInstance(). The activity captured in onAttachedToActivity is shared
 * state that initMoniter dereferences, so the plugin must be attached to an activity before
 * "initMoniter" arrives.
 */
package com.talberel.mccs;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvara.monitor_lib.plugin.NetResponseCallBack;
import com.velvara.monitor_mid_service.basedata.CollectDataInterface;
import com.velvara.monitor_mid_service.basedata.DHPerformanceSDKInit;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class DhMccsPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {


  /**
   * Created when the engine attaches; onDetachedFromEngine dereferences it, so that call must come
   * after onAttachedToEngine.
   */
  public MethodChannel channel;

  /**
   * Set in onAttachedToActivity and onReattachedToActivityForConfigChanges and never cleared,
   * so it is null until the first attach and keeps the latest activity afterwards.
   */
  public Activity activity;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    // The channel name must match the one used on the Dart side, or no calls arrive here.
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "dh_mccs");
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    if (call.method.equals("getPlatformVersion")) {
      result.success("Android " + Build.VERSION.RELEASE);
    }else if(call.method.equals("initMoniter")){
      // Arguments are read as a map of string values; a missing key yields null, which the parse
      // calls in later branches reject.
      Map<Object,Object> map = call.arguments();
      String appKey = (String)map.get("appKey");
      String address = (String)map.get("address");
      initMoniter(appKey,address);
      result.success(null);
    }else if(call.method.equals("uploadPageSwitch")){
      Map<Object,Object> map = call.arguments();
      String remainView = (String)map.get("remainView");
      String time = (String)map.get("remainTime");
      // remainTime arrives as a string, so "15" becomes 15; null or non-integer text such as "1.5"
      // throws NumberFormatException.
      uploadPageSwitch(remainView,Integer.parseInt(time));
      result.success(null);
    }else if(call.method.equals("uploadEventReport")){
      Map<Object,Object> map = call.arguments();
      String eventId = (String)map.get("eventId");
      uploadEventReport(eventId);
      result.success(null);
    } else if (call.method.equals("uploadLogFile")){
      Map<Object,Object> map = call.arguments();
      String logFilePath = (String)map.get("logFilePath");
      uploadLogFile(logFilePath);
      result.success(null);
    } else if (call.method.equals("clickEvent")){
      Map<Object,Object> map = call.arguments();
      String viewId = (String)map.get("viewId");
      String eventName = (String)map.get("name");
      String eventType = (String)map.get("eventType");
      String duration = (String)map.get("duration");
      // eventType is parsed into the int clickCount parameter and duration into a long, so "2" and
      // "300" become 2 and 300L.
      clickEvent(viewId,eventName,Integer.parseInt(eventType),Long.parseLong(duration));
      result.success(null);
    }else {
      result.notImplemented();
    }
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
    // Unregistering the handler stops further Dart calls from reaching this instance.
    channel.setMethodCallHandler(null);
  }

  public void initMoniter(String appKey,String address){
    // Dereferences activity, so calling this before onAttachedToActivity throws
    // NullPointerException.
    Log.d("print","initMoniter:71 "+appKey+"    "+address+"    "+activity.getApplication());
    // Initialises the SDK with the application from the attached activity plus the key and address
    // received from Dart.
    DHPerformanceSDKInit.init(activity.getApplication(), "com.reactnativebase.MainActivity", appKey, true, 1, address);
    //上传启动时间及启动时间去先的界面
    CollectDataInterface.getInstance().startAPP("com.talberel.communitycloud.MainActivity");
  }

  public void uploadPageSwitch(String remainView,int remainTime){
    CollectDataInterface.getInstance().uploadPageSwitch(remainView,remainTime);
  }

  public void uploadEventReport(String eventId){
    CollectDataInterface.getInstance().uploadEventReport(eventId,"");
  }

  public void uploadLogFile(String logFilePath){
    // All three callback methods are empty, so progress, completion and errors of the upload are
    // dropped and nothing is reported to Dart.
    CollectDataInterface.getInstance().uploadLogFile(logFilePath, new NetResponseCallBack() {
      @Override
      public void onProgress(@NonNull String s) {

      }

      @Override
      public void callback(@Nullable String s) {

      }

      @Override
      public void onError(@NonNull String s, @Nullable Integer integer) {

      }
    });
  }

  public void clickEvent(String viewId,String eventName,int clickCount,long duration){
    Log.d("print","clickEvent:埋点的事件名称 "+eventName);
    CollectDataInterface.getInstance().clickEvent(viewId,eventName,clickCount,duration);
  }

  @Override
  public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
    //在这里绑定相关的activity
    activity = binding.getActivity();
  }

  /**
   * Empty, so activity still refers to the old instance until the plugin is reattached.
   */
  @Override
  public void onDetachedFromActivityForConfigChanges() {

  }

  /**
   * Stores the new activity in binding in place of the earlier one.
   */
  @Override
  public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
    activity = binding.getActivity();
  }

  /**
   * Also empty, so the activity reference outlives detachment.
   */
  @Override
  public void onDetachedFromActivity() {

  }
}

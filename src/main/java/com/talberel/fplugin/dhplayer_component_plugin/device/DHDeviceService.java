/*
 * Answers method-channel calls from the Flutter side for device work: it decrypts play info and
 * picture bytes locally, and forwards record queries and PTZ moves to the DeviceControlProxy
 * singleton. The decryption cases reply synchronously inside onMethodCall. The record and bitmap
 * queries reply later, from the callback that the proxy invokes. Before record lists are sent
 * back, they are turned into maps and their beginTime and endTime strings are rewritten as epoch
 * seconds by timeConvert. The handler keeps no state of its own between calls.
 */
package com.talberel.fplugin.dhplayer_component_plugin.device;

import androidx.annotation.NonNull;

import com.talberel.fplugin.dhplayer_component_plugin.utils.Bean2MapTool;
import com.lorreno.opensdk.LCOpenSDK_Crypter;
import com.lorreno.opensdk.LCOpenSDK_Utils;
import com.lorreno.opensdk.api.bean.QueryCloudRecords;
import com.lorreno.opensdk.api.bean.QueryLocalRecords;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DHDeviceService implements MethodChannel.MethodCallHandler {
    /**
     * Creating an instance is enough to start receiving calls: the channel is built on the given
     * messenger and this object is registered as its handler.
     */
    public DHDeviceService(BinaryMessenger messenger) {
        new MethodChannel(messenger,"dhplayer_component_plugin/deviceservice").setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Each case reads its named arguments from the call. call.argument returns null for a
        // missing key, so a missing string argument reaches the code below as null.
        switch (call.method) {
            case "decryptPlayInfo":
                String deviceId = call.argument("deviceId");
                String playInfo = call.argument("playInfo");

                // Decryption runs only when both strings are non-empty. A null deviceId or playInfo makes
                // isEmpty throw NullPointerException here.
                if (!deviceId.isEmpty() && !playInfo.isEmpty()) {
                    // The output buffer holds one byte per input character and starts zero-filled.
                    byte[] plainText = new byte[playInfo.length()];
                    int[] plainTextLength = {0};

                    // deviceId is passed in two argument positions of the SDK call.
                    LCOpenSDK_Crypter.decryptIOTPlayInfo(playInfo, deviceId, deviceId, plainText, plainTextLength);
                    String path = null;
                    try {
                        // Decoding as UTF-8 and then trimming removes the zero padding left at the
                        // end of the buffer, because String.trim strips characters up to U+0020,
                        // NUL included. For example, a 40-byte buffer holding a 30-byte ASCII
                        // result becomes a 30-character string.
                        path = new String(plainText, "utf-8").trim();
                        result.success(path);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    result.error("INVALID_ARGUMENT", "deviceId and playInfo must not be empty", null);
                }
                break;
            case "decryptPic":
                byte[] decryptBytes = call.argument("decryptBytes");
                // The deviceId argument serves as the key and is passed in all four key positions
                // of decryptPic.
                String key = call.argument("deviceId");
                byte[] plain = null;
                try {
                    // output buffer is sized with extra room; the SDK writes the real length back into plainLen
                    plain = new byte[1024 + decryptBytes.length];
                    int[] plainLen = new int[1];
                    plainLen[0] = plain.length;

                    LCOpenSDK_Utils.decryptPic(decryptBytes, decryptBytes.length, key, key, key, key, plain, plainLen);

                    // Only the first plainLen[0] bytes are returned. For example, a 5000-byte
                    // input gets a 6024-byte buffer, and if the SDK reports 4800, a 4800-byte
                    // array is sent back.
                    byte[] realData = new byte[plainLen[0]];
                    System.arraycopy(plain, 0, realData, 0, plainLen[0]);
                    result.success(realData);
                } catch (Exception e) {
                    e.printStackTrace();
                    result.error("DECRYPT_ERROR", e.getMessage(), null);
                }
                break;
            case "queryCloudRecords":
                String qcLcToken = call.argument("lcToken");
                String qcDeviceId = call.argument("deviceId");
                String qcChannelId = call.argument("channelId");
                String qcBeginTime = call.argument("beginTime");
                String qcEndTime = call.argument("endTime");
                String qcqueryRange = call.argument("queryRange");
                // The proxy delivers records through this callback. The reply to Flutter is sent
                // only when the callback runs, once per invocation.
                DeviceControlProxy.Companion.getInstance().queryCloudRecords(qcLcToken, qcDeviceId, qcChannelId, qcBeginTime, qcEndTime, qcqueryRange, new Function1<List<? extends QueryCloudRecords.ResponseData.RecordsElement>, Unit>() {
                    @Override
                    public Unit invoke(List<? extends QueryCloudRecords.ResponseData.RecordsElement> recordsElements) {
                        // Records become maps, which the loop below reads and rewrites under the
                        // keys beginTime and endTime.
                        List<Map<Object, Object>> maps =  Bean2MapTool.INSTANCE.convert(recordsElements);
                        for(Map<Object,Object> homeMap : maps){
                            String oldBeginTime = (String)homeMap.get("beginTime");
                            String oldEndTime = (String)homeMap.get("endTime");
                            // Times go back to Flutter as epoch seconds rather than strings. A
                            // missing or unparsable time becomes 0.
                            homeMap.put("beginTime", timeConvert(oldBeginTime));
                            homeMap.put("endTime", timeConvert(oldEndTime));

                        }

                        result.success(maps);
                        return null;
                    }
                });
                break;
            case "queryLocalRecords":
                String qlLcToken1 = call.argument("lcToken");
                String qlDeviceId1 = call.argument("deviceId");
                String qlChannelId1 = call.argument("channelId");
                String qlBeginTime1 = call.argument("beginTime");
                String qlEndTime1 = call.argument("endTime");
                String qlqueryRange1 = call.argument("queryRange");
                // Same conversion and reply as the cloud query above, but applied to
                // QueryLocalRecords elements.
                DeviceControlProxy.Companion.getInstance().queryLocalRecords(qlLcToken1, qlDeviceId1, qlChannelId1, qlBeginTime1, qlEndTime1, qlqueryRange1, new Function1<List<? extends QueryLocalRecords.ResponseData.RecordsElement>, Unit>() {
                    @Override
                    public Unit invoke(List<? extends QueryLocalRecords.ResponseData.RecordsElement> recordsElements) {
                        List<Map<Object, Object>> maps =  Bean2MapTool.INSTANCE.convert(recordsElements);
                        for(Map<Object,Object> homeMap : maps){
                            String oldBeginTime = (String)homeMap.get("beginTime");
                            String oldEndTime = (String)homeMap.get("endTime");
                            homeMap.put("beginTime", timeConvert(oldBeginTime));
                            homeMap.put("endTime", timeConvert(oldEndTime));

                        }

                        result.success(maps);
                        return null;
                    }
                });
                break;
            case "queryCloudRecordBitmap":
                String qcbLcToken = call.argument("lcToken");
                String qcbDeviceId = call.argument("deviceId");
                String qcbChannelId = call.argument("channelId");
                // year and month are unboxed to int, so a missing or null argument throws
                // NullPointerException here.
                int qcbYear = call.argument("year");
                int qcbMonth = call.argument("month");
                DeviceControlProxy.Companion.getInstance().queryCloudRecordBitmap(qcbLcToken, qcbDeviceId, qcbChannelId,qcbYear,qcbMonth, new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String lcResponse) {
                        // The proxy's response string is passed through unchanged.
                        result.success(lcResponse);
                        return null;
                    }
                });
                break;
            case "queryLocalRecordBitmap":
                String qlbLcToken = call.argument("lcToken");
                String qlbDeviceId = call.argument("deviceId");
                String qlbChannelId = call.argument("channelId");
                int qlbYear = call.argument("year");
                int qlbMonth = call.argument("month");
                DeviceControlProxy.Companion.getInstance().queryLocalRecordBitmap(qlbLcToken, qlbDeviceId, qlbChannelId,qlbYear,qlbMonth, new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String lcResponse) {
                        result.success(lcResponse);
                        return null;
                    }
                });
                break;
            case "controlMovePTZ":
                String cmLcToken = call.argument("lcToken");
                String cmDeviceId = call.argument("deviceId");
                String cmChannelId = call.argument("channelId");
                String cmOperation = call.argument("operation");
                // duration is read and forwarded as a string, not parsed into a number.
                String cmDuration = call.argument("duration");
                DeviceControlProxy.Companion.getInstance().controlMovePTZ(cmLcToken, cmDeviceId, cmChannelId, cmOperation,cmDuration);
                result.success(null);
                break;
        }
    }

    // converts "yyyy-MM-dd HH:mm:ss" to epoch seconds, 0 on failure
    public final long timeConvert(String oldTime) {
        // Stays 0 on every failure path, including a null input, which makes parse throw.
        long timestemp = 0;
        try {
            // The input must match this pattern exactly. No time zone is set on the format, so
            // parsing uses the device's default zone, and the same string yields different epoch
            // values on devices in different zones.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Date date = df.parse(oldTime);
            timestemp = date.getTime();
            // Parsed dates carry no milliseconds because the pattern stops at seconds, so for
            // example 1700000000000 ms becomes exactly 1700000000 s.
            timestemp = timestemp / 1000;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestemp;
    }

}

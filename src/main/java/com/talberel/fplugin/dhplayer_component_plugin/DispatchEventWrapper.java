/*
 * Builds a flat parameter map for each player event. The map starts from window(winIndex), gets
 * the event-specific keys added, and is then handed to send. send copies the map, tags it with the
 * event name and posts delivery to the main looper. Enums cross the channel as their ordinal ints;
 * strings, numbers and booleans go as they are.
 */
package com.talberel.fplugin.dhplayer_component_plugin;

import android.os.Handler;
import android.os.Looper;

import com.android.dahua.dhplaycomponent.common.PlayStatusType;
import com.android.dahua.dhplaycomponent.common.PtzOperation;
import com.android.dahua.dhplaycomponent.common.TalkResultType;
import com.talberel.fplugin.dhplayer_component_plugin.been.TransPlayStatus;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.EventChannel;

/**
 * 播放器事件经 EventChannel 发往 Dart：每个事件是一个 Map，"event" 为事件名，其余为参数；
 * 在主线程发送，Dart 未监听（sink 为空）时丢弃。
 */
public class DispatchEventWrapper {
    /**
     * The sink is read when each posted delivery runs. A sink cleared after send but before
     * delivery therefore still drops the event.
     */
    public EventChannel.EventSink mEventSink;
    public final Handler mHandler = new Handler(Looper.getMainLooper());

    public void setEventSink(EventChannel.EventSink sink) {
        mEventSink = sink;
    }

    public final void send(String event, Map<String, Object> params) {
        // Copying means later changes to params do not affect the queued event. An "event" key
        // already in params is overwritten by the event name.
        Map<String, Object> map = new HashMap<>(params);
        map.put("event", event);
        // Delivery is posted even when send is called on the main thread. The Handler runs
        // equal-time posts first in, first out, so events reach Dart in the order they were sent.
        mHandler.post(() -> {
            if (mEventSink != null) {
                mEventSink.success(map);
            }
        });
    }

    /**
     * Every per-window event starts from this map, so Dart can read winIndex from any of them.
     */
    public static Map<String, Object> window(int winIndex) {
        Map<String, Object> map = new HashMap<>();
        map.put("winIndex", winIndex);
        return map;
    }

    /** 只发送 Dart 关心的状态（TransPlayStatus） */
    public void sendPlayStatusEvent(int winIndex, PlayStatusType type) {
        TransPlayStatus status = TransPlayStatus.convert2TransPlayStatus(type);
        // Statuses that map to eStatusIgnore are dropped here and never reach send.
        if (status != TransPlayStatus.eStatusIgnore) {
            Map<String, Object> map = window(winIndex);
            // Sending ordinal() ties Dart to the declaration order of TransPlayStatus, so
            // reordering its constants changes the numbers sent.
            map.put("status", status.ordinal());
            send("onPlayStatus", map);
        }
    }

    public void sendPlayTimeEvent(int winIndex, long time) {
        Map<String, Object> map = window(winIndex);
        map.put("time", time);
        send("onPlayTime", map);
    }

    public void sendFileTimeEvent(int winIndex, long beginTime, long endTime) {
        Map<String, Object> map = window(winIndex);
        map.put("beginTime", beginTime);
        map.put("endTime", endTime);
        send("onFileTime", map);
    }

    public void sendShowBitrateEvent(int winIndex, int bitrate) {
        Map<String, Object> map = window(winIndex);
        map.put("bitrate", bitrate);
        send("onShowBitrate", map);
    }

    public void sendPtzControlEvent(int winIndex, PtzOperation operation, boolean isStart, boolean isSync) {
        Map<String, Object> map = window(winIndex);
        // As with status, this number depends on the order of the SDK enum; the same holds for
        // TalkResultType below.
        map.put("operation", operation.ordinal());
        map.put("isStart", isStart);
        map.put("isSync", isSync);
        send("onPtzControl", map);
    }

    public void sendTalkResultEvent(int winIndex, TalkResultType type) {
        Map<String, Object> map = window(winIndex);
        map.put("result", type.ordinal());
        send("onTalkResult", map);
    }

    public void sendSitPositionStart(int winIndex, float x, float y) {
        sendSitPosition("sitPositionStart", winIndex, x, y);
    }

    public void sendSitPositionStop(int winIndex, float x, float y) {
        sendSitPosition("sitPositionStop", winIndex, x, y);
    }

    /**
     * Shared by both sit-position events, which differ only in the event name.
     */
    public final void sendSitPosition(String event, int winIndex, float x, float y) {
        Map<String, Object> map = window(winIndex);
        map.put("x", x);
        map.put("y", y);
        send(event, map);
    }

    public void sendRemoveWindowEvent(int winIndex) {
        send("onRemoveWindow", window(winIndex));
    }

    /**
     * Passes the caller's name and map through unchanged; no winIndex is added.
     */
    public void sendWinOperationEvent(String event, Map<String, Object> params) {
        send(event, params);
    }

    /** 点击抓图/录像缩略图：mode 1 录像，2 抓图 */
    public void sendSnapEvent(int winIndex, String path, int mode) {
        Map<String, Object> map = window(winIndex);
        // This event goes out under a shared callback name and carries its kind in "type", so Dart
        // tells it apart by that key.
        map.put("type", SnapEventConstants.EnumSnapEvent.EVENT_SNAP_STATUS.toString());
        map.put("path", path);
        map.put("mode", mode);
        send(SnapEventConstants.MEDIA_SNAP_EVENT_CALLBACK, map);
    }
}

/*
 * Adapts the player's window-operation callbacks into events for Dart. Each override packs its
 * arguments into a fresh HashMap keyed by parameter name and passes it, with an event name, to
 * DispatchEventWrapper.sendWinOperationEvent. The wrapper keeps no state besides the dispatcher,
 * so every event stands alone. Most event names mirror the callback name, but the sit-position
 * callbacks are sent as sitPositionStart, sitPositionDoing and sitPositionStop.
 */
package com.talberel.fplugin.dhplayer_component_plugin;

import com.android.dahua.dhplaycomponent.IOperationListener;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.ControlType;

import java.util.HashMap;
import java.util.Map;

public class OperationListenerWrapper extends IOperationListener {
    /**
     * Every callback dispatches through this, so it must be non-null before the player fires any
     * event.
     */
    public DispatchEventWrapper mDispatchEventWrapper;

    public OperationListenerWrapper(DispatchEventWrapper dispatchEventWrapper) {
        mDispatchEventWrapper = dispatchEventWrapper;
    }

    @Override
    public void onWindowSelected(int winIndex) {
        Map<String, Object> map = new HashMap<>();
        map.put("winIndex", winIndex);
        // A new map per call means no two events share a mutable payload.
        mDispatchEventWrapper.sendWinOperationEvent("onWindowSelected", map);
    }

    @Override
    public void onPageChange(int newPage, int prePage, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("newPage", newPage);
        map.put("prePage", prePage);
        map.put("type", type);
        mDispatchEventWrapper.sendWinOperationEvent("onPageChange", map);
    }

    @Override
    public void onSplitNumber(int curCellNumber, int curPage, int preCellNumber, int prePage) {
        Map<String, Object> map = new HashMap<>();
        map.put("curCellNumber", curCellNumber);
        map.put("curPage", curPage);
        map.put("preCellNumber", preCellNumber);
        map.put("prePage", prePage);
        mDispatchEventWrapper.sendWinOperationEvent("onSplitNumber", map);
    }

    @Override
    public void onControlClick(int winIndex, ControlType type) {
        Map<String, Object> map = new HashMap<>();
        map.put("winIndex", winIndex);
        // ControlType is sent as its ordinal, an int, so the Dart side must follow the enum's
        // declaration order. Reordering ControlType changes the numbers Dart receives.
        map.put("type", type.ordinal());
        mDispatchEventWrapper.sendWinOperationEvent("onControlClick", map);
    }

    @Override
    public void onSelectWinIndexChange(int newWinIndex, int oldWinIndex) {
        Map<String, Object> map = new HashMap<>();
        map.put("newWinIndex", newWinIndex);
        map.put("oldWinIndex", oldWinIndex);
        mDispatchEventWrapper.sendWinOperationEvent("onSelectWinIndexChange", map);
    }

    @Override
    public boolean onWindowDBClick(int winIndex, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("winIndex", winIndex);
        map.put("type", type);
        mDispatchEventWrapper.sendWinOperationEvent("onWindowDBClick", map);
        // Always returns false once the event is sent; nothing Dart does with the event changes
        // this return value.
        return false;
    }

    @Override
    public void onMoveWindowBegin(int winIndex) {
        Map<String, Object> map = new HashMap<>();
        map.put("winIndex", winIndex);
        mDispatchEventWrapper.sendWinOperationEvent("onMoveWindowBegin", map);
    }

    @Override
    public void onMovingWindow(int winIndex, float x, float y) {
        Map<String, Object> map = new HashMap<>();
        map.put("winIndex", winIndex);
        // Coordinates are passed as the float values the callback provides, with no dp or pixel
        // conversion.
        map.put("x", x);
        map.put("y", y);
        mDispatchEventWrapper.sendWinOperationEvent("onMovingWindow", map);
    }

    @Override
    public boolean onMoveWindowEnd(int winIndex, float x, float y) {
        Map<String, Object> map = new HashMap<>();
        map.put("winIndex", winIndex);
        map.put("x", x);
        map.put("y", y);
        mDispatchEventWrapper.sendWinOperationEvent("onMoveWindowEnd", map);
        // As with the double-click, the result is false regardless of how Dart handles the event.
        return false;
    }
    @Override
    public void onStartSitPosition(int winIndex, float x, float y) {
        Map<String, Object> map = new HashMap<>();
        map.put("winIndex", winIndex);
        map.put("x", x);
        map.put("y", y);
        mDispatchEventWrapper.sendWinOperationEvent("sitPositionStart", map);
    }

    @Override
    public void onDoingSitPosition(int winIndex, float x, float y) {
        Map<String, Object> map = new HashMap<>();
        map.put("winIndex", winIndex);
        map.put("x", x);
        map.put("y", y);
        mDispatchEventWrapper.sendWinOperationEvent("sitPositionDoing", map);
    }
    @Override
    public void onStopSitPosition(int winIndex, float x, float y) {
        Map<String, Object> map = new HashMap<>();
        map.put("winIndex", winIndex);
        map.put("x", x);
        map.put("y", y);
        mDispatchEventWrapper.sendWinOperationEvent("sitPositionStop", map);
    }


}

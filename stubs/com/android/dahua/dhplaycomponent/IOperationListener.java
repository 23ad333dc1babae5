/*
 * Stand-in for the player engine's window operation listener (a renderer on native libraries that
 * no registry serves): the engine stand-in calls these as the player does on touches and layout
 * changes
 */
package com.android.dahua.dhplaycomponent;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.ControlType;

public class IOperationListener {
    public void onWindowSelected(int winIndex) {
    }

    public void onSelectWinIndexChange(int newWinIndex, int oldWinIndex) {
    }

    public void onPageChange(int newPage, int prePage, int type) {
    }

    public void onSplitNumber(int curCellNumber, int curPage, int preCellNumber, int prePage) {
    }

    public void onControlClick(int winIndex, ControlType type) {
    }

    public boolean onWindowDBClick(int winIndex, int type) {
        return false;
    }

    public void onMoveWindowBegin(int winIndex) {
    }

    public void onMovingWindow(int winIndex, float x, float y) {
    }

    public boolean onMoveWindowEnd(int winIndex, float x, float y) {
        return false;
    }

    public void onStartSitPosition(int winIndex, float x, float y) {
    }

    public void onDoingSitPosition(int winIndex, float x, float y) {
    }

    public void onStopSitPosition(int winIndex, float x, float y) {
    }
}

/*
 * Tracks how much data a playback window has received and turns it into a moving-average rate. The
 * caller keeps totalLen as a running byte count. Each getCalcBitrate call takes the growth since
 * the previous call, pushes it into a four-slot history and averages the filled slots in
 * kilobytes. mLastSendTime starts at construction time and is only read and written through its
 * accessors.
 */
package com.talberel.fplugin.dhplayer_component_plugin;

public class WindowSpeed {
    public static final int CALC_COUNT = 4;
    public long mLastSendTime;
    public int windowIndex = -1;
    public int totalLen;
    public int lastLen;
    public int[] perLenArr;

    public long getmLastSendTime() {
        return mLastSendTime;
    }

    public void setmLastSendTime(long mLastSendTime) {
        this.mLastSendTime = mLastSendTime;
    }

    public WindowSpeed(int windowIndex, int len) {
        this.windowIndex = windowIndex;
        this.totalLen = len;
        this.lastLen = 0;
        // Slots start at -1, which means no sample yet; the average skips them.
        perLenArr = new int[CALC_COUNT];
        for(int i = 0; i < CALC_COUNT;i ++)
        {
            perLenArr[i] = -1;
        }

        mLastSendTime = System.currentTimeMillis();
    }

    public int getWindowIndex() {
        return windowIndex;
    }

    public void setWindowIndex(int windowIndex) {
        this.windowIndex = windowIndex;
    }

    public int getTotalLen() {
        return totalLen;
    }

    public void setTotalLen(int totalLen) {
        this.totalLen = totalLen;
    }

    public int getLastLen() {
        return lastLen;
    }

    public void setLastLen(int lastLen) {
        this.lastLen = lastLen;
    }

    /**
     * Returns the live history array, so changes the caller makes to it affect later averages.
     */
    public int[] getPerLenArr() {
        return perLenArr;
    }

    public void setPerLenArr(int[] perLenArr) {
        this.perLenArr = perLenArr;
    }

    // Average KB per interval over the last CALC_COUNT samples, or -1 if there is no data yet
    public int getCalcBitrate() {
        // The first call, while lastLen is still 0, only records a baseline and returns -1.
        if (lastLen > 0) {
            for (int i = 0; i < CALC_COUNT - 1; i++) {
                perLenArr[i] = perLenArr[i + 1];
            }
            perLenArr[CALC_COUNT - 1] = totalLen - lastLen;
            int calcCount = 0;
            int total = 0;
            int rst = -1;
            for (int j : perLenArr) {
                if(j != -1)
                {
                    total += j;
                    calcCount ++;
                }
            }
            if(calcCount > 0)
            {
                // Integer division: with lastLen 4096 and totalLen 10240, the new slot is 6144.
                // With only that slot filled, the result is 6144/1024/1 = 6.
                rst = total/1024/calcCount;
            }

            lastLen = totalLen;
            return rst;
        }
        lastLen = totalLen;
        return -1;
    }
}

/*
 * Keeps the on-screen layout of the fisheye sub-windows and the region outlines drawn inside the
 * main window, and turns touch gestures into PlayManagerProxy fisheye calls. The player library
 * works in play-window pixels and in 0..8192 units relative to the main window, and the helper
 * scales both to screen pixels. The shared state is mSubWinCoordinate, mainWinIndex,
 * currentSelectWinID, childWinID and the outline map, and every change ends by pushing a fresh
 * WinCoordinateInfo through setCoordinateData. setPlayManager and setFishEyeType must come before
 * the resolution setters and touch handlers, which ignore input while installType or correctMode
 * is -1.
 */
package com.android.dahua.dhplaycomponent;

import android.graphics.Color;
import android.os.Handler;

import com.android.dahua.dhplaycomponent.common.CorrectMode;
import com.android.dahua.dhplaycomponent.common.InstallType;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.WinCoordinateInfo;

import java.util.HashMap;
import java.util.Map;

public class FishEyeComputeHelper {
    public PlayManagerProxy mPlayManager;

    /**
     * Created with no Looper argument, so it is bound to the Looper of the thread that builds this
     * helper, and every posted layout recompute runs on that thread.
     */
    public Handler mHandler = new Handler();
    /**
     * Row index in mSubWinCoordinate of the window under the last tap, or -1; the touch handlers
     * use it to pick the row whose width and height scale drag distances.
     */
    public int currentSelectWinID = -1;
    /**
     * Region chosen by the last tap: a region id inside the main window when the tap fell there,
     * otherwise the same row index as currentSelectWinID.
     */
    public int childWinID = -1;/**选择的子窗口 */
    public int installType = -1;
    public int correctMode = -1;

    /**
     * 子窗口坐标
     * [0] :窗口ID[1] : x 坐标[2] :y 坐标[3] :width 分辨率[4]:height 分辨率
     */
    public int[][] mSubWinCoordinate = new int[9][5];
    /**
     * Row index of the large main window from getMainWindowID, or -1 when the mode has none;
     * outline computation and region dragging only happen when it is at least 0.
     */
    public int mainWinIndex = -1;
    /**
     * Play-window size is the pixel space the library reports sub-window rectangles in;
     * getChildWindowRect rescales them to the screen size below.
     */
    public int playWindowWidth;
    public int playWindowHeight;
    public int screenResolutionW;
    public int screenResolutionH;

    /**
     * Position of the last tap, kept to resolve the region inside the main window.
     */
    public int preXClick;
    public int preYClick;
    /**
     * Anchor for drag deltas; doUserTouchMoving moves it forward after every event, so each delta
     * covers only the latest step.
     */
    public int preXTouch;
    public int preYTouch;

    /**
     * Keyed by row index; each value holds 160 outline points in screen pixels, already mapped
     * into the main window.
     */
    public Map<Integer,int [][]> mFishEyeCoordinateMap = new HashMap<>();
    /**鱼眼切换的时候，是否展示坐标区域*/
    public boolean isShowCoordinate = true;

    public void setPlayManager(PlayManagerProxy playManager) {
        this.mPlayManager = playManager;


    }

    /**
     * Height comes first in the parameter list. Without isNeedUpdate the values are only stored
     * and take effect at the next recompute.
     */
    public void setScreenResolution(int height, int width, boolean isNeedUpdate) {
        screenResolutionH = height;
        screenResolutionW = width;
        if (isNeedUpdate) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    getChildWindowRect();
                    // changeFishEyeCoordinateLocal indexes mSubWinCoordinate[mainWinIndex], so
                    // outlines are only computed once a main window exists.
                    if (mainWinIndex >=0){
                        getFishEyeCoordinate();
                    }
                    mPlayManager.setCoordinateData(mPlayManager.getSelectedWindowIndex(),getWinCoordinateInfo());
                }
            });
        }
    }

    /**
     * Always schedules a full recompute 200 ms later on the handler thread, after both sizes have
     * been stored.
     */
    public void setPlayWindowResolution(int height, int width) {
        playWindowHeight = height;
        playWindowWidth = width;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getChildWindowRect();
                if (mainWinIndex >=0){
                    getFishEyeCoordinate();
                }
                mPlayManager.setCoordinateData(mPlayManager.getSelectedWindowIndex(),getWinCoordinateInfo());
            }
        }, 200);
    }

    /**
     * Only stores the mode and derives mainWinIndex; it does not rebuild the layout, which waits
     * for a resolution setter or setFishEyeModeChange.
     */
    public void setFishEyeType(int installType, int correctMode) {
        this.installType = installType;
        this.correctMode = correctMode;
        mainWinIndex = getMainWindowID();
    }

    /**对外提供的方法******************************************************************************************/
//**设置是否需要展示鱼眼坐标区域
    public void setShowCoordinateLine(boolean isShow){
        isShowCoordinate = isShow;
    }

    /**安装方式切换，模式不切换*/
    public void setFishEyeModeChange(){
        //将子窗口坐标信息，清除
        mFishEyeCoordinateMap.clear();
        // Selection and layout are reset but mainWinIndex is kept, so the delayed recompute below
        // rebuilds outlines for the same main window.
        currentSelectWinID = -1;
        childWinID = -1;/**选择的子窗口 */
        mSubWinCoordinate = new int[9][5];
        //重新获取windowRect
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getChildWindowRect();
                if (mainWinIndex >=0){
                    getFishEyeCoordinate();
                }
                mPlayManager.setCoordinateData(mPlayManager.getSelectedWindowIndex(),getWinCoordinateInfo());
            }
        }, 200);
    }

    /***清除主窗口、子窗口及坐标信息，并刷新显示*/
    public void clearFishEyeModeChange(){
        //将子窗口坐标信息，清除
        mFishEyeCoordinateMap.clear();
        // Unlike setFishEyeModeChange, this also drops the main window and pushes the all-zero
        // layout at once, without asking the library again.
        currentSelectWinID = -1;
        mainWinIndex = -1;
        childWinID = -1;/**选择的子窗口 */
        mSubWinCoordinate = new int[9][5];
        mPlayManager.setCoordinateData(mPlayManager.getSelectedWindowIndex(),getWinCoordinateInfo());
    }

    /**
     * 计算实际窗口坐标+大小
     */
    public final void getChildWindowRect() {
        // Double panorama splits the screen into two stacked rows. For example, on a 1920x1080
        // screen row 0 is (0,0,1920,540) and row 1 is (0,540,1920,540).
        if (correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_DOUBLE_PANORAMA)) {
            mSubWinCoordinate[0][0] = 0;
            mSubWinCoordinate[0][1] = 0;
            mSubWinCoordinate[0][2] = 0;
            mSubWinCoordinate[0][3] = screenResolutionW;
            mSubWinCoordinate[0][4] = screenResolutionH/2;

            mSubWinCoordinate[1][0] = 1;
            mSubWinCoordinate[1][1] = 0;
            mSubWinCoordinate[1][2] = screenResolutionH/2;
            mSubWinCoordinate[1][3] = screenResolutionW;
            mSubWinCoordinate[1][4] = screenResolutionH/2;

        } else if (correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_PANORAMA)) {
            // Plain panorama uses a single row that covers the whole screen; the other rows keep
            // their old values.
            mSubWinCoordinate[0][0] = 0;
            mSubWinCoordinate[0][1] = 0;
            mSubWinCoordinate[0][2] = 0;
            mSubWinCoordinate[0][3] = screenResolutionW;
            mSubWinCoordinate[0][4] = screenResolutionH;
        } else {
            // Flag is 1 for every mode that is not circle-type, and circle-type modes get 0.
            int installFlag = !isCircleType() ? 1 : 0;

            // Window flag is 0 only for panorama plus one EPTZ and 1 for all other modes that
            // reach this branch.
            int windowFlag = correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_PANORAMA_PLUS_ONE_EPTZ) ?
                    0 : 1;
            // The library fills mSubWinCoordinate with rectangles in play-window pixels; the
            // 160-point outline array passed in is discarded.
            mPlayManager.fishEyeGetOptInfo(mPlayManager.getSelectedWindowIndex(), installFlag, windowFlag, screenResolutionH, screenResolutionW, new int[160][2], mSubWinCoordinate);
            for (int i = 0; i < mSubWinCoordinate.length; i++) {
                //重新计算坐标
                mSubWinCoordinate[i][1] = mSubWinCoordinate[i][1] * screenResolutionW / playWindowWidth;
                mSubWinCoordinate[i][2] = mSubWinCoordinate[i][2] * screenResolutionH / playWindowHeight;
                mSubWinCoordinate[i][3] = mSubWinCoordinate[i][3] * screenResolutionW / playWindowWidth;
                mSubWinCoordinate[i][4] = mSubWinCoordinate[i][4] * screenResolutionH / playWindowHeight;
            }
        }

    }

    /**
     * For each row with a positive size, asks the library for that row's outline, passing the
     * row's id column as the window flag, and stores it in screen pixels. Rows with zero size are
     * skipped, and any entries already in the map are left as they are.
     */
    public final void getFishEyeCoordinate() {
        for (int i=0;i<mSubWinCoordinate.length;i++){
            if (mSubWinCoordinate[i][3]>0 && mSubWinCoordinate[i][4]>0) {
                int[][] VRInfo = new int[160][2];
                int installFlag = !isCircleType() ? 1 : 0;
                mPlayManager.fishEyeGetOptInfo(mPlayManager.getSelectedWindowIndex(), installFlag, mSubWinCoordinate[i][0],
                        screenResolutionH, screenResolutionW, VRInfo, new int[9][5]);

                // The map key is the loop index i, not the id held in column 0.
                mFishEyeCoordinateMap.put(i, changeFishEyeCoordinateLocal(VRInfo));
            }
        }
    }

    /**
     * 坐标信息转换为本地大图上的坐标信息
     * @param src
     * @return
     */
    public final int [][] changeFishEyeCoordinateLocal(int [][] src){
        // The result always has 160 rows. A shorter src leaves the rest at (0,0), and src must not
        // have more than 160 rows.
        int [][] localFishEyeCoordinate = new int[160][2];
        for (int i=0;i<src.length;i++){
            // Source points are 0..8192 across the main window. For example, a main window at x 0
            // with width 1000 maps x 4096 to 0 + 1000*4096/8192 = 500.
            localFishEyeCoordinate[i][0] = mSubWinCoordinate[mainWinIndex][1] + mSubWinCoordinate[mainWinIndex][3] * src[i][0] / 8192;
            localFishEyeCoordinate[i][1] = mSubWinCoordinate[mainWinIndex][2] + mSubWinCoordinate[mainWinIndex][4] * src[i][1] / 8192;
        }
        return localFishEyeCoordinate;
    }
    /**
     * 是否为椭圆或者圆形
     *
     * @return
     */
    public final boolean isCircleType() {
        // True only for the four "original plus N EPTZ region" modes. These send install flag 0 to
        // the library and use polygon hit testing on the outlines.
        boolean isCircleType = correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_TWO_EPTZ_REGION) ||
                correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_THREE_EPTZ_REGION) ||
                correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_FOUR_EPTZ_REGION) ||
                correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_EIGHT_EPTZ_REGION);
        return isCircleType;
    }

    /**
     * Maps the correct mode to the row index of the main window. Modes not listed, such as
     * panorama, double panorama and the phone mode, return -1 and so get no outlines.
     */
    public final int getMainWindowID() {
        if (correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_PANORAMA_PLUS_ONE_EPTZ)) {
            return 1;
        } else if (correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_TWO_EPTZ_REGION)) {
            return 0;
        } else if (correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_THREE_EPTZ_REGION)) {
            return 0;
        } else if (correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_FOUR_EPTZ_REGION)) {
            return 0;
        } else if (correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_PANORAMA_PLUS_SIX_EPTZ_REGION)) {
            return 6;
        } else if (correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_ORIGINAL_PLUS_EIGHT_EPTZ_REGION)) {
            return 4;
        } else if (correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_PANORAMA_PLUS_THREE_EPTZ_REGION)) {
            return 0;
        } else if (correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_PANORAMA_PLUS_FOUR_EPTZ_REGION)) {
            return 0;
        } else if (correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_PANORAMA_PLUS_EIGHT_EPTZ_REGION)) {
            return 4;
        }
        return -1;
    }


    /**
     * Colors 0..7 are for ordinary windows and regions; colour 8 is given to the main window.
     */
    public static final Map<Integer, Integer> ColorIDMap = new HashMap<Integer, Integer>() {{
        put(0,Color.argb(255, 37, 253, 34));
        put(1,Color.argb(255, 21, 7, 162));
        put(2,Color.argb(255, 238, 243, 101));
        put(3,Color.argb(255, 148, 42, 176));
        put(4,Color.argb(255, 77, 192, 199));
        put(5,Color.argb(255, 104, 35, 28));
        put(6,Color.argb(255, 93, 209, 164));
        put(7,Color.argb(255, 16, 0, 0));
        put(8,Color.argb(255, 170, 39, 44));
    }};
    /**
     * Builds the snapshot the view draws. When a main window exists, it takes colour 8 and the
     * rows after it shift down one colour so the others stay contiguous. For example, with main at
     * 4, rows 0-3 get colours 0-3, row 4 gets 8, and rows 5-8 get 4-7.
     */
    public final WinCoordinateInfo getWinCoordinateInfo(){
        WinCoordinateInfo winCoordinateInfo = new WinCoordinateInfo();
        winCoordinateInfo.setChildID(childWinID);
        // Also true when both values are -1, with no selection and no main window.
        winCoordinateInfo.setSelectMainWindow(currentSelectWinID == mainWinIndex);
        Map<Integer,Integer> mWinColor = new HashMap<>();
        for (int i=0;i<mSubWinCoordinate.length;i++){
            if (mainWinIndex == -1){
                mWinColor.put(i,ColorIDMap.get(i));
            }else {
                if (i == mainWinIndex){
                    mWinColor.put(i,ColorIDMap.get(8));
                }else if (i < mainWinIndex){
                    mWinColor.put(i,ColorIDMap.get(i));
                }else {
                    mWinColor.put(i,ColorIDMap.get(i-1));
                }
            }
        }

        winCoordinateInfo.setColorIDMap(mWinColor);
        winCoordinateInfo.setSubWinCoordinateMap(mSubWinCoordinate);
        winCoordinateInfo.setMainWinID(mainWinIndex);
        // Outlines are attached only when a main window exists and showing them is enabled;
        // otherwise the field is left unset.
        if (mainWinIndex >= 0 && isShowCoordinate){
            winCoordinateInfo.setFishEyeCoordinate(mFishEyeCoordinateMap);
        }
        return winCoordinateInfo;
    }
/**外部通过touch 事件通知**/

    /**
     * 大图内部点击
     * @param x
     * @param y
     * @return
     */
    public final int getSelectWinIDInMainWindow(int x, int y) {
        // Non-circle modes convert the tap into 0..8192 units of the main window and ask the
        // library which region contains it. For example, x 250 in a main window at 0 with width
        // 1000 becomes 8192*250/1000 = 2048. The returned value is the row's id column.
        int mSelectMainWinID = -1;
        if (!isCircleType()) {
            for (int i = 0; i < mSubWinCoordinate.length; i++) {
                if (mSubWinCoordinate[i][0] != mainWinIndex) {
                    boolean selectResult = mPlayManager.fishEyeCheckPointPosition(mPlayManager.getSelectedWindowIndex(), mSubWinCoordinate[i][0],
                            8192 * (x - mSubWinCoordinate[mainWinIndex][1]) / mSubWinCoordinate[mainWinIndex][3],
                            8192 * (y - mSubWinCoordinate[mainWinIndex][2]) / mSubWinCoordinate[mainWinIndex][4]);
                    if (selectResult) {
                        mSelectMainWinID = mSubWinCoordinate[i][0];
                        return mSelectMainWinID;
                    }
                }
            }
        } else {
            // 环绕安装*
            for (int i=0;i<mFishEyeCoordinateMap.size();i++){
                // Circle modes test the stored outlines by polygon, walking keys 0..size-1. A
                // missing key gives null, and IsWithIn rejects it.
                boolean selectResult = IsWithIn(x,y,mFishEyeCoordinateMap.get(i));
                if (selectResult){
                    mSelectMainWinID = i;
                    return mSelectMainWinID;
                }
            }
        }
        return -1;
    }

    /**
     * 点击事件
     */
    public void doUserTouchClick(int x, int y) {
        // Gestures are ignored until setFishEyeType has supplied both values.
        if (installType == -1 || correctMode == -1) {
            return;
        }
        preXClick = x;
        preYClick = y;
        int touchInWindowID = getTouchInWindowID(x, y);
        currentSelectWinID = touchInWindowID;
        // A tap inside the main window resolves to the region under it, or -1 if none matches. A
        // tap elsewhere uses the touched row, or -1 outside every row.
        childWinID = (touchInWindowID == mainWinIndex && mainWinIndex >= 0) ?
                getSelectWinIDInMainWindow(preXClick, preYClick) : touchInWindowID;
        mPlayManager.setCoordinateData(mPlayManager.getSelectedWindowIndex(),getWinCoordinateInfo());
    }
    /**
     * 触摸事件
     *
     * @param x
     * @param y
     */
    public void doUserTouchBegin(int x, int y) {
        if (installType == -1 || correctMode == -1) {
            return;
        }
        //鱼眼 VR 模式
        if (isFisheyeVR()) {
            // The phone VR mode hands raw screen coordinates straight to the library.
            mPlayManager.startFishEye(mPlayManager.getSelectedWindowIndex(), x, y);
        }
        preXTouch = x;
        preYTouch = y;
    }

    public void doUserTouchMoving(int x, int y) {
        if (installType == -1 || correctMode == -1) {
            return;
        }
        // Delta since the previous move event, not since touch-down, because the anchor is moved
        // forward at the end.
        int mLocationX = x - preXTouch;
        int mLocationY = y - preYTouch;

        // Drags the selected region inside the main window. Whenever childWinID is at least 0
        // after a tap, currentSelectWinID is too, so the row lookup below has a valid index.
        if (childWinID >= 0 && mainWinIndex >= 0) {
            //在大窗口内单独移动
            int[][] fishEyeInfo = new int[160][2];
            // The delta is normalized to the touched row's size. For example, a 100 px drag in a
            // 1000 px wide row gives 8192*100/1000 = 819.
            mPlayManager.fishEyeDragPic(mPlayManager.getSelectedWindowIndex(), !isCircleType() ? 1 : 0, childWinID,
                    8192 * mLocationX / mSubWinCoordinate[currentSelectWinID][3],
                    8192 * mLocationY / mSubWinCoordinate[currentSelectWinID][4],
                    fishEyeInfo);
            // Only the dragged region's outline is replaced; the others keep their stored points.
            mFishEyeCoordinateMap.put(childWinID,changeFishEyeCoordinateLocal(fishEyeInfo));
            mPlayManager.setCoordinateData(mPlayManager.getSelectedWindowIndex(),getWinCoordinateInfo());
        } else {
            if (isCircleType()) {
                //环绕安装移动的方向
                int direction = getCircleDirection(preXTouch, preYTouch, x, y);
                // Rotation is applied to the main window, and afterwards every outline is
                // recomputed because all regions rotate with it.
                mPlayManager.fishEyeRotate(mPlayManager.getSelectedWindowIndex(), direction,mainWinIndex,new int[160][2]);
                if (mainWinIndex >=0){
                    getFishEyeCoordinate();
                }
                mPlayManager.setCoordinateData(mPlayManager.getSelectedWindowIndex(),getWinCoordinateInfo());
            } else {
                // 非大窗口滑动
                if (correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_DOUBLE_PANORAMA)) {
                    // Double panorama moves rows 0 and 1 by the same direction and step so the two
                    // halves stay aligned.
                    mPlayManager.fishEyeMove
                            (mPlayManager.getSelectedWindowIndex(), getMoveDirection(mLocationX, mLocationY)
                                    , getMoveRange(mLocationX, mLocationY), 0, new int[160][2]);
                    mPlayManager.fishEyeMove
                            (mPlayManager.getSelectedWindowIndex(), getMoveDirection(mLocationX, mLocationY)
                                    , getMoveRange(mLocationX, mLocationY), 1, new int[160][2]);
                } else if (correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_PANORAMA)) {
                    // With currentSelectWinID at -1, getMoveRange returns 0, so the move carries
                    // no distance.
                    mPlayManager.fishEyeMove
                            (mPlayManager.getSelectedWindowIndex(), getMoveDirection(mLocationX, mLocationY)
                                    , getMoveRange(mLocationX, mLocationY), currentSelectWinID, new int[160][2]);
                } else if (isFisheyeVR()) {
                    // VR dragging passes absolute coordinates, not deltas.
                    mPlayManager.doingFishEye(mPlayManager.getSelectedWindowIndex(), x, y);
                } else {
                    //居中安装模式发生变化
                    mPlayManager.fishEyeMove(mPlayManager.getSelectedWindowIndex(), getMoveDirection(mLocationX, mLocationY),
                            getMoveRange(mLocationX, mLocationY), mainWinIndex, new int[160][2]);
                    // After the main view moves, region positions change, so the outlines are
                    // rebuilt before pushing.
                    if (mainWinIndex >=0){
                        getFishEyeCoordinate();
                    }
                    mPlayManager.setCoordinateData(mPlayManager.getSelectedWindowIndex(),getWinCoordinateInfo());
                }
            }
        }
        // The anchor moves forward on every branch, including the one that dragged a region.
        preXTouch = x;
        preYTouch = y;
    }

    /**
     * 是否为鱼眼 VR 模式
     *
     * @return
     */
    public final boolean isFisheyeVR() {
        return correctMode == CorrectMode.getValue(CorrectMode.FISHEYECALIBRATE_MODE_PHONE);
    }

    /**
     * 移动的方向
     *
     * @param mLocationX
     * @param mLocationY
     * @return
     */
    public final int getMoveDirection(int mLocationX, int mLocationY) {
        // Wall mount moves vertically: 2 for a downward delta and 3 for up or zero. Other mounts
        // move horizontally: 0 for left and 1 for right or zero.
        if (installType == InstallType.getValue(InstallType.FISHEYEMOUNT_MODE_WALL)) {
            return mLocationY > 0 ? 2 : 3;
        } else {
            return mLocationX < 0 ? 0 : 1;
        }
    }

    /**
     * 移动的范围
     *
     * @param mLocationX
     * @param mLocationY
     * @return
     */
    public final int getMoveRange(int mLocationX, int mLocationY) {
        // Without a selected row there is no size to normalize against, so the move has no
        // distance.
        if (currentSelectWinID < 0) {
            return 0;
        }
        if (installType == InstallType.getValue(InstallType.FISHEYEMOUNT_MODE_WALL)) {
            // Wall mount uses the vertical delta relative to row height, in 0..8192 units.
            return 8192 * Math.abs(mLocationY) / mSubWinCoordinate[currentSelectWinID][4];
        } else {
            // Dividing before multiplying by 15 drops the remainder first. For example, 100 px in
            // a 1000 px row gives 819, times 15 = 12285.
            return 8192 * Math.abs(mLocationX) / mSubWinCoordinate[currentSelectWinID][3] * 15;
        }
    }

    /***
     * 环绕安装的移动方向
     *
     * @param preX
     * @param preY
     * @param x
     * @param y
     * @return
     */
    public final int getCircleDirection(int preX, int preY,
                                   int x, int y) {
        double angel;
        // Offsets are measured from the point (left+width/2, top+height/2) of the selected
        // row. Without a selected row there is no centre, so there is no rotation.
        if (currentSelectWinID < 0) {
            return 0;
        }
        int X1 = preX - (mSubWinCoordinate[currentSelectWinID][1] + mSubWinCoordinate[currentSelectWinID][3] / 2);
        int Y1 = preY - (mSubWinCoordinate[currentSelectWinID][2] + mSubWinCoordinate[currentSelectWinID][4] / 2);
        int X2 = x - (mSubWinCoordinate[currentSelectWinID][1] + mSubWinCoordinate[currentSelectWinID][3] / 2);
        int Y2 = y - (mSubWinCoordinate[currentSelectWinID][2] + mSubWinCoordinate[currentSelectWinID][4] / 2);
        double dX1 = X1;
        double dY1 = Y1;
        double dX2 = X2;
        double dY2 = Y2;

        // The arccosine of the normalized dot product gives the unsigned angle, 0..π, between the
        // previous and current offsets. If either offset has zero length, the division yields NaN,
        // and the int cast below turns that into 0.
        angel = Math.acos(
                (dX1 * dX2 + dY1 * dY2)
                        / (Math.sqrt(dX1 * dX1 + dY1 * dY1) * Math.sqrt(dX2 * dX2 + dY2 * dY2))
        );
        angel = angel * 180 / Math.PI;
        // The sign of the 2D cross product picks the turning sense; a zero cross product counts as
        // negative.
        int nByDri_ = (X1 * Y2 - Y1 * X2) > 0 ? 1 : (-1);


        // Degrees are scaled by 128 and signed. For example, 10 degrees with a positive cross
        // product gives 1280, and otherwise -1280.
        return (nByDri_ > 0) ? ((int) (angel * 128)) : (-(int) (angel * 128));
    }

    /**
     * 鼠标放开
     *
     * @param x
     * @param y
     */
    public void doUserTouchEnd(int x, int y) {
        if (installType == -1 || correctMode == -1) {
            return;
        }
        if (isFisheyeVR()) {
            // Ends the VR drag that doUserTouchBegin started.
            mPlayManager.endFisEye(mPlayManager.getSelectedWindowIndex());
        }
        // Clearing the selection means the next drag, without a new tap, cannot move a region and
        // falls through to the whole-view branches.
        preXTouch = 0;
        preYTouch = 0;
        currentSelectWinID = -1;
        childWinID = -1;
    }

    /**
     * 大窗口子区域放大缩小
     * @param actionFlag
     */
    public void doUserZooming(float actionFlag) {
        // Zooming needs a selected region.
        if (installType == -1 || correctMode == -1 || childWinID < 0) {
            return;
        }
        // A scale factor above 1 sends 0 and anything else sends 1; the step is always 4. The
        // outlines are rebuilt afterwards because the region's size changed.
        mPlayManager.fishEyeExtend(mPlayManager.getSelectedWindowIndex(), actionFlag > 1 ? 0 : 1, 4, childWinID,new int[160][2]);
        if (mainWinIndex >=0){
            getFishEyeCoordinate();
        }
        mPlayManager.setCoordinateData(mPlayManager.getSelectedWindowIndex(),getWinCoordinateInfo());
    }

    /**
     * 返回坐标所在的子窗口序号，不在任何子窗口内时返回 -1
     *
     * @param x
     * @param y
     * @return
     */
    public int getTouchInWindowID(int x, int y) {
        // Bounds are strict, so edges and zero-size rows never match, and the first matching row
        // wins.
        for (int i = 0; i < mSubWinCoordinate.length; i++) {
            if (x > mSubWinCoordinate[i][1] && x < (mSubWinCoordinate[i][1] + mSubWinCoordinate[i][3]) &&
                    y > mSubWinCoordinate[i][2] && y < (mSubWinCoordinate[i][2] + mSubWinCoordinate[i][4])) {
                return i;
            }
        }
        return -1;
    }



    /*****判断一个点是否在一个区域内
     * @param points 轮廓点
     * @param x      测试点
     * @param y
     * @return
     */
    public boolean IsWithIn(int x, int y, int[][] points) {
        // Ray casting: counts the polygon edges that cross the horizontal line through y to the
        // left of x.
        if (points == null || points.length == 0) {
            return false;
        }
        // Fewer than three points form a line, not an area, so nothing is inside.
        if(points.length < 3) { //画线时的处理
            return false;
        }
        double lat = y;
        int pCount = points.length;
        int crossCount = 0;
        for (int i = 0; i < pCount; i++) {
            double sx;
            double sy;
            double tx;
            double ty;
            if (i == pCount - 1) {
                sx = points[i][0];
                sy = points[i][1];
                tx = points[0][0];
                ty = points[0][1];
            } else {
                sx = points[i][0];
                sy = points[i][1];
                tx = points[i + 1][0];
                ty = points[i + 1][1];
            }
            // 判断线段两端点是否在射线两侧
            if ((lat >= sy && lat < ty) || (lat >= ty && lat < sy)) {
                // The half-open test above already rules out equal sy and ty, so horizontal edges
                // never reach the division.
                double dy = sy - ty;
                // 射线穿过多边形的边界
                if (Math.abs(dy) > 0 && sx - (sx - tx) * (sy - lat) / dy < x) {
                    crossCount++;
                }
            }
        }
        // An odd crossing count means the point is inside.
        return crossCount % 2 != 0;

    }
}

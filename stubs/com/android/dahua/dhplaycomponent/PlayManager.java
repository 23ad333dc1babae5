/*
 * Stand-in for the player engine's PlayManager (a renderer on native libraries that no registry
 * serves). It draws no video: it keeps the camera of each window and the play, audio, talk, record,
 * PTZ and layout state, and calls the listeners as the player would. A played window reports
 * start request, play ready, first frame and played; while it plays, it reports received stream
 * bytes every half second, and a playback camera its position (and the end of its range). Pages
 * hold getPageCellNumber() windows. Touches on the PlayWindow select a window (a second tap
 * maximises or restores it), drive PTZ or sit position where enabled, move a window after a long
 * press, and change page on a sideways swipe. Snapshots and record thumbnails are written as plain
 * grey JPEG pictures, records as files of the bytes received (folders are made as needed).
 */
package com.android.dahua.dhplaycomponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.android.dahua.dhplaycomponent.audiotalk.AudioTalker;
import com.android.dahua.dhplaycomponent.audiotalk.param.AudioBaseTalk;
import com.android.dahua.dhplaycomponent.camera.PBCamera.CloudBasePBCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.DPSPBCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.LCPBCamera;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.common.PlayStatusType;
import com.android.dahua.dhplaycomponent.common.PtzOperation;
import com.android.dahua.dhplaycomponent.playManagerInner.AudioTalkerListener;
import com.android.dahua.dhplaycomponent.playManagerInner.WindowChannelInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.ControlType;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayManager extends PlayManagerProxy {
    static final int TICK_MS = 500;
    /** Stream bytes a playing window receives per tick at speed 1 (about 1 Mb/s). */
    static final int BYTES_PER_TICK = 64 * 1024;

    private final Map<Integer, WindowChannelInfo> windows = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IMediaPlayListener listener;
    private IPTZListener ptzListener;
    private ITalkListener talkListener;
    private IOperationListener operationListener = new IOperationListener();
    private PlayWindow playWindow;
    private int windowCount = 1;
    private int cellNumber = 1;
    private int currentPage;
    private int cellNumberBeforeMax = -1;
    public boolean logEnable;
    public boolean freezeMode;
    public boolean videoFitXY;
    public int borderColor;
    private boolean ticking;

    public void init(Context context, PlayWindow playWindow) {
        init(context, 1, 1, playWindow);
    }

    public void init(Context context, int windowCount, int cellNumber, PlayWindow playWindow) {
        this.playWindow = playWindow;
        this.windowCount = Math.max(1, windowCount);
        this.cellNumber = Math.max(1, cellNumber);
        playWindow.manager = this;
        updateWindow();
    }

    public void uninit() {
        stopAll(false, false);
        windows.clear();
    }

    public void setCellWindowBorderWidth(int width) {
    }

    public void setCellWindowBorder(int color) {
        borderColor = color;
    }

    public void setVideoFitXY(boolean fitXY) {
        videoFitXY = fitXY;
    }

    public void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public void setFreezeMode(Boolean freeze) {
        freezeMode = freeze;
    }

    public void setOnMediaPlayListener(IMediaPlayListener listener) {
        this.listener = listener;
    }

    public void setOnPTZListener(IPTZListener listener) {
        ptzListener = listener;
    }

    public void setOnTalkListener(ITalkListener listener) {
        talkListener = listener;
    }

    public void setOnOperationListener(IOperationListener listener) {
        operationListener = listener == null ? new IOperationListener() : listener;
    }

    public void setViewProportion(int winIndex, int width, int height) {
    }

    // ---- cameras

    public int addCamera(int winIndex, Camera camera) {
        if (camera == null || winIndex < 0) {
            return -1;
        }
        windowCount = Math.max(windowCount, winIndex + 1);
        windows.put(winIndex, new WindowChannelInfo(camera));
        updateWindow();
        return 0;
    }

    /** Puts the cameras in the windows of the current page, from its first window on. */
    public void addCameras(List<Camera> cameras) {
        for (int i = 0; i < cameras.size(); i++) {
            addCamera(currentPage * cellNumber + i, cameras.get(i));
        }
    }

    public int onlyUpdateCameraInfo(int winIndex, Camera camera) {
        WindowChannelInfo info = windows.get(winIndex);
        if (info == null) {
            return -1;
        }
        info.camera = camera;
        return 0;
    }

    public WindowChannelInfo getWindowChannelInfo(int winIndex) {
        return windows.get(winIndex);
    }

    public Camera getCamera(int winIndex) {
        WindowChannelInfo info = windows.get(winIndex);
        return info == null ? null : info.camera;
    }

    public void removeStop(int winIndex, boolean async) {
        stop(winIndex, false);
        windows.remove(winIndex);
    }

    public void removeAll(boolean async) {
        stopAll(false, false);
        windows.clear();
    }

    // ---- playing

    public int play(final int winIndex) {
        final WindowChannelInfo info = windows.get(winIndex);
        if (info == null) {
            return -1;
        }
        info.playing = true;
        info.paused = false;
        long[] range = range(info.camera);
        if (range != null) {
            info.beginTime = range[0];
            info.endTime = range[1];
            info.time = range[0];
        }
        status(winIndex, info, PlayStatusType.eStreamStartRequest);
        status(winIndex, info, PlayStatusType.eStatusPlayReady);
        handler.post(() -> {
            if (info.playing) {
                info.played = true;
            }
        });
        status(winIndex, info, PlayStatusType.ePlayFirstFrame);
        status(winIndex, info, PlayStatusType.eStreamPlayed);
        if (range != null) {
            handler.post(() -> {
                if (listener != null && info.playing) {
                    listener.onFileTime(winIndex, info.beginTime, info.endTime);
                }
            });
        }
        tick();
        return 0;
    }

    /** Plays every window of the current page that holds a camera. */
    public void playCurPage() {
        for (int i = currentPage * cellNumber; i < (currentPage + 1) * cellNumber; i++) {
            if (windows.containsKey(i)) {
                play(i);
            }
        }
    }

    private void status(int winIndex, WindowChannelInfo info, PlayStatusType type) {
        handler.post(() -> {
            if (listener != null && windows.get(winIndex) == info && (info.playing || type == PlayStatusType.ePlayEnd)) {
                listener.onPlayStatusCallback(winIndex, type, 0);
            }
        });
    }

    /** The playback range of a playback camera, in seconds; null for a live one. */
    private static long[] range(Camera camera) {
        if (camera instanceof LCPBCamera) {
            return new long[]{((LCPBCamera) camera).getCameraParam().getStartTime(), ((LCPBCamera) camera).getCameraParam().getEndTime()};
        } else if (camera instanceof DPSPBCamera && ((DPSPBCamera) camera).getCameraParam().getPlayBackInfo() != null) {
            return new long[]{((DPSPBCamera) camera).getCameraParam().getPlayBackInfo().getBeginTime(),
                    ((DPSPBCamera) camera).getCameraParam().getPlayBackInfo().getEndTime()};
        } else if (camera instanceof CloudBasePBCamera) {
            return new long[]{((CloudBasePBCamera) camera).param.getBeginTime(), ((CloudBasePBCamera) camera).param.getEndTime()};
        }
        return null;
    }

    private void tick() {
        if (ticking) {
            return;
        }
        ticking = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean any = false;
                for (Map.Entry<Integer, WindowChannelInfo> entry : new HashMap<>(windows).entrySet()) {
                    WindowChannelInfo info = entry.getValue();
                    if (!info.playing || info.paused) {
                        continue;
                    }
                    any = true;
                    int winIndex = entry.getKey();
                    if (listener != null) {
                        listener.onReceiveData(winIndex, (int) (BYTES_PER_TICK * info.speed));
                    }
                    if (info.endTime > info.beginTime) {
                        long before = info.time;
                        info.time = Math.min(info.endTime, info.time + Math.max(1, Math.round(info.speed * TICK_MS / 1000f)));
                        if (listener != null && info.time != before) {
                            listener.onPlayTime(winIndex, info.time);
                        }
                        if (info.time >= info.endTime) {
                            status(winIndex, info, PlayStatusType.ePlayEnd);
                        }
                    }
                }
                ticking = any;
                if (any) {
                    handler.postDelayed(this, TICK_MS);
                }
            }
        }, TICK_MS);
    }

    public boolean isPlaying(int winIndex) {
        WindowChannelInfo info = windows.get(winIndex);
        return info != null && info.playing && !info.paused;
    }

    public boolean isPlayed(int winIndex) {
        WindowChannelInfo info = windows.get(winIndex);
        return info != null && info.playing && info.played;
    }

    public int stop(int winIndex, boolean keepLastFrame) {
        WindowChannelInfo info = windows.get(winIndex);
        if (info == null) {
            return -1;
        }
        if (info.talker != null) {
            stopTalk(winIndex);
        }
        if (info.recordPaths != null) {
            stopRecord(winIndex);
        }
        info.playing = info.played = info.paused = info.audio = false;
        return 0;
    }

    public int stopAsync(int winIndex) {
        return stop(winIndex, false);
    }

    public void stopAll(boolean keepLastFrame, boolean async) {
        for (int winIndex : windows.keySet()) {
            stop(winIndex, keepLastFrame);
        }
    }

    public void showPlayStop(int winIndex, PlayStatusType type) {
        stop(winIndex, false);
    }

    public int pause(int winIndex, boolean pause) {
        WindowChannelInfo info = windows.get(winIndex);
        if (info == null || !info.playing) {
            return -1;
        }
        info.paused = pause;
        status(winIndex, info, pause ? PlayStatusType.eStatusPauseReady : PlayStatusType.eStatusPlayReady);
        tick();
        return 0;
    }

    public int resume(int winIndex) {
        return pause(winIndex, false);
    }

    public boolean isPause(int winIndex) {
        WindowChannelInfo info = windows.get(winIndex);
        return info != null && info.paused;
    }

    public int setPlaySpeed(int winIndex, float speed) {
        WindowChannelInfo info = windows.get(winIndex);
        if (info == null || speed <= 0) {
            return -1;
        }
        info.speed = speed;
        return 0;
    }

    public float getPlaySpeed(int winIndex) {
        WindowChannelInfo info = windows.get(winIndex);
        return info == null ? 1 : info.speed;
    }

    /** Moves a playback window to a time (seconds) within its range. */
    public int seekByTime(int winIndex, int time) {
        WindowChannelInfo info = windows.get(winIndex);
        if (info == null || !info.playing) {
            return -1;
        }
        if (time < info.beginTime || time > info.endTime) {
            status(winIndex, info, PlayStatusType.eSeekCrossBorder);
            return -1;
        }
        info.time = time;
        status(winIndex, info, PlayStatusType.eSeekSuccess);
        return 0;
    }

    // ---- audio and talk

    public int openAudio(int winIndex) {
        WindowChannelInfo info = windows.get(winIndex);
        if (info == null) {
            return -1;
        }
        info.needOpenAudio = true;
        info.audio = info.playing;
        return info.audio ? 0 : -1;
    }

    public int closeAudio(int winIndex) {
        WindowChannelInfo info = windows.get(winIndex);
        if (info == null) {
            return -1;
        }
        info.audio = info.needOpenAudio = false;
        return 0;
    }

    public boolean isOpenAudio(int winIndex) {
        WindowChannelInfo info = windows.get(winIndex);
        return info != null && info.audio;
    }

    public boolean isNeedOpenAudio(int winIndex) {
        WindowChannelInfo info = windows.get(winIndex);
        return info != null && info.needOpenAudio && !info.audio;
    }

    public int startTalk(int winIndex, AudioBaseTalk talk) {
        WindowChannelInfo info = windows.get(winIndex);
        if (info == null || talk == null || info.talker != null) {
            return -1;
        }
        info.talker = new AudioTalker(talk);
        info.talker.setListener(new AudioTalkerListener(winIndex, talkListener, this));
        return info.talker.startTalk();
    }

    /** The talk runs: sampling the microphone starts. */
    public boolean talkSuccess(int winIndex) {
        WindowChannelInfo info = windows.get(winIndex);
        if (info == null || info.talker == null) {
            return false;
        }
        info.talker.startSampleAudio();
        info.talking = true;
        return true;
    }

    public int stopTalk(int winIndex) {
        WindowChannelInfo info = windows.get(winIndex);
        if (info == null || info.talker == null) {
            return -1;
        }
        info.talker.stopSampleAudio();
        info.talker.stopTalk();
        info.talker.destroy();
        info.talker = null;
        info.talking = false;
        return 0;
    }

    public boolean isTalking(int winIndex) {
        WindowChannelInfo info = windows.get(winIndex);
        return info != null && info.talking;
    }

    // ---- record and snapshot

    /** paths: the record file, then its thumbnail picture. */
    public int startRecord(int winIndex, String[] paths, int type, int a, int b) {
        WindowChannelInfo info = windows.get(winIndex);
        if (info == null || !info.playing || info.recordPaths != null || !picture(paths[1])) {
            return -1;
        }
        info.recordPaths = paths;
        info.recordStart = System.currentTimeMillis();
        return 0;
    }

    public int stopRecord(int winIndex) {
        WindowChannelInfo info = windows.get(winIndex);
        if (info == null || info.recordPaths == null) {
            return -1;
        }
        long seconds = Math.max(1, (System.currentTimeMillis() - info.recordStart) / 1000);
        try (FileOutputStream out = open(info.recordPaths[0])) {
            out.write(new byte[(int) (seconds * BYTES_PER_TICK * 1000 / TICK_MS)]);
        } catch (IOException e) {
            return -1;
        } finally {
            info.recordPaths = null;
        }
        return 0;
    }

    public boolean isRecording(int winIndex, int type) {
        WindowChannelInfo info = windows.get(winIndex);
        return info != null && info.recordPaths != null;
    }

    public int snapShot(int winIndex, String path, boolean isThumb) {
        WindowChannelInfo info = windows.get(winIndex);
        return info != null && info.playing && picture(path) ? 0 : -1;
    }

    private static boolean picture(String path) {
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = open(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return false;
        }
    }

    private static FileOutputStream open(String path) throws IOException {
        File parent = new File(path).getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return new FileOutputStream(path);
    }

    // ---- PTZ, electronic zoom, sit position

    public int setEnablePtz(int winIndex, Boolean enable) {
        WindowChannelInfo info = windows.get(winIndex);
        if (info == null || info.camera.isPlayback()) {
            return -1;
        }
        info.ptz = enable;
        return 0;
    }

    public boolean isOpenPtz(int winIndex) {
        WindowChannelInfo info = windows.get(winIndex);
        return info != null && info.ptz;
    }

    public int setEnableElectronZoom(int winIndex, Boolean enable) {
        WindowChannelInfo info = windows.get(winIndex);
        if (info == null) {
            return -1;
        }
        info.electronZoom = enable;
        return 0;
    }

    public int setEnableSitPosition(int winIndex, Boolean enable) {
        WindowChannelInfo info = windows.get(winIndex);
        if (info == null || info.camera.isPlayback()) {
            return -1;
        }
        info.sitPosition = enable;
        return 0;
    }

    public boolean isOpenSitPosition(int winIndex) {
        WindowChannelInfo info = windows.get(winIndex);
        return info != null && info.sitPosition;
    }

    // ---- toolbar and picture shown on a window

    public void setToolbarText(int winIndex, String text) {
        WindowChannelInfo info = windows.get(winIndex);
        if (info != null) {
            info.toolbarText = text;
        }
    }

    public void setToolbarExInfo(int winIndex, String text) {
        WindowChannelInfo info = windows.get(winIndex);
        if (info != null) {
            info.toolbarExInfo = text;
        }
    }

    public void setToolbarVisible(int winIndex, int visibility) {
        WindowChannelInfo info = windows.get(winIndex);
        if (info != null) {
            info.toolbarVisibility = visibility;
        }
    }

    public void setWindowImage(int winIndex, Bitmap image) {
        WindowChannelInfo info = windows.get(winIndex);
        if (info != null) {
            info.image = image;
        }
    }

    // ---- layout: split, pages, maximised window

    public int getPageCellNumber() {
        return cellNumber;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return (windowCount + cellNumber - 1) / cellNumber;
    }

    /** Shows cellNumber windows a page, on the page that holds winIndex. */
    public void setSplitMode(int cellNumber, Integer winIndex) {
        if (cellNumber < 1) {
            return;
        }
        int preCellNumber = this.cellNumber;
        int prePage = currentPage;
        this.cellNumber = cellNumber;
        currentPage = (winIndex == null ? selectedWindowIndex : winIndex) / cellNumber;
        updateWindow();
        operationListener.onSplitNumber(cellNumber, currentPage, preCellNumber, prePage);
    }

    public void maximizeWindow(int winIndex) {
        if (cellNumberBeforeMax < 0) {
            cellNumberBeforeMax = cellNumber;
            setSplitMode(1, winIndex);
        }
    }

    public void resumeWindow(int winIndex) {
        if (cellNumberBeforeMax > 0) {
            int restore = cellNumberBeforeMax;
            cellNumberBeforeMax = -1;
            setSplitMode(restore, winIndex);
        }
    }

    public boolean isWindowMax() {
        return cellNumberBeforeMax > 0;
    }

    private void changePage(int page) {
        if (page < 0 || page >= getPageCount() || page == currentPage) {
            return;
        }
        int prePage = currentPage;
        currentPage = page;
        updateWindow();
        operationListener.onPageChange(currentPage, prePage, 0);
    }

    private void updateWindow() {
        if (playWindow != null) {
            playWindow.currentPage = currentPage;
            playWindow.pageCount = getPageCount();
        }
    }

    // ---- touches on the PlayWindow

    private int touchWindow = -1;
    private float downX;
    private float downY;
    private PtzOperation ptzOperation;
    private boolean sitting;
    private boolean movingWindow;
    private long lastTapTime;
    private int lastTapWindow = -1;

    /** The window at a point of the PlayWindow. */
    private int windowAt(PlayWindow view, float x, float y) {
        int columns = (int) Math.ceil(Math.sqrt(cellNumber));
        int rows = (cellNumber + columns - 1) / columns;
        int column = Math.min(columns - 1, (int) (x * columns / Math.max(1, view.getWidth())));
        int row = Math.min(rows - 1, (int) (y * rows / Math.max(1, view.getHeight())));
        return currentPage * cellNumber + Math.min(cellNumber - 1, row * columns + column);
    }

    public boolean onTouch(PlayWindow view, MotionEvent event) {
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        boolean moved = Math.abs(dx) > 20 || Math.abs(dy) > 20;
        WindowChannelInfo info = windows.get(touchWindow);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchWindow = windowAt(view, event.getX(), event.getY());
                downX = event.getX();
                downY = event.getY();
                ptzOperation = null;
                sitting = movingWindow = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved || info == null && !movingWindow) {
                    return true;
                }
                if (info != null && info.ptz && ptzListener != null) {
                    if (ptzOperation == null) {
                        ptzOperation = Math.abs(dx) > Math.abs(dy) ? (dx > 0 ? PtzOperation.right : PtzOperation.left)
                                : (dy > 0 ? PtzOperation.down : PtzOperation.up);
                        ptzListener.onPTZControl(touchWindow, ptzOperation, true, false);
                    }
                } else if (info != null && info.sitPosition) {
                    if (!sitting) {
                        sitting = true;
                        operationListener.onStartSitPosition(touchWindow, downX, downY);
                    }
                    operationListener.onDoingSitPosition(touchWindow, event.getX(), event.getY());
                } else if (event.getEventTime() - event.getDownTime() >= 500 || movingWindow) {
                    if (!movingWindow) {
                        movingWindow = true;
                        operationListener.onMoveWindowBegin(touchWindow);
                    }
                    operationListener.onMovingWindow(touchWindow, event.getRawX(), event.getRawY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (ptzOperation != null) {
                    ptzListener.onPTZControl(touchWindow, ptzOperation, false, false);
                } else if (sitting) {
                    operationListener.onStopSitPosition(touchWindow, event.getX(), event.getY());
                } else if (movingWindow) {
                    operationListener.onMoveWindowEnd(touchWindow, event.getRawX(), event.getRawY());
                } else if (moved && Math.abs(dx) > Math.abs(dy)) {
                    changePage(currentPage + (dx < 0 ? 1 : -1));
                } else if (!moved) {
                    tap(touchWindow, event.getEventTime());
                }
                return true;
            default:
                return true;
        }
    }

    private void tap(int winIndex, long time) {
        WindowChannelInfo info = windows.get(winIndex);
        if (info != null && !info.playing) {
            operationListener.onControlClick(winIndex, ControlType.Control_Replay);
        }
        if (winIndex != selectedWindowIndex) {
            int old = selectedWindowIndex;
            selectedWindowIndex = winIndex;
            operationListener.onSelectWinIndexChange(winIndex, old);
        }
        operationListener.onWindowSelected(winIndex);
        if (winIndex == lastTapWindow && time - lastTapTime < 300) {
            if (!operationListener.onWindowDBClick(winIndex, 0)) {
                if (isWindowMax()) {
                    resumeWindow(winIndex);
                } else {
                    maximizeWindow(winIndex);
                }
            }
            lastTapWindow = -1;
        } else {
            lastTapWindow = winIndex;
            lastTapTime = time;
        }
    }
}

/*
 * Hosts a multi-window video player inside a Flutter-embedded Android view, wiring a PlayManager
 * to the inflated PlayWindow grid. Flutter method calls reach the player through
 * ReceiveCommandWrapper, and player callbacks go back out through the event sink held by
 * DispatchEventWrapper. Construction inflates the layout, sizes the window to 4:3 of the screen
 * width and runs a first init. initPlayer must then run to re-init with the caller's window and
 * split counts and to attach the listeners that drive status, bitrate, PTZ, talk and
 * drag-to-remove events. Per-window state is shared through mCameraExInfoMap (channel names and
 * loading images) and windowSpeedList (byte counts for bitrate), while mTips holds one page dot
 * per page.
 */
package com.talberel.fplugin.dhplayer_component_plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dahua.dhplaycomponent.IMediaPlayListener;
import com.android.dahua.dhplaycomponent.IPTZListener;
import com.android.dahua.dhplaycomponent.ITalkListener;
import com.android.dahua.dhplaycomponent.PlayManager;
import com.android.dahua.dhplaycomponent.camera.PBCamera.LCPBCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.LCPBRecordFileInfo;
import com.android.dahua.dhplaycomponent.camera.RTCamera.CommunityCloudRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.LCRTCamera;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.common.PlayStatusType;
import com.android.dahua.dhplaycomponent.common.PtzOperation;
import com.android.dahua.dhplaycomponent.common.PtzZoomState;
import com.android.dahua.dhplaycomponent.common.TalkResultType;
import com.android.dahua.dhplaycomponent.playManagerInner.WindowChannelInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.ControlType;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.talberel.fplugin.dhplayer_component_plugin.been.CameraExInfo;
import com.talberel.fplugin.dhplayer_component_plugin.utils.BitmapUtil;
import com.talberel.fplugin.dhplayer_component_plugin.utils.UIUtil;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RCTDHPlayer extends RelativeLayout {
    /**
     * Created in initView and re-initialised by initPlayer; nearly every method below dereferences
     * it without a null check, so it must exist before they run.
     */
    public PlayManager mPlayManager;

    /**
     * 页数超过此值时，页码指示改用文字显示
     */
    public static final int WINDOW_COUNT_TO_SHOW_TEXT                   = 8;

    /**
     * The grid view handed to PlayManager.init; forcePlayerLayout overwrites its layout params on
     * every size change.
     */
    public       PlayWindow                    mPlayWin;
    /**
     * One dot per page, rebuilt by initTipsView; a dot's list position equals its page number,
     * which setCurrentTip relies on.
     */
    public List<ImageView>                     mTips                     = new ArrayList<>();
    /**
     * When true, switchPageTips returns early and the stream-start callback skips writing the
     * channel name into the toolbar.
     */
    public boolean                             hidebgviewPageIndicator   = false;

    /**
     * Made visible on ePlayFailed; its click handler restarts window 0 only.
     */
    public RelativeLayout                      imgRefresh;

    /**
     * Gates all three drag-to-trash methods; when false, removeCameraEnd always reports that
     * nothing was removed.
     */
    public boolean                             needRemoveCameraByTrash   = true;
    public LinearLayout                        llDeleteLayout;
    public TextView                            tvTagSwitchText;
    public LinearLayout                        llTagSwitchDot;
    public ImageView                           ivDeleteImg;
    public TextView                            ivDeleteTv;
    /**
     * Keyed by window index and filled by addCameraExInfo; a later call for the same index
     * replaces the entry. It is read on eStreamStartRequest to get the toolbar channel name.
     */
    public Map<Integer, CameraExInfo>          mCameraExInfoMap          = new HashMap<>();
    /**
     * Holds at most one WindowSpeed per window index, appended the first time data arrives for
     * that index; nothing here removes entries.
     */
    public List<WindowSpeed>                   windowSpeedList           = new ArrayList<>();
    /**
     * Capture thumbnails and their duration labels are added to this container, not to the play
     * window itself.
     */
    public ViewGroup                           mPlayContainerView;

    /**
     * Created in initView, so receiveCommand can be used as soon as construction returns.
     */
    public ReceiveCommandWrapper mReceiveCommandWrapper;


    /**
     * Every listener attached in initPlayer sends through this wrapper; events reach Flutter only
     * after setEventListen has handed it a sink.
     */
    public DispatchEventWrapper mDispatchEventWrapper;

    /**
     * All three constructors funnel into initView, so every instance has the same views and a
     * first-pass PlayManager.
     */
    public RCTDHPlayer(Context context) {
        super(context);
        initView(context);
    }

    public RCTDHPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RCTDHPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    //---------------------------custom event must declare this----------------------------
    public void setEventListen(Object o, EventChannel.EventSink sink) {
        // The first argument is ignored; only the sink is kept.
        mDispatchEventWrapper.setEventSink(sink);
    }

    public void receiveCommand(MethodCall call, MethodChannel.Result result) {
        // Passes this view so the wrapper can act on the player and fields of this instance.
        mReceiveCommandWrapper.receiveCommand(this, call, result);
    }

    //--------------------------------------------------------------------------------

    public final void initView(Context context) {
        // The wrappers are built before anything else because the refresh click handler and later
        // listeners call into mDispatchEventWrapper.
        mReceiveCommandWrapper = new ReceiveCommandWrapper();
        mDispatchEventWrapper = new DispatchEventWrapper();
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the parent attaches the layout's children directly to this
        // RelativeLayout, which is why the lookups below search from root.
        View root = inflate.inflate(R.layout.layout_media_play, this);

        mPlayContainerView = root.findViewById(R.id.play_window_container);
        mPlayWin = root.findViewById(R.id.play_window);
        imgRefresh = root.findViewById(R.id.layout_refresh);
        //隐藏工具栏
        mPlayWin.setToolbarHeight(0);

        // Lookups here may return null if the layout lacks an id; the page-indicator code
        // null-checks these views before use.
        initIndectorView(root);

        // 删除控件
        initDeleteView(root);

        // 获取屏幕分辨率，按4:3设置播放窗口尺寸
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        int width = point.x;
        // Integer math truncates, e.g. a 1080-pixel-wide screen gives 1080 × 810, and 1081 also
        // gives 810 (3243 / 4 = 810.75). onSizeChanged later replaces this with the view's real
        // size.
        int height = width*3/4;
        forcePlayerLayout(width,height);

        //初始化播放库
        int split = 4;              //每页窗口个数

        mPlayManager = new PlayManager();
        // First init with 64 windows and 4 per page; initPlayer calls init again with the counts
        // the caller asks for.
        mPlayManager.init(getContext(), 64, split, mPlayWin);
        /**设置填充方式*/
        mPlayManager.setVideoFitXY(true);
        /**设置边框颜色*/
        mPlayManager.setCellWindowBorder(Color.BLACK);
        // Hides the refresh overlay, then stops and replays window 0; the stop has to come before
        // play so the window restarts rather than continuing a stale session.
        imgRefresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("30847", "onClick: 点击了刷新" + mPlayManager.getCamera(0));

                //隐藏刷新按钮
                RCTDHPlayer.this.setRefresh(false);
                //停止当前预览设备
                mPlayManager.stop(0, true);
                //播放设备
                mPlayManager.play(0);
            }
        });
    }
    /**
     * Shows or hides the refresh overlay; GONE is used so the hidden overlay takes no layout
     * space.
     */
    public void setRefresh(boolean flag) {
        if (flag) {
            imgRefresh.setVisibility(VISIBLE);
        } else {
            imgRefresh.setVisibility(GONE);
        }
    }

    /**
     * 初始化删除
     *
     * @param root
     */
    public final void initDeleteView(View root) {
        // These may be null when the layout lacks the ids; every drag-to-remove method checks them
        // before use.
        llDeleteLayout = (LinearLayout) root.findViewById(R.id.play_online_channel_delete);
        ivDeleteImg = (ImageView) root.findViewById(R.id.play_online_channel_delete_img);
        ivDeleteTv = (TextView) root.findViewById(R.id.play_online_channel_delete_tv);
    }

    /**
     * Shows a short-lived thumbnail of a capture file at the bottom-left of the container, plus a
     * duration label when mode is 1. Tapping the thumbnail sends a snap event carrying the same
     * window index, path and mode. Both views fade from full opacity over 5 seconds and are set to
     * GONE after 4 seconds.
     */
    public void initCaptureView(int windowIndex, String captureImageName, int mode, long time) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Sizes are based on a 16:9 frame of the display width, then a third of that, e.g. width
        // 1080 gives height 607, so the thumbnail is 360 × 202.
        int height = width * 9 / 16;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.inPurgeable = true;
        opts.inInputShareable = true;

        ImageView captureView = new ImageView(getContext());
        TextView tv = new TextView(getContext());
        final int w = width / 3;
        int h = height / 3;
        captureView.setLayoutParams(new LayoutParams(w, h));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Places the thumbnail 10 dp from the left and 25 dp above the bottom of the container.
        params.setMargins(dip2px(10), 0, 0, dip2px(25));
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.height = h;
        params.width = w;
        captureView.bringToFront();
        //添加图片控件
        mPlayContainerView.addView(captureView, params);
        //显示截图
        captureView.setImageBitmap(BitmapUtil.decodeSampledBitmapFromFile(captureImageName, params.width, params.height));
        // The label view is created for every mode so the animation and hide code below can use it
        // without a check, but it is only added to the container in this branch.
        if (mode == 1) {
            Drawable drawable = getResources().getDrawable(R.mipmap.files_video);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            //时间展示部分
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(10);
            // setCompoundDrawables draws with the bounds already on the drawable, which is why
            // they were set just above.
            tv.setCompoundDrawables(drawable, null, null, null);
            // The time is treated as seconds, e.g. 75 becomes 00:01:15.
            tv.setText(lengthTime(time));
            tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            tv.setLayoutParams(new LayoutParams(w, dip2px(15)));
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Offsets of 15 dp left and 30 dp bottom put the label over the lower-left corner of
            // the thumbnail, which sits at 10 dp and 25 dp.
            params2.setMargins(dip2px(15), 0, dip2px(5), dip2px(30));
            params2.addRule(ALIGN_PARENT_BOTTOM);
            tv.bringToFront();
            mPlayContainerView.addView(tv, params2);
        }

        captureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mDispatchEventWrapper.sendSnapEvent(windowIndex,captureImageName,mode);
            }
        });

        // fillAfter is not set, so the views would snap back to full opacity when the fade ends;
        // hiding them at 4000 ms, before the 5000 ms fade completes, avoids that flash.
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(5000);
        captureView.startAnimation(anim);
        tv.startAnimation(anim);
        //-------------定时隐藏截图----------------
        captureView.postDelayed(new Runnable() {
            @Override
            public void run() {
                captureView.setVisibility(GONE);
                tv.setVisibility(GONE);
                captureView.setImageBitmap(null);
                mPlayContainerView.removeView(captureView);
                mPlayContainerView.removeView(tv);
            }
        }, 4000);
    }

    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds to nearest, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5, which becomes 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public int sp2px(float spValue) {
        final float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        // Same rounding as dip2px, but uses scaledDensity, which includes the user's font-size
        // setting.
        return (int) (spValue * fontScale + 0.5f);
    }

    // 时间长度
    public String lengthTime(long time) {
        // Formats a count of seconds as HH:MM:SS; zero or negative gives 00:00:00. Hours do not
        // wrap, e.g. 3725 becomes 01:02:05 and 40000 becomes 11:06:40.
        if (time > 0) {
            int i = (int) time;
            int s = i % 60;
            int m = i / 60 % 60;
            int h = i / 3600;
            // Values above 9 are concatenated as plain numbers, while smaller ones get a leading
            // "0", so each field shows at least two digits.
            return (h > 9 ? h : "0" + h) + ":" + (m > 9 ? m : "0" + m) + ":" + (s > 9 ? s : "0" + s);
        } else {
            return "00:00:00";
        }
    }

    /**
     * 初始化指示图标
     *
     * @param root
     */
    public final void initIndectorView(View root) {
        // These two views are alternatives: text for many pages, dots for few, chosen in
        // switchPageTips.
        tvTagSwitchText = (TextView) root.findViewById(R.id.play_module_tag_switch_text);
        llTagSwitchDot = (LinearLayout) root.findViewById(R.id.play_module_tag_switch_dot);
    }
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w,h,oldw,oldh);
        // Once the view is measured, the play window is stretched to this view's full size,
        // replacing the 4:3 size set during initView.
        forcePlayerLayout(w,h);
    }

    /**
     * 强制设置播放窗口的宽高
     */
    public void forcePlayerLayout(int width,int height) {
        Log.i("TAG","forcePlayerLayout>>:"+"width:"+width+",height:"+height);
        // Relies on mPlayWin already having layout params, which it does because it was inflated
        // inside this layout.
        ViewGroup.LayoutParams layoutParams = mPlayWin.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mPlayWin.setLayoutParams(layoutParams);
        // Both the layout params and PlayWindow's own forceLayout receive the explicit size, so
        // the grid is resized along with the view.
        mPlayWin.forceLayout(width,height);
    }

    /**
     * Re-initialises the player with the caller's total window count and windows per page, then
     * attaches all listeners; no play, PTZ, talk or window events reach Flutter until this has
     * run.
     */
    public void initPlayer(int windowCount,int split) {
        mPlayManager.init(getContext(), windowCount, split, mPlayWin);
        mPlayManager.setLogEnable(true);

        mPlayManager.setOnMediaPlayListener(new IMediaPlayListener() {
            // Set per window by onPlayTime to the last played time plus 2 and read on ePlayEnd to
            // pick the next record file; onFileTime stores the file's end time in mEndTime.
            public final Map<Integer, Long> mCurrentEndTimeMap = new ConcurrentHashMap<>();
            public long mEndTime = 0L;

            @Override
            public void onPlayStatusCallback(int windowIndex, PlayStatusType type, int code) {
                Log.e("30847","----PlayStatusType.type-------"+type+",-------code-----"+code);

                //发送播放状态
                if (type != PlayStatusType.ePlayEnd) {
                    RCTDHPlayer.this.mDispatchEventWrapper.sendPlayStatusEvent(windowIndex,type);

                }

                // At stream start, the toolbar gets the window's channel name and the page dots
                // are rebuilt on the UI thread.
                if (type == PlayStatusType.eStreamStartRequest) {
                    if (!hidebgviewPageIndicator) {
                        setToolbarText(windowIndex);
                    }
                    UIUtil.runOnUIThread(() -> refreshTagView(true));
                }//打开音频
                else if (type == PlayStatusType.eStatusPlayReady) {
                    // Audio is opened only when the manager reports that this window should start
                    // with sound.
                    if (mPlayManager.isNeedOpenAudio(windowIndex)) {
                        //根据是否需要默认开启音频去做的处理
                        mPlayManager.openAudio(windowIndex);
                    }
                } else if (type == PlayStatusType.ePlayEnd) {
                    Long storedEndTime = mCurrentEndTimeMap.get(windowIndex);
                    long currentEndTime = storedEndTime != null ? storedEndTime : 0L;
                    Log.e("30847","----PlayStatusType.ePlayEnd-------"+currentEndTime);
                    //录像播放完成
                    WindowChannelInfo windowChannelInfo = mPlayManager.getWindowChannelInfo(windowIndex);
                    if (windowChannelInfo != null) {
                        Camera camera = windowChannelInfo.getCameraParam();
                        if (camera != null && camera instanceof LCPBCamera) {
                            LCPBCamera lcpbCamera = (LCPBCamera) camera;
                            List<LCPBRecordFileInfo> recordFilelist = lcpbCamera.getCameraParam().getRecordFilelist();
                            // Example: with files 100–200 and 300–400, a last play time of 200
                            // leaves currentEndTime at 202. That is not at or past 400, and
                            // getFileIndex(202) returns 1, so playback seeks to 300. At 402 the
                            // list is finished, so the window is stopped instead.
                            if (recordFilelist != null && recordFilelist.size() > 0 && !isLastRecordFile((int) currentEndTime, recordFilelist)) {
                                int currentFileIndex = getFileIndex((int) currentEndTime, recordFilelist);
                                LCPBRecordFileInfo lcrecordFileInfo = recordFilelist.get(currentFileIndex);
                                mPlayManager.seekByTime(windowIndex, lcrecordFileInfo.getBeginTime());
                            }else {
                                UIUtil.runOnUIThread(() -> {
                                    mPlayManager.stop(windowIndex, true);
                                    mDispatchEventWrapper.sendPlayStatusEvent(windowIndex,type);
                                });

                            }
                        }
                        else {
                            UIUtil.runOnUIThread(() -> {
                                mPlayManager.stop(windowIndex, true);
                                mDispatchEventWrapper.sendPlayStatusEvent(windowIndex,type);
                            });
                        }
                    }
                } else if (type ==  PlayStatusType.eStreamPlayed) {
                    // Runs on the UI thread because toolbar changes touch views, while this
                    // callback is handled without a thread switch.
                    UIUtil.runOnUIThread(() -> mPlayManager.setToolbarVisible(windowIndex, 0));
                }else if (type == PlayStatusType.ePlayFailed){
                    //---------播放失败了展示刷新视图---------
                    UIUtil.runOnUIThread(() -> setRefresh(true));
                }
            }

            public final boolean isLastRecordFile(int recordTime, List<LCPBRecordFileInfo> recordFilelist) {
                // Compares only with the last entry's end time, so the list's last element is
                // treated as the latest file. A null or empty list is never "last".
                return !(recordFilelist == null || recordFilelist.size() == 0) && recordTime >= recordFilelist.get(recordFilelist.size() - 1).getEndTime();
            }

            // Picks the file to play after recordTime. Inside a file it returns the next one,
            // wrapping to 0 after the final file. In a gap it returns the first file that starts
            // later. Before all files, or after all of them, it returns 0. Example with 100–200
            // and 300–400: 250 gives 1, 150 gives 1, and 350 gives 2, which wraps to 0.
            public int getFileIndex(int recordTime, List<LCPBRecordFileInfo> list) {
                int index = 0;
                for (int i = 0; i < list.size(); i++) {
                    LCPBRecordFileInfo lcrecordFileInfo = list.get(i);
                    long beginTime = lcrecordFileInfo.getBeginTime();
                    long endTime = lcrecordFileInfo.getEndTime();
                    if (recordTime < beginTime || recordTime > endTime) {
                        if (recordTime < beginTime) {
                            index = i;
                            break;
                        }
                    } else {
                        index = i + 1;
                        if (index >= list.size()) {
                            index = 0;
                        }
                        break;
                    }
                }
                return index;
            }

            public final void setToolbarText(int windowIndex) {
                // Posted to the UI thread; a window with no CameraExInfo gets an empty channel
                // name.
                UIUtil.runOnUIThread(() -> {
                    String channelName = "";
                    if (mCameraExInfoMap.containsKey(windowIndex)) {
                        channelName = mCameraExInfoMap.get(windowIndex).getChannelName();
                    }
                    mPlayManager.setToolbarText(windowIndex, channelName);
                });
            }


            @Override
            public void onPlayTime(int index, long time) {
                // Flutter receives the raw time; only the stored copy has 2 added for the
                // end-of-file lookup.
                mCurrentEndTimeMap.put(index, time + 2);
                //录像播放时间
                mDispatchEventWrapper.sendPlayTimeEvent(index,time);
            }

            @Override
            public void onFileTime(int index, long beginTime, long endTime) {
                mEndTime = endTime;
                //录像总时长
                mDispatchEventWrapper.sendFileTimeEvent(index,beginTime,endTime);
            }

            //设置比例
            @Override
            public void onResolutionChanged(int windowIndex, int width, int height) {
                // Only portrait streams (height greater than width) get an explicit proportion;
                // others keep the fit-XY fill set in initView.
                if (height > width) {
                    mPlayManager.setViewProportion(windowIndex, width, height);
                }
            }

            @Override
            public void onReceiveData(int windowIndex, int dataLen) {
                // Adds each chunk's length to the window's running total. At most about once a
                // second per window, a played window reports the bitrate from WindowSpeed to
                // Flutter and the toolbar, where -1 means none is available. A window that is not
                // yet played keeps its old send time, so the check repeats on its next chunk. The
                // first chunk for a new window only creates its entry.
                super.onReceiveData(windowIndex, dataLen);
                boolean exist = false;
                for (int i = 0; i < windowSpeedList.size(); i++) {
                    if (windowSpeedList.get(i).getWindowIndex() == windowIndex) {
                        exist = true;
                        WindowSpeed windowSpeed = windowSpeedList.get(i);
                        windowSpeed.setTotalLen(windowSpeed.getTotalLen() + dataLen);
                        if (System.currentTimeMillis() - windowSpeed.getmLastSendTime() > 1000) {
                            if (!mPlayManager.isPlayed(windowIndex)) {
                                continue;
                            }
                            //获取码率
                            int bitrate = windowSpeed.getCalcBitrate();
                            if (bitrate != -1) {
                                mDispatchEventWrapper.sendShowBitrateEvent(windowIndex,bitrate);
                                setToolbarBitrate(windowIndex, bitrate);
                            }
                            //----------重新设置最后的发送时间----------------
                            windowSpeed.setmLastSendTime(System.currentTimeMillis());
                        }
                    }
                }
                if (!exist) {
                    WindowSpeed windowSpeed = new WindowSpeed(windowIndex, dataLen);
                    windowSpeedList.add(windowSpeed);
                }
            }
        });
        mPlayManager.setOnPTZListener(new IPTZListener() {

            @Override
            public void onPTZControl(int windowIndex, PtzOperation operation, boolean bStart, boolean isSync) {
                //ptz结果回调
                mDispatchEventWrapper.sendPtzControlEvent(windowIndex, operation, bStart, isSync);


            }

            @Override
            public void onPTZZooming(int i, float v, PtzOperation ptzOperation, PtzZoomState ptzZoomState) {

            }
        });
        // 对讲
        mPlayManager.setOnTalkListener(new ITalkListener() {
            @Override
            public void onTalkResult(int windowIndex, TalkResultType talkResultType, String groupId, int errorCode) {
                //对讲结果回调
                mDispatchEventWrapper.sendTalkResultEvent(windowIndex, talkResultType);

            }
        });
        // onControlClick, onSplitNumber and onPageChange also call the base wrapper's own
        // handling; the move and sit-position callbacks replace it and go straight to this view or
        // the dispatcher.
        mPlayManager.setOnOperationListener(new OperationListenerWrapper(mDispatchEventWrapper) {
            @Override
            public void onControlClick(int windowIndex, ControlType type) {
                switch (type) {
                    case Control_Reflash:
                    case Control_Replay:
                        // start play again
                        mPlayManager.stop(windowIndex, false);
                        mPlayManager.play(windowIndex);
                        break;

                    default:
                        break;
                }
                super.onControlClick(windowIndex, type);
            }

            @Override
            public void onMoveWindowBegin(int windowIndex) {
                removeCameraBegin(windowIndex);
            }

            @Override
            public void onMovingWindow(int windowIndex, float x, float y) {
                removingCamera(windowIndex, x, y);

            }

            @Override
            public boolean onMoveWindowEnd(int windowIndex, float x, float y) {
                // Returning true tells the window component that the dragged window's camera was
                // removed.
                return removeCameraEnd(windowIndex);
            }

            @Override
            public void onSplitNumber(int windowIndex, int preSplitNumber, int currSplitNumer, int windowCount) {
                super.onSplitNumber(windowIndex, preSplitNumber, currSplitNumer, windowCount);
                // A split or page change alters the page count, so the dots are rebuilt rather
                // than only reselected.
                RCTDHPlayer.this.refreshTagView(true);
            }

            @Override
            public void onPageChange(int cureentPage, int pageCount, int splitNumber) {
                super.onPageChange(cureentPage, pageCount, splitNumber);
                RCTDHPlayer.this.refreshTagView(true);
            }

            @Override
            public void onStartSitPosition(int windowIndex, float x, float y) {
                mDispatchEventWrapper.sendSitPositionStart(windowIndex,x,y);

            }

            @Override
            public void onStopSitPosition(int windowIndex, float x, float y) {
                mDispatchEventWrapper.sendSitPositionStop(windowIndex,x,y);
            }
        });
    }


    /**
     * Starts a drag. The trash area is shown only when the dragged window has channel info, and it
     * is reset to its unselected state and its "drag to remove" text.
     */
    public final void removeCameraBegin(int windowIndex) {
        if (!needRemoveCameraByTrash) {
            return;
        }
        if (llDeleteLayout != null && mPlayManager != null) {
            WindowChannelInfo info = mPlayManager.getWindowChannelInfo(windowIndex);
            if (info != null) {
                llDeleteLayout.setVisibility(VISIBLE);
            }
        }
        if (ivDeleteImg != null) {
            ivDeleteImg.setSelected(false);
        }
        if (ivDeleteTv != null) {
            ivDeleteTv.setText(R.string.drag_to_remove_camera);
        }
    }

    /**
     * Updates the trash highlight while dragging. y is compared with the trash area's screen
     * position, and any point above its bottom edge counts as over it, e.g. top 100 and height 80
     * select at y 150 but not at 190.
     */
    public final void removingCamera(int windowIndex, float x, float y) {
        if (!needRemoveCameraByTrash) {
            return;
        }
        int[] deleteLocation = new int[2];
        if (llDeleteLayout != null) {
            llDeleteLayout.getLocationOnScreen(deleteLocation);
            if (y < deleteLocation[1] + llDeleteLayout.getMeasuredHeight()) {
                if (ivDeleteImg != null) {
                    ivDeleteImg.setSelected(true);
                }
                if (ivDeleteTv != null) {
                    ivDeleteTv.setText(R.string.remove_the_video_source_by);
                }
            } else {
                if (ivDeleteImg != null) {
                    ivDeleteImg.setSelected(false);
                }
                if (ivDeleteTv != null) {
                    ivDeleteTv.setText(R.string.drag_to_remove_camera);
                }
            }
        }
    }

    /**
     * Uses the highlight left by the last removingCamera call. If it is selected, the window is
     * stopped and removed and Flutter is told. The trash area is hidden with INVISIBLE either way,
     * so it keeps its layout space.
     */
    public final boolean removeCameraEnd(int windowIndex) {
        if (!needRemoveCameraByTrash) {
            return false;
        }
        boolean isDeleteCamera = false;
        if (ivDeleteImg != null && ivDeleteImg.isSelected()) {
            mPlayManager.removeStop(windowIndex, true);
            mDispatchEventWrapper.sendRemoveWindowEvent(windowIndex);
            isDeleteCamera = true;
        }
        if (llDeleteLayout != null) {
            llDeleteLayout.setVisibility(INVISIBLE);
        }
        return isDeleteCamera;
    }


    public boolean isNeedRemoveCameraByTrash() {
        return needRemoveCameraByTrash;
    }

    public void setNeedRemoveCameraByTrash(boolean needRemoveCameraByTrash) {
        this.needRemoveCameraByTrash = needRemoveCameraByTrash;
    }

    public void uninitPlayer() {
        // Releases the player; the listeners attached in initPlayer go with it, so initPlayer is
        // needed again before reuse.
        mPlayManager.uninit();
    }

    public PlayManager getPlayManager() {
        return mPlayManager;
    }
    public final void setToolbarBitrate(int windowIndex, float bitrate) {
        // Above 1000 the value is shown in Mb/s to one place, e.g. 2560 gives
        // 2.5Mb/s. Lower values keep the float form, e.g. 500 gives 500.0Kb/s.
        String text = bitrate > 1000 ? String.valueOf((int) (bitrate / 100) / 10.0) + "Mb/s" : String.valueOf(bitrate) + "Kb/s";
        String quality = "[SD]";
        WindowChannelInfo windowChannelInfo = mPlayManager.getWindowChannelInfo(windowIndex);
        if (windowChannelInfo != null) {
            Camera camera = windowChannelInfo.getCameraParam();
            if (camera != null) {
                if (camera instanceof LCRTCamera) {
                    LCRTCamera lcRTCamera = (LCRTCamera) camera;
                    // Only two camera types can read as HD: LCRTCamera with mode 1 and
                    // CommunityCloudRTCamera with stream type 2. Any other case stays [SD], and
                    // the toolbar is updated only when the window has a camera.
                    if (lcRTCamera.getCameraParam().getBateMode() == 1) {
                        quality = "[HD]";
                    }
                } else if (camera instanceof CommunityCloudRTCamera) {
                    CommunityCloudRTCamera communityCloudRTCamera = (CommunityCloudRTCamera) camera;
                    if (communityCloudRTCamera.getCameraParam().getStreamType() == 2) {
                        quality = "[HD]";
                    }
                }
                String finalQuality = quality;
                String finalText = text;
                UIUtil.runOnUIThread(() -> mPlayManager.setToolbarExInfo(windowIndex, finalText + " " + finalQuality));
            }
        }
    }
    /**
     * With true, the dot list is rebuilt before the current page is marked; with false, only the
     * existing dots are reselected.
     */
    public void refreshTagView(boolean isContainIndicator) {
        if (isContainIndicator) {
            initTipsView();
        }
        this.switchPageTips();
    }

    public final void initTipsView() {
        mTips.clear();
        if (llTagSwitchDot != null) {
            llTagSwitchDot.removeAllViews();
        }
        // Without a manager, or with one page, no dots are built, so a single page shows no
        // indicator. For more than 8 pages the dots are still built but switchPageTips hides them.
        int count = mPlayManager == null ? 1 : mPlayManager.getPageCount();
        if (count == 1) {
            return;
        }
        for (int i = 0; i < count; i++) {
            ImageView tip = new ImageView(getContext());
            // These 16 × 16 params are replaced by lr when the dot is added below, and the 6-unit
            // margins there are raw pixels, not dp.
            tip.setLayoutParams(new LayoutParams(16, 16));
            tip.setBackgroundResource(R.drawable.play_online_tag_selector);
            if (i == 0) {
                tip.setSelected(true);   //游标选中
            } else {
                tip.setSelected(false);
            }
            mTips.add(tip);
            LinearLayout.LayoutParams lr = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            lr.leftMargin = 6;
            lr.rightMargin = 6;
            if (llTagSwitchDot != null) {
                llTagSwitchDot.addView(tip, lr);
            }
        }
    }

    public final void switchPageTips() {
        if (hidebgviewPageIndicator) {
            return;
        }
        if (mPlayManager == null){
            return;
        }
        int page = mPlayManager.getCurrentPage();
        int tipsCount = mPlayManager.getPageCount();
        // More than 8 pages switch to text, e.g. page index 2 of 10 shows "3/10". Otherwise the
        // dots are shown and the current one is selected.
        if (tipsCount > WINDOW_COUNT_TO_SHOW_TEXT) {
            String txt = (page + 1) + "/" + tipsCount;
            if (llTagSwitchDot != null) {
                llTagSwitchDot.setVisibility(GONE);
            }
            if (tvTagSwitchText != null) {
                tvTagSwitchText.setText(txt);
                tvTagSwitchText.setVisibility(VISIBLE);
                tvTagSwitchText.bringToFront();
            }
        } else {
            if (tvTagSwitchText != null) {
                tvTagSwitchText.setVisibility(GONE);
            }
            if (llTagSwitchDot != null) {
                llTagSwitchDot.setVisibility(VISIBLE);
                llTagSwitchDot.bringToFront();
            }
            setCurrentTip(page);
        }
    }
    /**
     * Selects only the dot at index; an index outside the list leaves every dot unselected.
     */
    private void setCurrentTip(int index) {
        for (int i = 0; i < mTips.size(); i++) {
            if (i == index) {
                mTips.get(i).setSelected(true);
            } else {
                mTips.get(i).setSelected(false);
            }
        }
    }

    public final void setWindowImage(int windowIndex, String imagePath) {
        // An empty path, a missing file or a failed decode all leave the window image unchanged
        // without any error.
        if (!TextUtils.isEmpty(imagePath)) {
            if (fileIsExists(imagePath)) {
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                if (bitmap != null) {
                    mPlayManager.setWindowImage(windowIndex, bitmap);
                }
            }
        }
    }
    public void addCameraExInfo(int windowIndex, Map<String, Object> map) {
        // A null map stores nothing. Otherwise a new entry replaces any earlier one for this
        // window, even when neither key is present, and a non-String value under either key fails
        // the cast.
        if (map != null) {
            CameraExInfo cameraExInfo = new CameraExInfo();
            if (map.containsKey("channelName")) {
                cameraExInfo.setChannelName((String) map.get("channelName"));
            }
            if (map.containsKey("loadingImage")) {
                String loadingImage = (String) map.get("loadingImage");
                cameraExInfo.setLoadingImage(loadingImage);
                //设置加载图片
                setWindowImage(windowIndex, loadingImage);
            }
            mCameraExInfoMap.put(windowIndex, cameraExInfo);
        }
    }
    public boolean fileIsExists(String path) {
        // Any exception while checking the path, such as a null path, is reported as a missing
        // file.
        try {
            File file = new File(path);
            if (!file.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }
}

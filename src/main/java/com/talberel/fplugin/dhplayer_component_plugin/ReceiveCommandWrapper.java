/*
 * Dispatches player commands that arrive over a Flutter method channel to the view's play manager.
 * receiveCommand resolves the method name to an EnumPlayCommand and reads the window index from
 * the first argument. It then acts on the play manager or the view, or answers the caller through
 * sendRespResult. The recording fields carry state from START_RECORD to STOP_RECORD, and
 * startCaptureTime carries state across SNAP_SHOT calls. A recording duration is therefore only
 * shown when the same instance handled both the start and the stop.
 */
package com.talberel.fplugin.dhplayer_component_plugin;

import android.text.TextUtils;
import android.util.Log;

import com.android.dahua.dhplaycomponent.audiotalk.param.AudioBaseTalk;
import com.android.dahua.dhplaycomponent.audiotalk.param.LCOpenTalk;
import com.android.dahua.dhplaycomponent.audiotalk.param.inner.LCOpenTalkParam;
import com.android.dahua.dhplaycomponent.camera.RTCamera.LCRTCamera;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.camera.inner.LCBaseCameraParam;
import com.android.dahua.dhplaycomponent.common.PlayStatusType;
import com.android.dahua.dhplaycomponent.playManagerInner.WindowChannelInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.ScreenshotManager;
import com.talberel.fplugin.dhplayer_component_plugin.utils.ConvertUtil;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceiveCommandWrapper {
  /**
   * Play manager calls return this value on success; several commands turn that return into a
   * true/false reply by comparing against it.
   */
  public static final int ERR_OK = 0;

  /**
   * Thumbnail path worked out by the last START_RECORD; STOP_RECORD hands it to the capture view.
   */
  public String recordImagePath = "";
  /**
   * Millisecond time of the last successful START_RECORD. It is reset to 0 at every start, so a
   * failed start makes STOP_RECORD skip showing a duration.
   */
  public long startRecordTime = 0;
  /**
   * Millisecond time of the last snapshot that was shown; SNAP_SHOT compares against it to drop
   * requests that arrive within one second.
   */
  public long startCaptureTime = 0;

  /**
   * Arguments are positional: index 0 is normally the window index, and later entries depend on
   * the command. Queries and status-returning commands reply through result; the others only act
   * on the play manager or the view.
   */
  public void receiveCommand(final RCTDHPlayer view, MethodCall call, MethodChannel.Result result) {
    view.getPlayManager().setLogEnable(true);
    String method = call.method;
    ArrayList arguments = (ArrayList) call.arguments;
    Map<String, Object> retMap = new HashMap<>();

    EnumPlayCommand command = EnumPlayCommand.getCommandByName(method);
    // Computed once for every command. It falls back to 0 when the list is empty or its first
    // entry is not an Integer, so commands whose first argument is a boolean still get window 0.
    int winIndex = getWinIndex(arguments);
    switch (command){
      case ADD_CAMERA:
        // This check is also false when arguments is null, so a missing list is skipped instead of
        // failing on get(1).
        if(arguments instanceof ArrayList){
          // Index 1 holds the camera as a map. The raw map is also stored on the view as extra
          // info for the window before the tag view is redrawn.
          HashMap camJson = (HashMap)arguments.get(1);
          Camera camera = ConvertUtil.convertJSEntry2Camera(camJson);
          view.getPlayManager().addCamera(winIndex, camera);
          view.addCameraExInfo(winIndex, camJson);
          view.refreshTagView(true);
        }
        break;
      case REMOVE_ALL:
        view.getPlayManager().removeAll(false);
        break;
      case REMOVE:
        view.getPlayManager().removeStop(winIndex, false);
        break;
      case PLAY:
        view.getPlayManager().play(getWinIndex(arguments));
        view.setRefresh(false);
        break;
      case PLAY_BATCH:
        // Index 1 holds a list of camera maps. If it converts to no cameras, nothing is added or
        // played; otherwise the cameras are added without a window index and the current page is
        // played.
        ArrayList list = (ArrayList)arguments.get(1);
        List<Camera> cameras = ConvertUtil.convertJSEntry2Cameras(list);
        if(null != cameras && cameras.size() > 0)
        {
          view.getPlayManager().addCameras(cameras);
          view.getPlayManager().playCurPage();

        }

        break;
      case STOP:
        view.getPlayManager().stopAsync(winIndex);
        view.setRefresh(true);
        break;
      case STOP_KEEP_LAST_FRAME:
        ScreenshotManager.getInstance().setScreenshotEnable(true);
        view.getPlayManager().stop(winIndex, true);
        break;
      case STOP_ALL:
        view.getPlayManager().stopAll(true, true);
        break;
      case RESUME:
        view.getPlayManager().resume(winIndex);
        break;
      case PAUSE:
        view.getPlayManager().pause(winIndex, true);
        break;
      case SET_PLAY_SPEED:
        // The speed at index 1 arrives as a Double and is narrowed to float for the play manager.
        double speed = (Double)arguments.get(1);
        view.getPlayManager().setPlaySpeed(winIndex, (float) speed);
        break;
      case GET_PLAY_SPEED:
        sendRespResult(result, view.getPlayManager().getPlaySpeed(winIndex));
        break;
      case SEEK:
        int time = (Integer) arguments.get(1);
        view.getPlayManager().seekByTime(winIndex, time);
        break;
      case OPEN_AUDIO:
        view.getPlayManager().openAudio(winIndex);
        break;
      case CLOSE_AUDIO:
        view.getPlayManager().closeAudio(winIndex);
        break;
      case START_TALK_CAMERA:
        AudioBaseTalk audioBaseTalk = ConvertUtil.convertJSEntry2Talk((HashMap)arguments.get(1));
        int ret = view.getPlayManager().startTalk(winIndex, audioBaseTalk);
        // Replies true only when startTalk returned ERR_OK.
        sendRespResult(result, ret != ERR_OK ? false : true);
        break;
      case START_TALK:
        LCOpenTalkParam param = new LCOpenTalkParam();
        // The device ID, token and key come from the camera in window winIndex, and that camera
        // must be an LCRTCamera for the cast to hold. The talk itself then starts on winIndex.
        LCBaseCameraParam baseCameraParam = ((LCRTCamera)view.getPlayManager().getWindowChannelInfo(winIndex).getCameraParam()).getCameraParam();
        param.setDeviceID(baseCameraParam.getDeviceID());
        param.setToken(baseCameraParam.getToken());
        param.setEncryptKey(baseCameraParam.getEncryptKey());
        LCOpenTalk audioTalk = new LCOpenTalk(param);
        Log.i("TAG", "startTalkIndex:" + winIndex + ", thread-name:" + Thread.currentThread().getName());
        view.getPlayManager().startTalk(winIndex, audioTalk);
        break;
      case STOP_TALK:
        int retStopTalk = view.getPlayManager().stopTalk(winIndex);
        sendRespResult(result, retStopTalk != ERR_OK ? false : true);
        break;
      case START_RECORD:
        // Cleared first, so a start that fails or returns early leaves STOP_RECORD with no
        // duration to show.
        this.startRecordTime = 0;

        int recordType = (Integer)arguments.get(1);
        String imgPath = (String)arguments.get(2);

        if(TextUtils.isEmpty(imgPath))
        {
          sendRespResult(result, "");
          return;
        }

        // Splits on literal dots; the last piece is taken as the extension when it lies in the file name.
        String[] imgPaths = imgPath.split("\\.");

        if(null == imgPaths || imgPaths.length == 0)
        {
          sendRespResult(result, "");
          return;
        }

        // For "/sd/rec/a.dav", ext is "dav", the prefix becomes "/sd/rec/a." and the thumbnail
        // path becomes "/sd/rec/a.jpg".
        String ext = (imgPaths.length > 1 && !imgPaths[imgPaths.length-1].contains("/")) ? imgPaths[imgPaths.length-1] : "";

        // Thumbnail path: same as the record file, with its extension replaced by "jpg"
        imgPath = imgPath.substring(0, imgPath.length()-ext.length());
        String targetImgPath = imgPath.concat(ext.isEmpty() ? ".jpg" : "jpg");

        // The record file path from index 2 is passed unchanged, together with the derived
        // thumbnail path.
        int recordRet = view.getPlayManager().startRecord(winIndex, new String[]{(String) arguments.get(2), targetImgPath}, 1, 0,0);

        // Stored even when the start fails, and the thumbnail path is returned to the caller in
        // either case.
        recordImagePath = targetImgPath;
        if(recordRet == 0)
        {
          this.startRecordTime = System.currentTimeMillis();
        }

        sendRespResult(result, targetImgPath);
        break;
      case STOP_RECORD:
        // A duration is shown only when this stop succeeds and the matching start also succeeded.
        int retStopRecord = view.getPlayManager().stopRecord(winIndex);
        if(retStopRecord == 0)
        {
          long endTime = System.currentTimeMillis();

          if(this.startRecordTime > 0)
          {
            // Whole seconds, truncated: 12,900 ms of recording gives 12.
            long recordTime = (endTime - this.startRecordTime) / 1000;
            // Type 1 is used here for recordings and type 2 for snapshots; the view shows the
            // thumbnail path saved by START_RECORD.
            view.initCaptureView(winIndex, recordImagePath, 1, recordTime);
          }
        }
        break;
      case SNAP_SHOT:
        // Index 1 is the target file, index 2 says whether a thumbnail is taken, and index 3 says
        // whether the capture is shown in the view.
        String targetImgFile = (String) arguments.get(1);
        boolean isThumb = (Boolean) arguments.get(2);
        boolean isNeedShow = (Boolean) arguments.get(3);
        long cur = System.currentTimeMillis();

        // Ignore snapshots requested within one second of the last shown capture
        if(startCaptureTime + 1000 > cur)
        {
          sendRespResult(result, "");
          return;
        }


        int recRet = view.getPlayManager().snapShot(winIndex, targetImgFile, isThumb);
        // Only a successful, shown snapshot refreshes startCaptureTime, so snapshots that are not
        // shown never start the one-second window.
        if(recRet == 0 && isNeedShow)
        {
          startCaptureTime = System.currentTimeMillis();
          view.initCaptureView(winIndex, targetImgFile, 2, 0);
        }
        sendRespResult(result, targetImgFile);
        break;
      case MAXIMIZE_WINDOW:
        view.getPlayManager().maximizeWindow(winIndex);
        break;
      case RESUME_WINDOW:
        view.getPlayManager().resumeWindow(winIndex);
        break;
      case IS_WINDOW_MAX:
        sendRespResult(result, view.getPlayManager().isWindowMax());
        break;
      case SET_ENABLE_PTZ:
        int retPtz = view.getPlayManager().setEnablePtz(winIndex, (Boolean) arguments.get(1));
        sendRespResult(result, retPtz != ERR_OK ? false : true);
        break;
      case SET_ENABLE_EZOOM:
        int ezoom = view.getPlayManager().setEnableElectronZoom(winIndex, (Boolean) arguments.get(1));
        sendRespResult(result, ezoom != ERR_OK ? false : true);
        break;
      case SET_ENABLE_SITPOSTION:
        int rets = view.getPlayManager().setEnableSitPosition(winIndex, (Boolean) arguments.get(1));
        sendRespResult(result, rets != ERR_OK ? false : true);
        break;
      case IS_OPEN_PTZ:
        sendRespResult(result, view.getPlayManager().isOpenPtz(winIndex));
        break;
      case IS_OPEN_AUDIO:
        sendRespResult(result, view.getPlayManager().isOpenAudio(winIndex));
        break;
      case IS_RECORDING:
      sendRespResult(result, view.getPlayManager().isRecording(winIndex, 0));
        break;
      case IS_TALKING:
        sendRespResult(result, view.getPlayManager().isTalking(winIndex));
        break;
      case IS_PLAYING:
        sendRespResult(result, view.getPlayManager().isPlaying(winIndex));
        break;
      case IS_OPEN_SITPOSITION:
        sendRespResult(result, view.getPlayManager().isOpenSitPosition(winIndex));
        break;
      case IS_PAUSE:
        sendRespResult(result, view.getPlayManager().isPause(getWinIndex(arguments)));
        break;
      case GET_SELECTED_WINDOW_INDEX:
        sendRespResult(result, view.getPlayManager().getSelectedWindowIndex());
        break;
      case GET_PAGE_CELL_NUMBER:
        sendRespResult(result, view.getPlayManager().getPageCellNumber());
        break;
      case GET_CURRENT_PAGE:
        sendRespResult(result, view.getPlayManager().getCurrentPage());
        break;
      case GET_PAGE_COUNT:
        sendRespResult(result, view.getPlayManager().getPageCount());
        break;
      case GET_WININDEX_BY_POSITION:
        view.getPlayManager();
        throw new NullPointerException();
      case GET_CAMERA_BY_INDEX:
        // With no channel info for the window, the reply is an empty map; otherwise the map holds
        // the converted camera under "camera".
        WindowChannelInfo winInfo = view.getPlayManager().getWindowChannelInfo(winIndex);
        if(null != winInfo)
        {
          retMap.put("camera", ConvertUtil.convert2JSEntity(winInfo.getCameraParam()));
        }
        sendRespResult(result, retMap);
        break;
      case SET_SPLIT:
        // Defaults to 16 cells unless exactly two arguments are given, in which case index 1 is
        // the count. Index 0 is passed as the second argument in both cases.
        int splitCnt = 16;
        if(arguments.size() == 2)
        {
          splitCnt = (Integer)arguments.get(1);
        }
        view.getPlayManager().setSplitMode(splitCnt, (Integer)arguments.get(0));

        break;
      case SHOW_PLAY_STOP:
        view.getPlayManager().showPlayStop(winIndex, PlayStatusType.ePlayFailed);
        break;
      case IS_CAN_REMOVE_CAMERA:
        sendRespResult(result, view.isNeedRemoveCameraByTrash());
        break;
      case SET_CAN_REMOVE_CAMERA:
        if(arguments instanceof ArrayList){
          // Index 0 here is the flag itself, not a window index.
          view.setNeedRemoveCameraByTrash((Boolean) arguments.get(0));
        }
        break;
      case SET_FREEZEMODE:
        // Index 0 is the freeze flag, and the reply is always true whatever setFreezeMode does.
        view.getPlayManager().setFreezeMode((Boolean) arguments.get(0));
        sendRespResult(result, Boolean.TRUE);
        break;
      default:
        break;
    }
  }

  /**
   * Reads the window index from index 0 of the argument list. A null list, an empty list or a
   * non-Integer first entry all give 0, so window 0 is the default target.
   */
  public final int getWinIndex(ArrayList paramArr){
    if(null != paramArr && paramArr.size() > 0)
    {
      Object indexObj = paramArr.get(0);
      if(null != indexObj && indexObj instanceof Integer)
      {
        return (int)indexObj;
      }

    }
    return 0;
  }

  /**
   * Every reply goes through here as a success result that carries the given value.
   */
  public final void sendRespResult(MethodChannel.Result result, Object objValue){
    result.success(objValue);
  }
}

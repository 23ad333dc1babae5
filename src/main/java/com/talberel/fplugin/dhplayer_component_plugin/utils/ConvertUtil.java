/*
 * Converts between the player component's camera and talk objects and plain string-keyed maps, in
 * both directions. convert2JSEntity turns a DPS or cloud camera into a map, storing the type under
 * "camera" and nesting realtime stream details. The reverse path starts at convertJSEntry2Cameras
 * or convertJSEntry2Camera, which pick a builder from the "className" entry, and the update*
 * helpers copy each recognised key onto a parameter object. No state is shared between calls apart
 * from the SOURCE_TYPE_PAAS constant. An absent key usually leaves the parameter default
 * untouched, while a value of the wrong Java type fails its cast with ClassCastException.
 */
package com.talberel.fplugin.dhplayer_component_plugin.utils;

import android.text.TextUtils;
import android.util.Log;

import com.android.dahua.dhplaycomponent.audiotalk.param.AudioBaseTalk;
import com.android.dahua.dhplaycomponent.audiotalk.param.CloudBaseTalk;
import com.android.dahua.dhplaycomponent.audiotalk.param.inner.CloudBaseTalkParam;
import com.android.dahua.dhplaycomponent.camera.PBCamera.CloudBasePBCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.CloudBasePBParam;
import com.android.dahua.dhplaycomponent.camera.PBCamera.CloudPBCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.CloudPBCameraParam;
import com.android.dahua.dhplaycomponent.camera.PBCamera.DPSPBCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.DPSPBCameraParam;
import com.android.dahua.dhplaycomponent.camera.PBCamera.FileCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.FileCameraParam;
import com.android.dahua.dhplaycomponent.camera.PBCamera.LCPBCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.LCPBCameraParam;
import com.android.dahua.dhplaycomponent.camera.PBCamera.LCPBRecordFileInfo;
import com.android.dahua.dhplaycomponent.camera.PBCamera.RTSPPBCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.RTSPPBCameraParam;
import com.android.dahua.dhplaycomponent.camera.RTCamera.CloudBaseRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.CloudBaseRTCameraParam;
import com.android.dahua.dhplaycomponent.camera.RTCamera.CloudRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.CloudRTCameraParam;
import com.android.dahua.dhplaycomponent.camera.RTCamera.CommunityCloudRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.CommunityCloudRTCameraParam;
import com.android.dahua.dhplaycomponent.camera.RTCamera.DPSRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.DPSRTCameraParam;
import com.android.dahua.dhplaycomponent.camera.RTCamera.HttpRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.HttpRTCameraParam;
import com.android.dahua.dhplaycomponent.camera.RTCamera.LCRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.LCRTCameraParam;
import com.android.dahua.dhplaycomponent.camera.RTCamera.RTSPRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.RTSPRTCameraParam;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.camera.inner.CloudCameraParam;
import com.android.dahua.dhplaycomponent.camera.inner.DPSRecordFile;
import com.android.dahua.dhplaycomponent.camera.inner.HttpExtInfo;
import com.android.dahua.dhplaycomponent.camera.inner.PlayBackInfo;
import com.android.dahua.dhplaycomponent.camera.inner.PskNew;
import com.android.dahua.dhplaycomponent.camera.inner.RTSPBaseCameraParam;
import com.android.dahua.dhplaycomponent.camera.inner.RealInfo;
import com.android.dahua.dhplaycomponent.common.OpenUserInfo;
import com.android.dahua.dhplaycomponent.common.RtspExtInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Holds only static conversion methods and keeps no per-call state, so callers may use any method
 * on its own in any order.
 */
public class ConvertUtil {

    /**
     * Compared against the incoming "sourceType" in updateRTSPCamera to decide whether a PskNew
     * block is attached. The field is public and not final, so reassigning it changes that
     * comparison for every later conversion.
     */
    public static String SOURCE_TYPE_PAAS = "paas";

    /**
     * Returns an empty map, never null, for a null camera and for any camera type not tested
     * below. Only the first instanceof branch that matches fills the map. Each branch writes the
     * type under "camera" and then copies that type's parameter getters under fixed key names.
     */
    public static Map<String, Object> convert2JSEntity(Camera camera) {
        Map<String, Object> map = new HashMap<>();
        if (camera == null) {
            return map;
        }
        // The realtime DPS branch writes flat identity fields and nests the stream details under
        // "realInfo".
        if (camera instanceof DPSRTCamera) {
            DPSRTCameraParam cameraParam = ((DPSRTCamera) camera).getCameraParam();
            map.put("camera", "DPSRTCamera");
            map.put("cameraID", cameraParam.getCameraID());
            map.put("dpHandle", cameraParam.getDpHandle());
            map.put("isEncrypt", cameraParam.isEncrypt());
            map.put("psk", cameraParam.getPsk());

            // A null RealInfo still produces an empty nested map, so a consumer always finds a
            // "realInfo" key in output from this branch.
            RealInfo realInfo = cameraParam.getRealInfo();
            Map<String, Object> realInfoMap = new HashMap<>();
            if (realInfo != null) {
                realInfoMap.put("streamType", realInfo.getStreamType());
                realInfoMap.put("isCheckPermission", realInfo.isCheckPermission());
                realInfoMap.put("mediaType", realInfo.getMediaType());
                realInfoMap.put("startChannelIndex", realInfo.getStartChannelIndex());
                realInfoMap.put("separateNum", realInfo.getSeparateNum());
                realInfoMap.put("trackID", realInfo.getTrackID());
            }
            map.put("realInfo", realInfoMap);
        } else if (camera instanceof DPSPBCamera) {
            // getPlayBackInfo() is dereferenced without a null check, so a DPSPBCamera must carry
            // a PlayBackInfo or this branch throws NullPointerException.
            DPSPBCameraParam cameraParam = ((DPSPBCamera) camera).getCameraParam();
            map.put("camera", "DPSPBCamera");
            map.put("cameraID", cameraParam.getCameraID());
            map.put("dpHandle", cameraParam.getDpHandle());
            map.put("isEncrypt", cameraParam.isEncrypt());
            map.put("psk", cameraParam.getPsk());

            PlayBackInfo playBackInfo = cameraParam.getPlayBackInfo();
            Map<String, Object> playBackMap = new HashMap<>();
            // The playback fields go at the top level of the map, not inside the nested map, which
            // matches where convertJSEntry2Camera reads them back.
            map.put("needBeginTime", playBackInfo.getNeedBeginTime());
            map.put("isPlayBackByTime", playBackInfo.isPlayBackByTime());
            map.put("isBack", playBackInfo.isBack());
            map.put("beginTime", playBackInfo.getBeginTime());
            map.put("endTime", playBackInfo.getEndTime());
            map.put("playBackInfo", playBackMap);
            List<DPSRecordFile> recordFileList = playBackInfo.getRecordFileList();
            // "recordFile" is written only for a non-empty list. A null or empty record list
            // leaves the key absent rather than mapping it to an empty list.
            if (recordFileList != null && recordFileList.size() > 0) {
                List<Map<String, Object>> recordFiles = new ArrayList<>();
                for (DPSRecordFile item : recordFileList) {
                    Map<String, Object> recordFileMap = new HashMap<>();
                    recordFileMap.put("fileName", item.getFileName());
                    recordFileMap.put("fileLength", item.getFileLength());
                    recordFileMap.put("ssId", item.getSsId());
                    // The key spelling "fileHander" and the use of "startTime" for the begin time
                    // are the same names the DPSPBCamera branch of convertJSEntry2Camera reads, so
                    // change both sides together.
                    recordFileMap.put("fileHander", item.getFileHandler());
                    recordFileMap.put("diskId", item.getDiskId());
                    recordFileMap.put("startTime", item.getBeginTime());
                    recordFileMap.put("endTime", item.getEndTime());
                    recordFileMap.put("recordSource", item.getRecordSource());

                    recordFiles.add(recordFileMap);
                }
                map.put("recordFile", recordFiles);
            }
        } else if (camera instanceof CloudRTCamera) {
            // Cloud realtime cameras have no nested objects. Their six stream fields are copied
            // flat, under the same key names that updateCloudCameraParam reads.
            CloudRTCameraParam cameraParam = ((CloudRTCamera) camera).getCameraParam();
            map.put("camera", "CloudRTCamera");
            map.put("m3uUrl", cameraParam.getM3uUrl());
            map.put("slicePrefix", cameraParam.getSlicePrefix());
            map.put("iProtoType", cameraParam.getIProtoType());
            map.put("startTime", cameraParam.getStartTime());
            map.put("timeout", cameraParam.getTimeout());
            map.put("speed", cameraParam.getSpeed());
        } else if (camera instanceof CloudPBCamera) {
            // Playback cloud cameras use the same six-field layout as the realtime branch, read
            // through the shared CloudCameraParam type.
            CloudCameraParam cameraParam = ((CloudPBCamera) camera).getCameraParam();
            map.put("camera", "CloudPBCamera");
            map.put("m3uUrl", cameraParam.getM3uUrl());
            map.put("slicePrefix", cameraParam.getSlicePrefix());
            map.put("iProtoType", cameraParam.getIProtoType());
            map.put("startTime", cameraParam.getStartTime());
            map.put("timeout", cameraParam.getTimeout());
            map.put("speed", cameraParam.getSpeed());
        }
        return map;
    }

    /**
     * Returns null for a null list and otherwise a new list. Every element must be a map, or the
     * cast throws ClassCastException. Elements that convert to null are dropped, so positions do
     * not line up: three entries whose middle one has an unknown className give a two-camera list.
     */
    public static List<Camera> convertJSEntry2Cameras(List<Object> jsCameraList) {
        if (jsCameraList == null) {
            return null;
        }
        List<Camera> cameras = new ArrayList<>();
        for (int i = 0; i < jsCameraList.size(); i++) {
            Camera camera = convertJSEntry2Camera((Map<String, Object>) jsCameraList.get(i));
            if (camera != null) {
                cameras.add(camera);
            }
        }
        return cameras;
    }

    /**
     * Dispatches on the string under "className". A null map, a missing key or an unmatched name
     * returns null instead of throwing. Each branch creates the matching parameter object, fills
     * it from the map and wraps it in its camera type.
     */
    public static Camera convertJSEntry2Camera(Map<String, Object> jsCamera) {
        if (jsCamera == null) {
            return null;
        }
        if (!jsCamera.containsKey("className")) {
            return null;
        }
        String className = (String) jsCamera.get("className");
        if ("DPSRTCamera".equals(className)) {
            DPSRTCameraParam cameraParam = new DPSRTCameraParam();
            // In this branch every key is optional. Each setter runs only when containsKey finds
            // the key, so absent keys keep the defaults of a new DPSRTCameraParam.
            if (jsCamera.containsKey("cameraID")) {
                cameraParam.setCameraID((String) jsCamera.get("cameraID"));
            }
            if (jsCamera.containsKey("dpHandle")) {
                cameraParam.setDpHandle((String) jsCamera.get("dpHandle"));
            }
            if (jsCamera.containsKey("isEncrypt")) {
                cameraParam.setEncrypt((Boolean) jsCamera.get("isEncrypt"));
            }
            if (jsCamera.containsKey("psk")) {
                cameraParam.setPsk((String) jsCamera.get("psk"));
            }

            if (jsCamera.containsKey("realInfo")) {
                // When "realInfo" is present its value must be a map. A null value makes the next
                // containsKey call throw NullPointerException.
                Map<String, Object> realInfoMap = (Map<String, Object>) jsCamera.get("realInfo");
                RealInfo realInfo = new RealInfo();
                if (realInfoMap.containsKey("streamType")) {
                    realInfo.setStreamType((Integer) realInfoMap.get("streamType"));
                }
                if (realInfoMap.containsKey("isCheckPermission")) {
                    realInfo.setCheckPermission((Boolean) realInfoMap.get("isCheckPermission"));
                }
                if (realInfoMap.containsKey("mediaType")) {
                    realInfo.setMediaType((Integer) realInfoMap.get("mediaType"));
                }

                if (realInfoMap.containsKey("startChannelIndex")) {
                    realInfo.setStartChannelIndex((Integer) realInfoMap.get("startChannelIndex"));
                }

                if (realInfoMap.containsKey("separateNum")) {
                    // separateNum and trackID are read as strings, while streamType, mediaType and
                    // startChannelIndex must arrive as Integer objects.
                    realInfo.setSeparateNum((String) realInfoMap.get("separateNum"));
                }

                if (realInfoMap.containsKey("trackID")) {
                    realInfo.setTrackID((String) realInfoMap.get("trackID"));
                }
                cameraParam.setRealInfo(realInfo);
            }


            return new DPSRTCamera(cameraParam);
        } else if ("DPSPBCamera".equals(className)) {
            // Unlike the realtime branch, no key here is guarded by containsKey. Every get goes
            // straight to its setter, so a missing key passes null through the cast to the setter.
            DPSPBCameraParam cameraParam = new DPSPBCameraParam();
            cameraParam.setCameraID((String) jsCamera.get("cameraID"));
            cameraParam.setDpHandle((String) jsCamera.get("dpHandle"));
            cameraParam.setEncrypt((Boolean) jsCamera.get("isEncrypt"));
            cameraParam.setPsk((String) jsCamera.get("psk"));

            PlayBackInfo playBackInfo = new PlayBackInfo();
            // The playback timing keys are read from the top level of the map, the same flat
            // layout convert2JSEntity writes for this type.
            playBackInfo.setNeedBeginTime((Integer) jsCamera.get("needBeginTime"));
            playBackInfo.setPlayBackByTime((Boolean) jsCamera.get("isPlayBackByTime"));
            playBackInfo.setIsBack((Boolean) jsCamera.get("isBack"));
            playBackInfo.setBeginTime((Integer) jsCamera.get("beginTime"));
            playBackInfo.setEndTime((Integer) jsCamera.get("endTime"));


            // An absent or empty "recordFile" list leaves the PlayBackInfo without a record list.
            // Every element that is present must be a map.
            List<Object> recordFiles = (List<Object>) jsCamera.get("recordFile");
            if (recordFiles != null && recordFiles.size() > 0) {
                ArrayList<DPSRecordFile> dpsRecordFiles = new ArrayList<>();
                for (int i = 0; i < recordFiles.size(); i++) {
                    Map<String, Object> recordFile = (Map<String, Object>) recordFiles.get(i);
                    DPSRecordFile item = new DPSRecordFile();
                    item.setFileName((String) recordFile.get("fileName"));
                    if (recordFile.get("fileLength") != null) {
                        item.setFileLength((Integer) recordFile.get("fileLength"));
                    }
                    item.setSsId((String) recordFile.get("ssId"));
                    // "fileHander" must hold a Long object. A small number boxed as Integer fails
                    // this cast with ClassCastException even though its value would fit.
                    item.setFileHandler((Long) recordFile.get("fileHander"));
                    item.setDiskId((String) recordFile.get("diskId"));
                    item.setBeginTime((Integer) recordFile.get("startTime"));
                    item.setEndTime((Integer) recordFile.get("endTime"));
                    item.setRecordSource((Integer) recordFile.get("recordSource"));
                    dpsRecordFiles.add(item);
                }
                playBackInfo.setRecordFileList(dpsRecordFiles);
            }

            cameraParam.setPlayBackInfo(playBackInfo);

            return new DPSPBCamera(cameraParam);
        } else if ("CloudRTCamera".equals(className)) {
            CloudRTCameraParam cameraParam = new CloudRTCameraParam();
            // updateCloudCameraParam returns the same instance it was given, and returns null only
            // when an argument is null, which cannot happen here. The downcast back to
            // CloudRTCameraParam therefore always succeeds.
            cameraParam = (CloudRTCameraParam) updateCloudCameraParam(cameraParam, jsCamera);
            CloudRTCamera camera = new CloudRTCamera(cameraParam);
            return camera;
        } else if ("CloudPBCamera".equals(className)) {
            CloudPBCameraParam cameraParam = new CloudPBCameraParam();
            // Same fill path as the realtime cloud branch, with the shared helper writing onto a
            // CloudPBCameraParam and handing back that same object.
            cameraParam = (CloudPBCameraParam) updateCloudCameraParam(cameraParam, jsCamera);
            CloudPBCamera camera = new CloudPBCamera(cameraParam);
            return camera;
        } else if ("CloudBaseRTCamera".equals(className)) {
            CloudBaseRTCameraParam cameraParam = new CloudBaseRTCameraParam();
            // The camera is built around the parameter object before the helper fills its fields
            // from the map.
            CloudBaseRTCamera camera = new CloudBaseRTCamera(cameraParam);
            updateCloudBaseRTCameraParam(cameraParam, jsCamera);
            return camera;
        } else if ("CloudBasePBCamera".equals(className)) {
            CloudBasePBParam cameraParam = new CloudBasePBParam();
            // The parameters are filled first, then the camera is built, and large-picture
            // adjustment is switched on for every camera made by this branch.
            updateCloudBaseCameraParam(cameraParam, jsCamera);

            CloudBasePBCamera camera =  new CloudBasePBCamera(cameraParam);
            camera.setEnableLargePicAdjustment(true);
            return camera;
        } else if ("FileCamera".equals(className)) {
            FileCameraParam cameraParam = new FileCameraParam();
            // fileType must be an Integer object and filePath and psk strings. Only isEncrypt has
            // a fallback.
            cameraParam.setPsk((String) jsCamera.get("psk"));
            cameraParam.setFileType((Integer) jsCamera.get("fileType"));
            cameraParam.setFilePath((String) jsCamera.get("filePath"));
            Object isEncrypt = jsCamera.get("isEncrypt");
            // An absent "isEncrypt" key or a null value both give false. Any other value must be a
            // Boolean.
            cameraParam.setEncrypt(isEncrypt != null ? (Boolean) isEncrypt : false);
            FileCamera camera =  new FileCamera(cameraParam);
            return camera;
        } else if ("RTCamera".equals(className)) {
            // For this name the helper inspects "ability" and returns either an HttpRTCamera or an
            // RTSPRTCamera, so callers must not assume a single concrete type.
            return updateRTSPCamera(jsCamera);
        } else if ("RTSPPBCamera".equals(className)) {
            RTSPPBCameraParam cameraParam = new RTSPPBCameraParam();
            // updateRTSPCameraParam returns the instance it was passed when both arguments are
            // non-null, so the downcast to RTSPPBCameraParam holds.
            cameraParam = (RTSPPBCameraParam) updateRTSPCameraParam(cameraParam, jsCamera);
            RTSPPBCamera camera =  new RTSPPBCamera(cameraParam);
            return camera;
        } else if ("LCRTCamera".equals(className)) {
            LCRTCameraParam cameraParam = new LCRTCameraParam();
            // The helper writes onto the supplied param and returns it. jsCamera is already known
            // to be non-null at this point, so the null return cannot occur.
            cameraParam = updateLCOpenRTCameraParam(cameraParam, jsCamera);
            LCRTCamera camera = new LCRTCamera(cameraParam);
            return camera;
        } else if ("LCPBCamera".equals(className)) {
            LCPBCameraParam cameraParam = new LCPBCameraParam();
            // updateLCOpenPBCameraParam creates and returns its own parameter object, and that
            // returned object is the one the camera receives.
            cameraParam = updateLCOpenPBCameraParam(jsCamera);
            LCPBCamera camera = new LCPBCamera(cameraParam);
            return camera;
        } else if ("CommunityRTCamera".equals(className)) {
            // The map name "CommunityRTCamera" selects the CommunityCloudRTCamera type.
            CommunityCloudRTCameraParam cameraParam = new CommunityCloudRTCameraParam();
            cameraParam = updateCommunityRTCameraParam(cameraParam, jsCamera);
            CommunityCloudRTCamera camera = new CommunityCloudRTCamera(cameraParam);
            return camera;
        } else {
            return null;
        }
    }

    /**
     * Talks use the same "className" protocol as cameras. Only "CloudBaseTalk" is recognised, and
     * every other case, including a null map or a missing key, returns null.
     */
    public static AudioBaseTalk convertJSEntry2Talk(Map<String, Object> jsCamera) {
        if (jsCamera == null) {
            return null;
        }
        if (!jsCamera.containsKey("className")) {
            return null;
        }
        String className = (String) jsCamera.get("className");
        if ("CloudBaseTalk".equals(className)) {
            CloudBaseTalkParam cameraParam = new CloudBaseTalkParam();
            // The talk object is built around the parameter object before its fields are filled
            // from the map.
            CloudBaseTalk talk = new CloudBaseTalk(cameraParam);
            updateCloudBaseTalkCameraParam(cameraParam, jsCamera);
            return talk;
         } else {
            return null;
        }
    }

    /**
     * Copies only the keys that are present, so a partial map overwrites just those fields. The
     * given instance is returned, or null when either argument is null. startTime, timeout,
     * iProtoType and speed must be Integer objects.
     */
    public static CloudCameraParam updateCloudCameraParam(CloudCameraParam cameraParam, Map<String, Object> jsCamera) {
        if (cameraParam == null || jsCamera == null) {
            return null;
        }
        if (jsCamera.containsKey("m3uUrl")) {
            cameraParam.setM3uUrl((String) jsCamera.get("m3uUrl"));
        }
        if (jsCamera.containsKey("slicePrefix")) {
            cameraParam.setSlicePrefix((String) jsCamera.get("slicePrefix"));
        }

        if (jsCamera.containsKey("startTime")) {
            cameraParam.setStartTime((Integer) jsCamera.get("startTime"));
        }
        if (jsCamera.containsKey("timeout")) {
            cameraParam.setTimeout((Integer) jsCamera.get("timeout"));
        }
        if (jsCamera.containsKey("iProtoType")) {
            cameraParam.setIProtoType((Integer) jsCamera.get("iProtoType"));
        }
        if (jsCamera.containsKey("speed")) {
            cameraParam.setSpeed((Integer) jsCamera.get("speed"));
        }
        return cameraParam;
    }

    /**
     * Fills talk parameters from the map and returns early when either argument is null. Note that
     * the "deviceId" key feeds setCameraID. isUseHttps is read as an Integer, not a Boolean.
     */
    public static void updateCloudBaseTalkCameraParam(CloudBaseTalkParam cameraParam, Map<String, Object> jsCamera) {
        if (cameraParam == null || jsCamera == null) {
            return ;
        }
        if (jsCamera.containsKey("deviceId")) {
            cameraParam.setCameraID((String) jsCamera.get("deviceId"));
        }
        if (jsCamera.containsKey("dpRestToken")) {
            cameraParam.setDpRestToken((String) jsCamera.get("dpRestToken"));
        }
        if (jsCamera.containsKey("serverIp")) {
            cameraParam.setServerIp((String) jsCamera.get("serverIp"));
        }
        if (jsCamera.containsKey("serverPort")) {
            cameraParam.setServerPort((Integer) jsCamera.get("serverPort"));
        }
        if (jsCamera.containsKey("talkType")) {
            cameraParam.setTalkType((Integer) jsCamera.get("talkType"));
        }
        if (jsCamera.containsKey("transMode")) {
            cameraParam.setTransMode((Integer) jsCamera.get("transMode"));
        }
        if (jsCamera.containsKey("sampleRate")) {
            cameraParam.setSampleRate((Integer) jsCamera.get("sampleRate"));
        }
        if (jsCamera.containsKey("sampleDepth")) {
            cameraParam.setSampleDepth((Integer) jsCamera.get("sampleDepth"));
        }
        if (jsCamera.containsKey("encodeType")) {
            cameraParam.setEncodeType((Integer) jsCamera.get("encodeType"));
        }
        if (jsCamera.containsKey("isUseHttps")) {
            cameraParam.setUseHttps((Integer) jsCamera.get("isUseHttps"));
        }

        // "isroute" is applied only when present and non-null, so a key explicitly set to null
        // leaves the route flag unchanged instead of passing null to the setter.
        if (jsCamera.containsKey("isroute") && jsCamera.get("isroute") != null) {
            cameraParam.setRoute((Boolean) jsCamera.get("isroute"));
        }
    }

    /**
     * Fills realtime cloud-base parameters and returns early if either argument is null. The map's
     * "channelId" becomes the camera ID and "streamTypeInt" becomes the stream type.
     */
    public static void updateCloudBaseRTCameraParam(CloudBaseRTCameraParam cameraParam, Map<String, Object> jsCamera) {
        if (cameraParam == null || jsCamera == null) {
            return ;
        }
        if (jsCamera.containsKey("channelId")) {
            cameraParam.setCameraID((String) jsCamera.get("channelId"));
        }
        if (jsCamera.containsKey("streamTypeInt")) {
            cameraParam.setStreamType((Integer) jsCamera.get("streamTypeInt"));
        }
        if (jsCamera.containsKey("dpRestToken")) {
            cameraParam.setDpRestToken((String) jsCamera.get("dpRestToken"));
        }
        if (jsCamera.containsKey("serverIp")) {
            cameraParam.setServerIp((String) jsCamera.get("serverIp"));
        }
        if (jsCamera.containsKey("serverPort")) {
            cameraParam.setServerPort((Integer) jsCamera.get("serverPort"));
        }
        if (jsCamera.containsKey("psk")) {
            // An empty or null psk is skipped, so the key must carry a non-empty string to replace
            // the existing key.
            if(!TextUtils.isEmpty((String) jsCamera.get("psk"))) {
                cameraParam.setPsk((String) jsCamera.get("psk"));
            }
        }
        if (jsCamera.containsKey("isUseHttps")) {
            cameraParam.setUseHttps((Integer) jsCamera.get("isUseHttps"));
        }

        if (jsCamera.containsKey("isroute") && jsCamera.get("isroute") != null) {
            cameraParam.setRoute((Boolean) jsCamera.get("isroute"));
        }

        // These optional identity fields are guarded against null values as well as absence, so a
        // null entry keeps whatever the parameter object already holds.
        if (jsCamera.containsKey("userId") && jsCamera.get("userId") != null) {
            cameraParam.setUserId((String) jsCamera.get("userId"));
        }

        if (jsCamera.containsKey("regionId") && jsCamera.get("regionId") != null) {
            cameraParam.setRegionId((String) jsCamera.get("regionId"));
        }

        if (jsCamera.containsKey("domainId") && jsCamera.get("domainId") != null) {
            cameraParam.setDomainId((String) jsCamera.get("domainId"));
        }

        if (jsCamera.containsKey("XOperateCode") && jsCamera.get("XOperateCode") != null) {
            cameraParam.setXOperateCode((String) jsCamera.get("XOperateCode"));
        }

        if (jsCamera.containsKey("XOperateName") && jsCamera.get("XOperateName") != null) {
            cameraParam.setXOperateName((String) jsCamera.get("XOperateName"));
        }
    }


    /**
     * Fills playback cloud-base parameters and returns early if either argument is null. Key names
     * differ from the setters: "serverIp" feeds setServerIP, "startTime" feeds setBeginTime and
     * "isBack" feeds setBackPlay. XOperateCode and XOperateName are applied even when their value
     * is null.
     */
    public static void updateCloudBaseCameraParam(CloudBasePBParam cameraParam, Map<String, Object> jsCamera) {
        if (cameraParam == null || jsCamera == null) {
            return ;
        }

        if (jsCamera.containsKey("channelId")) {
            cameraParam.setCameraID((String) jsCamera.get("channelId"));
        }
        if (jsCamera.containsKey("streamTypeInt")) {
            cameraParam.setStreamType((Integer) jsCamera.get("streamTypeInt"));
        }
        if (jsCamera.containsKey("dpRestToken")) {
            cameraParam.setDpRestToken((String) jsCamera.get("dpRestToken"));
        }
        if (jsCamera.containsKey("serverIp")) {
            cameraParam.setServerIP((String) jsCamera.get("serverIp"));
        }
        if (jsCamera.containsKey("serverPort")) {
            cameraParam.setServerPort((Integer) jsCamera.get("serverPort"));
        }
        if (jsCamera.containsKey("isEncrypt")) {
            cameraParam.setEncrypt((Boolean) jsCamera.get("isEncrypt"));
        }
        if (jsCamera.containsKey("psk")) {
            // As in the realtime helper, only a non-empty psk replaces the current value.
            if(!TextUtils.isEmpty((String) jsCamera.get("psk"))) {
                cameraParam.setPsk((String) jsCamera.get("psk"));
            }
        }

        if (jsCamera.containsKey("location")) {
            cameraParam.setLocation((String) jsCamera.get("location"));
        }
        // isPlayBackByTime and isBack are guarded against null values, while the Integer time
        // fields only need to be present.
        if (jsCamera.containsKey("isPlayBackByTime") && jsCamera.get("isPlayBackByTime") != null) {
            cameraParam.setPlayBackByTime((Boolean) jsCamera.get("isPlayBackByTime"));
        }
        if (jsCamera.containsKey("startTime")) {
            cameraParam.setBeginTime((Integer) jsCamera.get("startTime"));
        }
        if (jsCamera.containsKey("endTime")) {
            cameraParam.setEndTime((Integer) jsCamera.get("endTime"));
        }
        if (jsCamera.containsKey("needBeginTime")) {
            cameraParam.setNeedBeginTime((Integer) jsCamera.get("needBeginTime"));
        }
        if (jsCamera.containsKey("isBack") && jsCamera.get("isBack") != null) {
            cameraParam.setBackPlay((Boolean) jsCamera.get("isBack"));
        }

        if (jsCamera.containsKey("isUseHttps")) {
            cameraParam.setUseHttps((Integer) jsCamera.get("isUseHttps"));
        }

        if (jsCamera.containsKey("isroute") && jsCamera.get("isroute") != null) {
            cameraParam.setRoute((Boolean) jsCamera.get("isroute"));
        }

        if (jsCamera.containsKey("XOperateCode")) {
            cameraParam.setXOperateCode((String) jsCamera.get("XOperateCode"));
        }

        if (jsCamera.containsKey("XOperateName")) {
            cameraParam.setXOperateName((String) jsCamera.get("XOperateName"));
        }

        // Record entries here use "fileLen" and "recordResource", not the "fileLength" and
        // "recordSource" keys of the DPS playback branch. An absent key or an empty list skips the
        // whole block.
        List<Object> recordFiles = (List<Object>) jsCamera.get("recordFile");
        if (recordFiles != null && recordFiles.size() > 0) {
            ArrayList<DPSRecordFile> dpsRecordFiles = new ArrayList<>();
            for (int i = 0; i < recordFiles.size(); i++) {
                Map<String, Object> recordFile = (Map<String, Object>) recordFiles.get(i);
                DPSRecordFile item = new DPSRecordFile();
                item.setFileName((String) recordFile.get("fileName"));
                // A missing or null diskId becomes an empty string. The other fields pass through
                // their casts, so a missing key hands null to the setter.
                item.setDiskId(recordFile.get("diskId") != null ? (String) recordFile.get("diskId")  : "");
                item.setFileLength((Integer) recordFile.get("fileLen"));
                item.setBeginTime((Integer) recordFile.get("startTime"));
                item.setEndTime((Integer) recordFile.get("endTime"));
                item.setRecordSource((Integer) recordFile.get("recordResource"));
                dpsRecordFiles.add(item);
            }
            cameraParam.setDPSRecordFiles(dpsRecordFiles);
        }
    }

    /**
     * Reads every key up front, so the map must be non-null. The five int locals unbox their
     * values, so encryptMode, platForm, streamPort, bateMode and encryptType must all be present
     * as Integer objects, or NullPointerException or ClassCastException is thrown before any
     * branch runs. "ability" must also be non-null for the contains test below.
     */
    public static Camera updateRTSPCamera(Map<String, Object> jsCamera) {

        String ability = (String) jsCamera.get("ability");
        String userName = (String) jsCamera.get("userName");
        String pwd = (String) jsCamera.get("pwd");
        String psk = (String) jsCamera.get("psk");
        int encryptMode = (Integer) jsCamera.get("encryptMode");
        int platForm = (Integer) jsCamera.get("platForm");
        int streamPort = (Integer) jsCamera.get("streamPort");
        int bateMode = (Integer) jsCamera.get("bateMode");
        int encryptType = (Integer) jsCamera.get("encryptType");
        String sourceType = (String) jsCamera.get("sourceType");
        String streamInfoJson = (String) jsCamera.get("streamInfoJson");
        String token = (String) jsCamera.get("token");
        String deviceSN = (String) jsCamera.get("deviceSN");
        String channelId = (String) jsCamera.get("channelId");

        // Devices with the RTSV1/RTSV2 ability are played over HTTP, all others over RTSP
        if (ability.contains("RTSV1")|| ability.contains("RTSV2")) {
            // The HTTP camera takes its credentials and encryption type directly. Stream details,
            // the token and the source type travel in an HttpExtInfo, and the token and source
            // type are wrapped in an OpenUserInfo first.
            HttpRTCameraParam cameraParam = new HttpRTCameraParam();
            cameraParam.setUserName(userName);
            cameraParam.setPwd(pwd);
            cameraParam.setPsk(psk);
            cameraParam.setEncryptType(encryptType);

            HttpExtInfo httpExtInfo = new HttpExtInfo();
            // Objects.equals tolerates a null sourceType and yields false, so opt is true only for
            // exactly "paas".
            if(Objects.equals(sourceType, "paas")) {
                httpExtInfo.setOpt(true);
            } else {
                httpExtInfo.setOpt(false);
            }
            // MTS is always forced here. The stream type comes from the "bateMode" value, not from
            // a "streamType" key.
            httpExtInfo.setIsForceMts(true);
            httpExtInfo.setStreamInfoJson(streamInfoJson);
            httpExtInfo.setStreamType(bateMode);
            OpenUserInfo openUserInfo = new OpenUserInfo();
            openUserInfo.setToken(token);
            openUserInfo.setSourceType(sourceType);
            httpExtInfo.setOpenUserInfo(openUserInfo);
            httpExtInfo.setDeviceSN(deviceSN);
            // channelId arrives as a string and is parsed as a decimal int, so "3" gives 3. A null
            // or non-numeric string throws NumberFormatException from Integer.valueOf.
            httpExtInfo.setChannelId(Integer.valueOf(channelId));
            String secret = "";
            // The secret starts as an empty string and is replaced whenever the key exists, even
            // by a null value. It is only used if the PskNew condition below holds.
            if (jsCamera.containsKey("secret")) {
                secret = (String) jsCamera.get("secret");
            }
            // accessSource is evaluated only after containsKey succeeds. A present null value
            // would still fail to unbox. The PskNew block with rule 0 and the secret as its psk is
            // attached only when accessSource equals 5 and sourceType matches SOURCE_TYPE_PAAS.
            if (jsCamera.containsKey("accessSource") && ((Integer) jsCamera.get("accessSource")) == 5 && Objects.equals(sourceType, SOURCE_TYPE_PAAS)) {
                PskNew pskNew = new PskNew();
                pskNew.setRule(0);
                PskNew.Params params = new PskNew.Params();
                params.setPsk(secret);
                pskNew.setParams(params);
                cameraParam.setPskNew(pskNew);
            }
            cameraParam.setHttpExtInfo(httpExtInfo);

            HttpRTCamera camera = new HttpRTCamera(cameraParam);
            return camera;
        } else  {
            // The RTSP parameters are passed positionally, so the argument order must follow the
            // RTSPRTCameraParam constructor. channelId is parsed exactly as in the HTTP branch.
            RTSPRTCameraParam cameraParam = new RTSPRTCameraParam(token, "", userName, pwd, encryptType, psk, 0.0,
                    deviceSN, Integer.valueOf(channelId), bateMode, true, false);
            String secret = "";

            if (jsCamera.containsKey("secret")) {
                secret = (String) jsCamera.get("secret");
            }
            // This is the same PskNew condition and construction as in the HTTP branch. Keep the
            // two copies identical, or the two camera kinds will treat a paas source differently.
            if (jsCamera.containsKey("accessSource") && ((Integer) jsCamera.get("accessSource")) == 5 && Objects.equals(sourceType, SOURCE_TYPE_PAAS)) {
                PskNew pskNew = new PskNew();
                pskNew.setRule(0);
                PskNew.Params params = new PskNew.Params();
                params.setPsk(secret);
                pskNew.setParams(params);
                cameraParam.setPskNew(pskNew);
            }
            // The OpenUserInfo carries the token and source type and is attached to the
            // RtspExtInfo, which in turn is set on the parameter object.
            OpenUserInfo openUserInfo = new OpenUserInfo();
            RtspExtInfo rtspExtInfo = new RtspExtInfo();
            rtspExtInfo.setDeviceSN(deviceSN);
            openUserInfo.setSourceType(sourceType);
            openUserInfo.setToken(token);
            rtspExtInfo.setChannelId(Integer.valueOf(channelId));
            rtspExtInfo.setStreamType(bateMode);
            // The API timeout and the connection timeout are fixed values here and are not taken
            // from the map.
            rtspExtInfo.setApiTimeout(20);
            rtspExtInfo.setForceMts(true);
            rtspExtInfo.setOpenUserInfo(openUserInfo);
            if(Objects.equals(sourceType, SOURCE_TYPE_PAAS)){
                rtspExtInfo.setOpt(true);
            } else {
                rtspExtInfo.setOpt(true);
            }
            rtspExtInfo.setStreamInfoJson(streamInfoJson);
            cameraParam.setRtspExtInfo(rtspExtInfo);
            cameraParam.setConnTimeout(10);
            RTSPRTCamera camera = new RTSPRTCamera(cameraParam);
            return camera;
        }

    }

    /**
     * Copies the RTSP keys that are present onto the given base parameter and returns that same
     * instance, or null when either argument is null. connType must be an Integer object and the
     * remaining top-level values strings, except isEncrypt, which is a Boolean.
     */
    public static RTSPBaseCameraParam updateRTSPCameraParam(RTSPBaseCameraParam cameraParam, Map<String, Object> jsCamera) {
        if (cameraParam == null || jsCamera == null) {
            return null;
        }
        if (jsCamera.containsKey("rtspURL")) {
            cameraParam.setRtspURL((String) jsCamera.get("rtspURL"));
        }
        if (jsCamera.containsKey("isEncrypt")) {
            cameraParam.setEncrypt((Boolean) jsCamera.get("isEncrypt"));
        }
        if (jsCamera.containsKey("psk")) {
            cameraParam.setPsk(jsCamera.get("psk") != null ? (String) jsCamera.get("psk") : null);
        }
        if (jsCamera.containsKey("userName")) {
            cameraParam.setUserName((String) jsCamera.get("userName"));
        }
        if (jsCamera.containsKey("pwd")) {
            cameraParam.setPwd((String) jsCamera.get("pwd"));
        }
        if (jsCamera.containsKey("connType")) {
            cameraParam.setConnType((Integer) jsCamera.get("connType"));
        }
        if (jsCamera.containsKey("userAgent")) {
            cameraParam.setUserAgent((String) jsCamera.get("userAgent"));
        }
        // A present "rtspExtInfo" key always installs a new RtspExtInfo containing only the nested
        // keys it finds, so partial maps still replace the whole extension object. The value must
        // be a non-null map.
        if (jsCamera.containsKey("rtspExtInfo")) {
            RtspExtInfo rtspExtInfo = new RtspExtInfo();
            Map<String, Object> rtspExtInfoMap = (Map<String, Object>) jsCamera.get("rtspExtInfo");
            if (rtspExtInfoMap.containsKey("deviceSN")) {
                rtspExtInfo.setDeviceSN((String) rtspExtInfoMap.get("deviceSN"));
            }
            if (rtspExtInfoMap.containsKey("channelId")) {
                // Inside this nested map channelId is an Integer, whereas updateRTSPCamera expects
                // a decimal string.
                rtspExtInfo.setChannelId((Integer) rtspExtInfoMap.get("channelId"));
            }
            if (rtspExtInfoMap.containsKey("streamType")) {
                rtspExtInfo.setStreamType((Integer) rtspExtInfoMap.get("streamType"));
            }
            if (rtspExtInfoMap.containsKey("isUseRep")) {
                rtspExtInfo.setUseRep((Boolean) rtspExtInfoMap.get("isUseRep"));
            }
            if (rtspExtInfoMap.containsKey("isForceMts")) {
                rtspExtInfo.setForceMts((Boolean) rtspExtInfoMap.get("isForceMts"));
            }
            if (rtspExtInfoMap.containsKey("isOpt")) {
                rtspExtInfo.setOpt((Boolean) rtspExtInfoMap.get("isOpt"));
            }

            if (rtspExtInfoMap.containsKey("deviceType")) {
                rtspExtInfo.setDeviceType((String) rtspExtInfoMap.get("deviceType"));
            }

            if (rtspExtInfoMap.containsKey("talkType")) {
                // talkType is read as a string here, while the talk helper reads its own talkType
                // as an Integer.
                rtspExtInfo.setTalkType((String) rtspExtInfoMap.get("talkType"));
            }

            if (rtspExtInfoMap.containsKey("beginTime")) {
                rtspExtInfo.setBeginTime((Integer) rtspExtInfoMap.get("beginTime"));
            }

            if (rtspExtInfoMap.containsKey("endTime")) {
                rtspExtInfo.setEndTime((Integer) rtspExtInfoMap.get("endTime"));
            }

            if (rtspExtInfoMap.containsKey("fileId")) {
                rtspExtInfo.setFileId((String) rtspExtInfoMap.get("fileId"));
            }
            cameraParam.setRtspExtInfo(rtspExtInfo);

        }
        return cameraParam;
    }

    /**
     * Only a null map is rejected. cameraParam must be non-null, because the fixed server
     * assignment below calls a setter on it unconditionally.
     */
    public static CommunityCloudRTCameraParam updateCommunityRTCameraParam(CommunityCloudRTCameraParam cameraParam, Map<String, Object> jsCamera) {

        if (null == jsCamera) {
            return null;
        }

        if (jsCamera.containsKey("channelId")) {
            cameraParam.setChannelId((String) jsCamera.get("channelId"));
        }
        if (jsCamera.containsKey("dpRestToken")) {
            cameraParam.setDpRestToken((String) jsCamera.get("dpRestToken"));
        }
        // The server address is fixed; a passed serverIP is ignored
        cameraParam.setServer_ip("www.video-cloud.example");
        if (jsCamera.containsKey("serverPort")) {
            cameraParam.setServer_port((Integer) jsCamera.get("serverPort"));
        }
        if (jsCamera.containsKey("isUseHttps")) {
            cameraParam.setIsUseHttps((Integer) jsCamera.get("isUseHttps"));
        }
        if (jsCamera.containsKey("streamType")) {
            // The value is compared by its toString, so a null value throws NullPointerException.
            // Only "DHCameraStreamTypeSub" yields 1, and any other text, for example
            // "DHCameraStreamTypeMain", yields 2.
            Object streamTypes = jsCamera.get("streamType");
            int streamType = 1;
            if (!streamTypes.toString().equals("DHCameraStreamTypeSub")){
                streamType = 2;
            }
            // 日志输出
            Log.d("print", "updateCommunityRTCameraParam:获取的高清数据： " + streamTypes);
            cameraParam.setStreamType(streamType);
        }
        if (jsCamera.containsKey("communityCode")) {
            cameraParam.setCommunityCode((String) jsCamera.get("communityCode"));
        }
        if (jsCamera.containsKey("connType")) {
            cameraParam.setConnType((Integer) jsCamera.get("connType"));
        }
        if (jsCamera.containsKey("isP2P")) {
            // The mere presence of "isP2P" sets 0, whatever value the map holds for it.
            cameraParam.setIsP2P(0);
        }

        if (jsCamera.containsKey("serverPort")) {
            cameraParam.setServer_port((Integer) jsCamera.get("serverPort"));
        }

        if (jsCamera.containsKey("userAgent")) {
            cameraParam.setUserAgent((String) jsCamera.get("userAgent"));
        }

        if (jsCamera.containsKey("clientId")) {
            // clientId, clientType and deviceType must be Integer objects, while version is a
            // string and timeoffset another Integer.
            cameraParam.setClientId((Integer) jsCamera.get("clientId"));
        }

        if (jsCamera.containsKey("clientType")) {
            cameraParam.setClientType((Integer) jsCamera.get("clientType"));
        }

        if (jsCamera.containsKey("deviceType")) {
            cameraParam.setDeviceType((Integer) jsCamera.get("deviceType"));
        }
        if (jsCamera.containsKey("version")) {
            cameraParam.setVersion((String) jsCamera.get("version"));
        }
        if (jsCamera.containsKey("timeoffset")) {
            cameraParam.setTimeOffset((Integer) jsCamera.get("timeoffset"));
        }
        return cameraParam;
    }


    /**
     * Returns null for a null map. Otherwise it writes present keys onto cameraParam, which must
     * be non-null, and returns it. The map's "accessToken" feeds setToken, "psk" feeds
     * setEncryptKey and "channelNo" feeds setChannelID.
     */
    public static LCRTCameraParam updateLCOpenRTCameraParam(LCRTCameraParam cameraParam, Map<String, Object> jsCamera) {

        if (null == jsCamera) {
            return null;
        }

        if (jsCamera.containsKey("userName")) {
            String userName = (String) jsCamera.get("userName");
        }

        if (jsCamera.containsKey("accessToken")) {
            cameraParam.setToken((String) jsCamera.get("accessToken"));
        }

        if (jsCamera.containsKey("deviceId")) {
            cameraParam.setDeviceID((String) jsCamera.get("deviceId"));
        }
        if (jsCamera.containsKey("psk")) {
            cameraParam.setEncryptKey((String) jsCamera.get("psk"));
        }
        if (jsCamera.containsKey("channelNo")) {
            cameraParam.setChannelID((Integer) jsCamera.get("channelNo"));
        }

        if (jsCamera.containsKey("streamType")) {
            // The stream name maps to a bate mode: Main gives 0, Sub gives 1, Three3 gives 2 and
            // any other name stays 0. For "DHCameraStreamTypeSub" the Sub test sets 1, the Three3
            // test fails, and 1 is stored. A null value throws NullPointerException on equals.
            int  bateMode = 0;
            Log.d("print", "updateLCOpenRTCameraParam828: "
                    + jsCamera.get("streamType") +
                    "       " + jsCamera.get("bateMode"));
            if (!jsCamera.get("streamType").equals("DHCameraStreamTypeMain")){
            if (jsCamera.get("streamType").equals("DHCameraStreamTypeSub")) {
                bateMode = 1;
            }
            }
            if (jsCamera.get("streamType").equals("DHCameraStreamTypeThree3")) {
                bateMode = 2;
            }
            cameraParam.setBateMode(bateMode);
        }

        // This runs after the stream-name mapping, so an explicit "bateMode" overrides it:
        // "DHCameraStreamTypeSub" with bateMode 0 ends as 0.
        if (jsCamera.containsKey("bateMode")) {
            cameraParam.setBateMode((Integer) jsCamera.get("bateMode"));
        }

        return cameraParam;
    }

    /**
     * Builds a fresh LCPBCameraParam instead of filling one passed in, and returns null only for a
     * null map. "beginTime" feeds setStartTime, while the other keys map to setters of similar
     * names.
     */
    public static LCPBCameraParam updateLCOpenPBCameraParam(Map<String, Object> jsCamera) {

        if (null == jsCamera) {
            return null;
        }
        LCPBCameraParam cameraParam = new LCPBCameraParam();
        if (jsCamera.containsKey("isCloud")) {
            cameraParam.setIsCloud((Boolean) jsCamera.get("isCloud"));
        }

        if (jsCamera.containsKey("isByFile")) {
            // isByFile must be a non-null Boolean because it is unboxed. The two modes are always
            // set as opposites, and when the key is absent both keep their defaults.
            boolean isByFile = (Boolean) jsCamera.get("isByFile");
            if (isByFile) {
                cameraParam.setIsByFile(true);
                cameraParam.setIsByTime(false);
            } else {
                cameraParam.setIsByFile(false);
                cameraParam.setIsByTime(true);
            }
        }

        if (jsCamera.containsKey("accessToken")) {
            cameraParam.setToken((String) jsCamera.get("accessToken"));
        }

        if (jsCamera.containsKey("deviceId")) {
            cameraParam.setDeviceID((String) jsCamera.get("deviceId"));
        }

        if (jsCamera.containsKey("psk")) {
            cameraParam.setEncryptKey((String) jsCamera.get("psk"));
        }

        if (jsCamera.containsKey("channelNo")) {
            cameraParam.setChannelID((Integer) jsCamera.get("channelNo"));
        }

        if (jsCamera.containsKey("beginTime")) {
            cameraParam.setStartTime((Integer) jsCamera.get("beginTime"));
        }

        if (jsCamera.containsKey("endTime")) {
            cameraParam.setEndTime((Integer) jsCamera.get("endTime"));
        }

        if (jsCamera.containsKey("fileIndex")) {
            cameraParam.setFileIndex((Integer) jsCamera.get("fileIndex"));
        }

        if (jsCamera.containsKey("offsetTime")) {
            cameraParam.setOffsetTime((Integer) jsCamera.get("offsetTime"));
        }

        if (jsCamera.containsKey("recordFile")) {
            // The value must be an ArrayList specifically. Another List implementation fails this
            // raw cast, and a null value or an empty list skips the block.
            ArrayList recordFiles = (ArrayList)jsCamera.get("recordFile");

            if (recordFiles != null && recordFiles.size() > 0) {
                ArrayList<LCPBRecordFileInfo> recordFile = new ArrayList<>();
                for (int i = 0; i < recordFiles.size(); i++) { // 遍历数组元素

                    // Each record's keys are optional and absent ones keep the LCPBRecordFileInfo
                    // defaults, except recordType.
                    LCPBRecordFileInfo item = new LCPBRecordFileInfo();

                    Map<String, Object> recordFileMap  = (Map<String, Object>) recordFiles.get(i);
                    if (recordFileMap.containsKey("startTime")) {
                        item.setBeginTime((Integer)recordFileMap.get("startTime"));
                    }

                    if (recordFileMap.containsKey("endTime")) {
                        item.setEndTime((Integer)recordFileMap.get("endTime"));
                    }

                    if (recordFileMap.containsKey("recordId")) {
                        item.setRecordID((String)recordFileMap.get("recordId"));
                    }

                    if (recordFileMap.containsKey("recordType")) {
                        item.setRecordType((Integer)recordFileMap.get("recordType"));
                    } else {
                        // A record without "recordType" receives 1000 rather than the object's
                        // default.
                        item.setRecordType(1000);
                    }

                    if (recordFileMap.containsKey("deviceId")) {
                        item.setDeviceID((String)recordFileMap.get("deviceId"));
                    }

                    if (recordFileMap.containsKey("channelNo")) {
                        item.setChannelID((Integer)recordFileMap.get("channelNo"));
                    }
                    recordFile.add(item);
                }

                // The list is set only when at least one record was given. Each element must be a
                // map, or the cast inside the loop throws ClassCastException.
                cameraParam.setRecordFilelist(recordFile);
            }
        }

        return cameraParam;
    }
}

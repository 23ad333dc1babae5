/*
 * Builds a listDeviceDetailsByIds call and maps its reply onto plain beans. The caller fills the
 * public RequestData with a token and device entries, then calls build(id). build serializes that
 * bean with Utils.toJSONByBean and hands it to BaseRequest.buildApi with the tag "T".
 * createResponse supplies a Response, and its parseData turns the reply JSON into a ResponseData
 * tree of devices, channels, access points and capability values. Data must be filled before build
 * runs, because build reads it at that moment.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
获取设备信息
*/
public class ListDeviceDetailsByIds extends BaseRequest {
	//请求数据
	public RequestData data;
	
	/**
	 * Creates the request bean at once, so callers can assign fields on data without constructing
	 * it themselves.
	 */
	public ListDeviceDetailsByIds(){
		data = new RequestData();
	}

	@Override
	public boolean build(int id) {
		// Returns whatever buildApi reports; id is forwarded unchanged, and the method name string
		// is what separates this call from the other BaseRequest subclasses.
		return super.buildApi("listDeviceDetailsByIds", Utils.toJSONByBean(data), id, "T");
	}

	@Override
	public BaseResponse createResponse() {
		// Returns a fresh, empty Response on every call, so each request gets its own result
		// holder.
		return new Response();
	}
	
	//response bean define
	public static class Response extends BaseResponse {
		public ResponseData data;
		@Override
		public void parseData(JSONObject jobj) {
			// Replaces data wholesale with a new ResponseData built from jobj; the field stays
			// null until this runs.
			this.data = Utils.toBeanByJSON(jobj, ResponseData.class);
		}
	}

	//request bean define
	public static class RequestData {
		/**
		 * Starts as an empty string, not null.
		 */
		public String token = "";
		/**
		 * Each element names one device and the channels wanted for it; a request built without
		 * adding elements carries an empty list.
		 */
		public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();

		public static class DeviceListElement{
			public String deviceId = "";
			/**
			 * A list, so several channels of one device can be named in one element.
			 */
			public List<String> channelId = new ArrayList<String>();
		}
	}

	//response bean define
	public static class ResponseData {
		/**
		 * Non-null in a bean created with new, since it starts as an empty list.
		 */
		public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();
		/**
		 * Held separately from deviceList; nothing here derives it from the list size.
		 */
		public int count;

		public static class DeviceListElement{
			public boolean canBeUpgrade;
			public int channelNum;
			public boolean isSubDevice;
			public boolean multiFlag;
			public int supportAsyncCheck;
			public boolean tlsEnable;
			public boolean wifiConfigModeOptional;
			public String catalog = "";
			/**
			 * Initialized so a new element never holds a null caps.
			 */
			public Caps caps = new Caps();
			public String tlsPrivatePort = "";
			public String deviceId = "";
			public String deviceVersion = "";
			public String deviceName = "";
			public String deviceModel = "";
			public String deviceStatus = "";
			/**
			 * channelNum above is a separate value, not computed from this list.
			 */
			public List<ChannelListElement> channelList = new ArrayList<ChannelListElement>();
			public String p2pPort = "";
			public String rtspPort = "";
			public String trackFollowStatus = "";
			public String sdcardStatus = "";
			public String accessType = "";
			public String brand = "";
			public String deviceAbility = "";
			public String source = "";
			public String wifiConfigMode = "";
			public String devicePassword = "";
			public String encryptMode = "";
			public String lastOffLineTime = "";
			public String salt = "";
			public String port = "";
			public List<AplistElement> aplist = new ArrayList<AplistElement>();
			public String playToken = "";
			public String httpPort = "";
			public String wifiTransferMode = "";
			public String deviceUsername = "";

			public static class AplistElement{
				public String apId = "";
				public String apType = "";
				public String apName = "";

			}

			/**
			 * Groups the device capability values: single booleans and ints for plain flags,
			 * nested Struct classes for feature groups, and string lists such as SupUserManager
			 * and SupSensorType.
			 */
			public static class Caps{
				public int FunctionVerison;
				public int SupArmCheck;
				public boolean SupAttenuationMode;
				public boolean SupCMS;
				public boolean SupCard;
				public boolean SupChangeNet;
				public boolean SupDelayArming;
				public boolean SupDisableLed;
				public boolean SupDisableSensor;
				public boolean SupDisarmLinkageAlarmBellEnable;
				public boolean SupFluxStat;
				public boolean SupIndexInfo;
				public boolean SupLog;
				public boolean SupPINCode;
				public boolean SupSIA;
				public boolean SupSIARetransmissionDeadline;
				public boolean SupSIARetransmissionTimes;
				public int SupSIMType;
				public boolean SupTriggerAlarm;
				public boolean SupUpLoadCloud;
				public boolean enable;
				public boolean supportBeepOnDelay;
				public SupSpeakerFeaturesStruct SupSpeakerFeatures = new SupSpeakerFeaturesStruct();
				public SupAlarmUserManagerFeaturesStruct SupAlarmUserManagerFeatures = new SupAlarmUserManagerFeaturesStruct();
				public SupPowerFeaturesStruct SupPowerFeatures = new SupPowerFeaturesStruct();
				public SupTriggerAlarmFeaturesStruct SupTriggerAlarmFeatures = new SupTriggerAlarmFeaturesStruct();
				public SupCameraFeaturesStruct SupCameraFeatures = new SupCameraFeaturesStruct();
				public List<String> SupUserManager = new ArrayList<String>();
				public SupMultiLanguageFeaturesStruct SupMultiLanguageFeatures = new SupMultiLanguageFeaturesStruct();
				public SupWifiStruct SupWifi = new SupWifiStruct();
				public SupPrivateFeaturesStruct SupPrivateFeatures = new SupPrivateFeaturesStruct();
				public SupMobileFeaturesStruct SupMobileFeatures = new SupMobileFeaturesStruct();
				public SupSIAFeaturesStruct SupSIAFeatures = new SupSIAFeaturesStruct();
				public List<String> SupSensorType = new ArrayList<String>();
				public String Version = "";
				public SupTalkbackFeaturesStruct SupTalkbackFeatures = new SupTalkbackFeaturesStruct();
				public List<String> SupFaultDetectionItems = new ArrayList<String>();

				/**
				 * The Struct classes below only carry fields. Each is created once by a Caps field
				 * initializer, so a new Caps never holds null sub-structs.
				 */
				public static class SupAlarmUserManagerFeaturesStruct{
					public boolean UserNumber;
					public List<String> AuthorityList = new ArrayList<String>();
				}

				public static class SupCameraFeaturesStruct{
					public boolean Access;
					public int LogicChannelStart;
					public int MaxNum;
					public String MaxResolutions = "";
				}

				public static class SupMobileFeaturesStruct{
					public boolean SupAudioPlay;
					public boolean SupCellularRoaming;
					public boolean SupPINCode;
					public boolean SupSMSMultiLanguage;
					public boolean Support;
					public List<String> SupSMSFormat = new ArrayList<String>();
				}

				public static class SupMultiLanguageFeaturesStruct{
					public boolean Support;
				}

				public static class SupPowerFeaturesStruct{
					public boolean SupPowerFaultDelay;
				}

				public static class SupPrivateFeaturesStruct{
					public boolean EventTypeList;
					public boolean EventVerification;
					public boolean ManualTest;
					public boolean PeriodicTest;
				}

				public static class SupSIAFeaturesStruct{
					public boolean DNS;
					public boolean EventVerification;
					public boolean ManualTest;
					public int MaxCenterCount;
					public boolean ModifyByRPC;
					public boolean PeriodicTest;
					public boolean RetransmissionDeadline;
					public List<String> ProtocolType = new ArrayList<String>();
					public List<String> SupConnectType = new ArrayList<String>();
				}

				public static class SupSpeakerFeaturesStruct{
					public boolean Support;
				}

				public static class SupTalkbackFeaturesStruct{
					public boolean Support;
				}

				public static class SupTriggerAlarmFeaturesStruct{
					public boolean SupGPSInfo;
					public boolean Support;
					public List<String> SupAlarmType = new ArrayList<String>();
				}

				public static class SupWifiStruct{
					public boolean Enable;
				}

			}

			/**
			 * One channel of a device; every field is a String, status values included.
			 */
			public static class ChannelListElement{
				public String channelStatus = "";
				public String channelName = "";
				public String channelId = "";
				public String channelPicUrl = "";
				public String csStatus = "";
				public String trackFollowStatus = "";
				public String cameraStatus = "";
				public String channelAbility = "";
				public String shareFunctions = "";
				public String lastOffLineTime = "";

			}

		}

	}
}

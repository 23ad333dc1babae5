/*
 * Holds the process-wide client configuration as static fields on an abstract class that is never
 * instantiated: app credentials, version strings, proxy settings, certificate-check switch, log
 * settings and per-platform credentials. init() fills in the device-derived values (context,
 * model-version string and signing-certificate code) by reflection. Everything else comes from
 * plain setters that overwrite without validation or synchronization. Values are read back through
 * the getters, so init() and the setters must run before anything reads them; until then fields
 * keep their defaults, mostly empty strings and a null proxy.
 */
package com.lorreno.opensdk.api.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.net.URLEncoder;
import java.security.MessageDigest;

public abstract class ClientEnvironment {
	/**
	 * These names are not enforced: setPlatform stores any string, and the platform field defaults
	 * to empty rather than to one of these constants.
	 */
	public static final String PLATFORM_COS = "cos";
	public static final String PLATFORM_DCLOUD = "dcloud";
	public static final String PLATFORM_IOT = "iot";
	public static final String PLATFORM_TERMINAL = "terminal";
	public static final String PLATFORM_DOLYNK = "dolynk";



	private static String clientType = "0";//android客户端类型字段，value固定为0代表android类型
	private static String clientVersion = "";//客户端版本信息，Android平台的客户端型号-系统版本，如HuaweiVN09-4.4.2
	/**
	 * Placeholder value returned by getClientMac until setClientMac replaces it.
	 */
	private static String clientMac = "ff:ff:ff:ff:ff:ff";//网卡mac地址
	private static String prefixUri = "/openapi/";//备用反向代理前缀，下面的例子为拼接此前缀后的全量URI，如果有备用反向代理，反向代理可配置此前缀。
	/**
	 * The proxy fields stay null until setProxy or the single-field setters run; proxyPort is
	 * boxed, so null can stand for "not set".
	 */
	private static String proxyHost;//HTTP(S)代理IP或域名
	private static Integer proxyPort;//HTTP(S)代理端口
	private static String proxyUser;//HTTP(S)代理用户名
	private static String proxyPassword;//HTTP(S)代理密码
	/**
	 * Empty until init() succeeds, then the package name followed by 40 hex characters,
	 * URL-encoded.
	 */
	private static String clientSafeCode = "";//应用签名的哈希值，对数据安全的校验使用
	private static String apiVersion = "";//API的版本
	private static String sdkVersion = "";//SDK的版本
	private static String proVersion = "";//用户系统版本
	/**
	 * Filled only by init(); getContext returns null before init() has run or if the reflective
	 * lookup failed.
	 */
	private static Context context = null;
	private static String appId = "";//开放平台应用ID
	private static String appSecret = "";//开放平台应用秘钥
	private static String openUserId = "";//调用开放平台的用户openUserId
	private static String appSource = "";//调用开放接口方的应用标识
	private static String clientUaInfo = "";//用于标识特定用户客户端使用的手机型号、操作系统等信息

    /*dcloud平台相关信息*/
    private static String dcloudUser = "";
    private static String dclouPwd = "";

	/*cos平台相关信息*/
	private static String cosAuth = "";//cos平台认证密钥
	private static String cosReqVer = "";//cos平台请求版本号
	private static String cosSignKey = "";//轻应用标识
	private static String authorization ="";//鉴权信息

	/*终端接入平台信息*/
	private static String terminalCompanyId ="";//终端接入平台， 运营商编号
	/*灵云接入平台信息*/
	private static String dolynkToken = "";
	private static String dolynkDeviceId = "";

	private static String phoneId = "";//Android手机设备号
	private static String appVersion = "";//Android应用版本名

	private static int logLevel = 0;//android日志等级
	private static String logFilePath = "";//Android日志文件路径
	private static String platform = "";//平台类型
	private static int iSwitch = 1;//CA 认证的开关 1打开 0关闭
	private static String sCaPath = "";//CA 认证的证书路径

	/**
	 * Derives the device-specific values with no Context argument, so it can be called from
	 * anywhere in the process; it can be rerun and simply recomputes the same fields.
	 */
	@SuppressLint("MissingPermission") public static void init() {
		try {
			// ActivityThread.currentApplication is reached by reflection and invoked with a null
			// receiver because it is static; its result is the running Application used as the
			// Context.
			Class<?> activityThreadClass = Class
					.forName("android.app.ActivityThread");
			Object obj = activityThreadClass.getMethod("currentApplication").invoke(null, (Object[]) null);
			context = (Context) obj;
			// Example: model "X1" on release "13" gives "X1-13"; this is set before the signature
			// steps, so it survives a later failure.
			clientVersion = Build.MODEL + "-" + Build.VERSION.RELEASE;

			// The package name is stored first, so if the signature lookup below throws,
			// clientSafeCode is left as the bare package name with no digest and no URL encoding.
			clientSafeCode = context.getPackageName();
			PackageInfo info = context.getPackageManager().getPackageInfo(clientSafeCode, PackageManager.GET_SIGNATURES);
			// Only the first signing certificate is hashed.
			byte[] buff = info.signatures[0].toByteArray();
			MessageDigest md = MessageDigest.getInstance("SHA1");
			byte[] sign = md.digest(buff);
			char[] hexArray = "0123456789ABCDEF".toCharArray();
			// SHA-1 yields 20 bytes, so the builder is sized for exactly 40 hex characters.
			StringBuilder strBuild = new StringBuilder(2 * sign.length);
			for(int i = 0; i < sign.length; i++) {
				// The byte is promoted to int with sign extension, so it is masked before
				// shifting: byte 0xA7 (-89) gives 0xA0 >> 4 = 10 → 'A', and the low nibble 7 →
				// '7'; without the mask, -89 >> 4 = -6 would be an invalid index.
				strBuild.append(hexArray[(sign[i] & 0xf0) >> 4]);
				strBuild.append(hexArray[sign[i] & 0xf]);
			}
			clientSafeCode = clientSafeCode + strBuild;
			// URL-encoding leaves letters, digits, '.' and '_' unchanged and turns any other
			// character into %XX form.
			clientSafeCode = URLEncoder.encode(clientSafeCode, "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static Context getContext() {
		return context;
	}

	/*设置应用的AppId和AppSecret*/
	public static void setSystem(String appid, String appsecret) {
		appId = appid;
		appSecret = appsecret;
	}

	/*设置版本信息*/
	public static void setLCVersion(String apiVer, String sdkVer, String proVer) {
		apiVersion = apiVer;
		sdkVersion = sdkVer;
		proVersion = proVer;
	}

	/** 开启证书验证 */
	public static void setCaInfo(int iStatus, String strCaPath) {
		iSwitch = iStatus;
		sCaPath = strCaPath;
	}

	/*设置HTTP(S)代理*/
	public static void setProxy(String proxyIp, Integer port, String user, String password) {
		proxyHost = proxyIp;
		proxyPort = port;
		proxyUser = user;
		proxyPassword = password;
	}

	/*设置NetworkInterface.getHardwareAddress()，可不设置*/
	public static void setClientMac(String macAddr) {
		clientMac = macAddr;
	}

	public static String getClientType() {
		return clientType;
	}

	public static String getClientMac() {
		return clientMac;
	}

	public static String getPrefixUri() {
		return prefixUri;
	}

	public static String getClientVersion() {
		return clientVersion;
	}

	public static void setPrefixUri(String uri) {
		prefixUri = uri;
	}

	public static String getproxyHost() {
		return proxyHost;
	}

	public static void setproxyHost(String host) {
		proxyHost = host;
	}

	public static Integer getProxyPort() {
		return proxyPort;
	}

	public static void setProxyPort(Integer port) {
		proxyPort = port;
	}

	public static String getProxyUser() {
		return proxyUser;
	}

	public static void setProxyUser(String user) {
		proxyUser = user;
	}

	public static String getProxyPassword() {
		return proxyPassword;
	}

	public static void setProxyPassword(String pass) {
		proxyPassword = pass;
	}

	public static String getClientSafeCode() {
		return clientSafeCode;
	}

	public static void setClientSafeCode(String safeCode) {
		clientSafeCode = safeCode;
	}

	public static String getApiVersion() {
		return apiVersion;
	}

	public static String getSdkVersion() {
		return sdkVersion;
	}

	/**
	 * Returns the third argument given to setLCVersion.
	 */
	public static String getSysVersion() {
		return proVersion;
	}

	public static String getAppId() {
		return appId;
	}

	public static String getAppSecret() {
		return appSecret;
	}

	public static int getCaSwitch() {
		return iSwitch;
	}

	public static String getCaPath() {
		return sCaPath;
	}

	public static String getOpenUserId() {
		return openUserId;
	}

	public static void setOpenUserId(String userId) {
		openUserId = userId;
	}

	public static String getAppSource() {
		return appSource;
	}

	public static void setAppSource(String appSrc) {
		appSource = appSrc;
	}

	public static String getClientUaInfo() {
		return clientUaInfo;
	}

	public static void setClientUaInfo(String uaInfo) {
		clientUaInfo = uaInfo;
	}

    public static String getDcloudUser() {
        return dcloudUser;
    }

    public static void setDcloudUser(String dcloudUser) {
        ClientEnvironment.dcloudUser = dcloudUser;
    }

    public static String getDclouPwd() {
        return dclouPwd;
    }

    public static void setDclouPwd(String dclouPwd) {
        ClientEnvironment.dclouPwd = dclouPwd;
    }

	public static String getCosAuth() {
		return cosAuth;
	}

	public static void setCosAuth(String auth) {
		cosAuth = auth;
	}

	public static String getCosReqVer() {
		return cosReqVer;
	}

	public static void setCosReqVer(String reqVer) {
		cosReqVer = reqVer;
	}

	public static String getCosSignKey() {
		return cosSignKey;
	}

	public static void setCosSignKey(String signKey) {
		cosSignKey = signKey;
	}

	public static String getAuthorization() {
		return authorization;
	}

	public static void setAuthorization(String authorization) {
		ClientEnvironment.authorization = authorization;
	}

	public static String getTerminalCompanyId() {
		return terminalCompanyId;
	}

	public static void setTerminalCompanyId(String terminalCompanyId) {
		ClientEnvironment.terminalCompanyId = terminalCompanyId;
	}

	public static String getDolynkToken() {
		return dolynkToken;
	}

	public static void setDolynkToken(String dolynkToken) {
		ClientEnvironment.dolynkToken = dolynkToken;
	}

	public static String getDolynkDeviceId() {
		return dolynkDeviceId;
	}

	public static void setDolynkDeviceId(String dolynkDeviceId) {
		ClientEnvironment.dolynkDeviceId = dolynkDeviceId;
	}

	public static String getPhoneId() {
		return phoneId;
	}

	public static void setPhoneId(String phoneId) {
		ClientEnvironment.phoneId = phoneId;
	}

	public static String getAppVersion() {
		return appVersion;
	}

	public static void setAppVersion(String appVersion) {
		ClientEnvironment.appVersion = appVersion;
	}

	public static int getLogLevel() {
		return logLevel;
	}

	public static void setLogLevel(int logLevel) {
		ClientEnvironment.logLevel = logLevel;
	}

	public static String getLogFilePath() {
		return logFilePath;
	}

	public static void setLogFilePath(String logFilePath) {
		ClientEnvironment.logFilePath = logFilePath;
	}

	public static String getPlatform() {
		return platform;
	}

	public static void setPlatform(String platform) {
		ClientEnvironment.platform = platform;
	}
}

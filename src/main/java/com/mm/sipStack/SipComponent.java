/*
 * Wraps one native SIP stack object behind a long handle. The constructor creates the object and
 * sets its sip index, each instance method forwards its arguments plus mHandle to a static native
 * method, and destroyObject frees the object and zeroes the handle. Every instance method first
 * checks mHandle for zero; if it is zero, the method logs an error and returns false, -1, an empty
 * string or nothing instead of calling native code. ISipListener instances reach the native side
 * through setSipListener and setOptionListener. The native libraries are loaded once, in the
 * static initializer, before any native method can run.
 */
package com.mm.sipStack;

import android.util.Log;

public class SipComponent
{
    public static final String TAG = "SipComponent";

    /*
     * create the native object and set its sip index.
     */
    public SipComponent(int index)
    {
    	Log.d(TAG,"create SipComponent object with index:" + index);
        // CreateObject returns the handle that every later call passes back, so it is stored
        // before SetSipIndex applies the index to the new object. If library loading failed, this
        // is the first native call and throws UnsatisfiedLinkError, because the static initializer
        // only logs that failure.
        mHandle = CreateObject();
        SetSipIndex(index, mHandle);
    }
    
    public SipComponent()
    {
    	// Delegates with index 0, so a default object still has SetSipIndex called on its new
    	// handle.
    	this(0);
    }
    
    public void destroyObject()
    {
    	Log.d(TAG,"destroyObject");
    	// Zeroing the handle right after DestroyObject makes every later instance call hit its
    	// zero check and return its failure value, rather than passing a freed handle to native
    	// code.
    	DestroyObject(mHandle);
    	mHandle = 0;
    }
    /*
     * set sip proxy info.
     */
    public boolean setSipProxyInfo(String sipServerInfo){
    	Log.d(TAG,"setSipProxyInfo info:sipServerInfo");
    	// Returns false without calling native code when there is no native object. The same zero
    	// check, returning a value of the method's own type, opens every instance method below.
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		return false;
    	}
    	return SetSipProxyInfo(sipServerInfo, mHandle);
    }
    
    public void setSipIndex(int index)
    {
    	Log.d(TAG,"setSipIndex index:" + index);
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		return;
    	}
    	SetSipIndex(index, mHandle);
    }
    
    public int getSipIndex()
    {
    	Log.d(TAG,"getSipIndex");
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		// -1 is the no-handle result, which differs from the index 0 set by the no-argument
    		// constructor.
    		return -1;
    	}
    	return GetSipIndex(mHandle);
    }
    
    public boolean setHeader(String header)
    {
    	Log.d(TAG,"setHeader header:" + header);
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		return false;
    	}
    	return SetHeader(header, mHandle);
    }
    
    public boolean setCallInfo(String callInfo)
    {
    	Log.d(TAG,"setCallInfo callInfo:" + callInfo);
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		return false;
    	}
    	return SetCallInfo(callInfo, mHandle);
    }
    
    public void setSipListener(ISipListener callback)
    {
    	Log.d(TAG,"setSipListener");
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		return;
    	}
    	// The listener is passed as a plain Object, so the native side receives the ISipListener
    	// instance itself; setOptionListener hands its listener over the same way.
    	SetSipListener(callback, mHandle);
    }
    
    public int start()
    {
    	Log.d(TAG,"start");
    	// -1 here only means there is no handle; any other result comes from native Start and is
    	// returned unchecked, and stop behaves the same way with Stop.
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		return -1;
    	}
    	return Start(mHandle);
    }
    public int stop()
    {
    	Log.d(TAG,"stop");
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		return -1;
    	}
    	return Stop(mHandle);
    }
    /*
     * call this function to update registration process when sipServerInfo changed.
     */
    public void sipServerInfoChanged(){
    	Log.d(TAG,"sipServerInfoChanged");
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		return;
    	}
    	SipServerInfoChanged(mHandle);
    }
    public void callingWithPhoneNumber(String phoneNumber)
    {
    	// Unlike the other instance methods, this one logs nothing before the zero check, so a
    	// dialled number never reaches the debug log.
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		return;
    	}
    	CallingWithPhoneNumber(phoneNumber, mHandle);
    }
    /*
     * accept the call with cid.
     */
    public void acceptCallingWithCid(int cid){
    	Log.d(TAG,"acceptCallingWithCid cid:" + cid);
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		return;
    	}
    	// The cid-based call controls below all return nothing, so the caller is not told whether
    	// a cid matched a call.
    	AcceptCallingWithCid(cid, mHandle);
    }
    /*
     * reject the call with cid.
     */
    public void rejectCallingWithCid(int cid){
    	Log.d(TAG,"rejectCallingWithCid cid:" + cid);
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		return;
    	}
    	RejectCallingWithCid(cid, mHandle);
    }
    /*
     * do not disturb
     */
    public void rejectDisturbWithCid(int cid){
    	Log.d(TAG,"rejectDisturbWithCid cid:" + cid);
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		return;
    	}
    	RejectDisturbWithCid(cid, mHandle);
    }
    /*
     * no authentication.
     */
    public void rejectNoAuthWithCid(int cid){
    	Log.d(TAG,"rejectNoAuthWithCid cid:" + cid);
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		return;
    	}
    	RejectNoAuthWithCid(cid, mHandle);
    }
    /*
     * hang up call with cid.
     */
    public void hangUpCallingWithCid(int cid){
    	Log.d(TAG,"hangUpCallingWithCid cid:" + cid);
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		return;
    	}
    	HangUpCallingWithCid(cid, mHandle);
    }
    /*
     * open the door with cid.
     */
    public void openDoorWithCid(int cid, String passwd){
    	// The log masks the password with *** and writes only the cid, while the real value is
    	// still passed to native code.
    	Log.d(TAG,"openDoorWithCid cid:" + cid + "passwd:***");
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		return;
    	}
    	OpenDoorWithCid(cid, passwd, mHandle);
    }
    public String getSipServerInfo(){
    	Log.d(TAG,"getSipServerInfo");
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		// Returns an empty string rather than null when no native object exists; getHeader
    		// does the same.
    		return "";
    	}
    	return GetSipServerInfo(mHandle);
    }
    /*
     * stop video with cid.
     */
    public void stopVideo(int cid){
    	Log.d(TAG,"stopVideo cid:" + cid);
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		return;
    	}
    	StopVideo(cid, mHandle);
    }
    /*
     * set option message listener.
     */
    public void setOptionListener(ISipListener callback){
    	Log.d(TAG,"setOptionListener");
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		return;
    	}
    	SetOptionListener(callback, mHandle);
    }
    /*
     * send option.
     */
    public void sendOption(String sipServerInfo, String sipCookie){
    	Log.d(TAG,"sendOption uri:" + sipServerInfo + ",callInfo:" + sipCookie);
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		return;
    	}
    	SendOption(sipServerInfo, sipCookie, mHandle);
    }
    /*
     * unregister.
     */
    public void unRegister(){
    	Log.d(TAG,"unRegister");
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		return;
    	}
    	// With no handle this returns silently, so unregistering after destroyObject has no
    	// effect.
    	UnRegister(mHandle);
    }
    /*
     * use for reregister after unregister.
     */
    public void startRegister(){
    	Log.d(TAG,"startRegister");
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		return;
    	}
    	StartRegister(mHandle);
    }
    /*
     * set to uri.
     */
    public void setToUri(String toUri){
    	Log.d(TAG,"setToUri uri:" + toUri);
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		return;
    	}
    	SetToUri(toUri, mHandle);
    }
    /*
     * set PAI.
     */
    public void setPAI(String pai){
    	Log.d(TAG,"setToUri pai:" + pai);
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		return;
    	}
    	SetPAI(pai, mHandle);
    }
    /*
     * re-calling with cid.
     */
    public void recallingWithCid(int cid){
    	Log.d(TAG,"recallingWithCid cid:" + cid);
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		return;
    	}
    	RecallingWithCid(cid, mHandle);
    }
    /*
     * set mobile log level
     */
    public void setMobileLogLevel(int logLevel, String logPath){
    	// Only the level is logged; logPath is forwarded to native code along with it.
    	Log.d(TAG,"setMobileLogLevel logLevel:" + logLevel);
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		return;
    	}
    	SetMobileLogLevel(logLevel, logPath, mHandle);
    }
    /*
     * @param disabled    true to disable the 100 RSP.
     */
    public void setDisableRsp100(boolean disabled){
    	Log.d(TAG,"setDisableRsp100 disabled: " + disabled);
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		return;
    	}
    	SetDisableRsp100(disabled, mHandle);
    }
    
    public void setDisableLearnPort(boolean disabled){
    	Log.d(TAG,"setDisableLearnPort disabled: " + disabled);
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		return;
    	}
    	SetDisableLearnPort(disabled, mHandle);
    }
    
    public void addHeader(String key, String value) {
    	// Key and value are logged in full before forwarding, so header contents appear in the
    	// debug log.
    	Log.d(TAG,"AddHeader key: " + key + "value: " + value);
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		return;
    	}
    	AddHeader(key, value, mHandle);
    }
    
    public String getHeader(String key) {
    	Log.d(TAG,"GetHeader key: " + key);
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		return "";
    	}
    	return GetHeader(key, mHandle);
    }
    
     public void removeHeader(String key) {
     	Log.d(TAG,"RemoveHeader key: " + key);
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		return;
    	}
    	RemoveHeader(key, mHandle);
    }
    
     public void removeAllHeaders() {
     	Log.d(TAG,"RemoveAllHeaders");
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		return;
    	}
    	RemoveAllHeaders(mHandle);
    }
    
    /**
     * Static and handle-free, so it can be called before any SipComponent exists or after
     * destroyObject, provided the native library loaded. The trailing 1 keeps its name apart from
     * the private native GetMinAvailableLocalPort, which has the same single int parameter and
     * could not share the name.
     */
    public static int GetMinAvailableLocalPort1(int listenMinSize) {
    	Log.d(TAG,"GetMinAvailableLocalPort");
    	return GetMinAvailableLocalPort(listenMinSize);
    }
    
    /**
     * Shares its name with the private native method but takes two parameters instead of three, so
     * the call below resolves by argument count to the native one. Returns -1 when there is no
     * handle.
     */
    public int GetClientDialogState(String requestUri, String sipCookie ) {
    	Log.d(TAG,"GetClientDialogState");
    	if(mHandle == 0){
    		Log.e(TAG,"mHandle is null!");
    		return -1;
    	}
    	return GetClientDialogState(requestUri, sipCookie, mHandle);
    }
    
    /**
     * Zero means no native object, and a nonzero value is what CreateObject returned. The field is
     * public, so code outside this class can overwrite it, and the zero checks are the only guard
     * on its value.
     */
    public long mHandle;
    
    static{
    	try{
    		// gnustl_shared is loaded first so it is already in the process when SipStackComponent
    		// loads.
    		System.loadLibrary("gnustl_shared");
    		System.loadLibrary("SipStackComponent");
    	} catch(UnsatisfiedLinkError e) {
    		// A failure is only logged, so the class still initializes, and the first native call
    		// then throws UnsatisfiedLinkError.
    		Log.d(TAG,"loadLibrary failed:" + e.getMessage());
		}
    }
    
    /**
     * Every native method is static and takes the handle as its last argument, so per-object state
     * lives on the native side and is reached only through mHandle; GetMinAvailableLocalPort is
     * the one that takes no handle.
     */
    private static native long CreateObject();
    private static native void DestroyObject(long handle);
    private static native boolean SetSipProxyInfo(String sipServerInfo, long handle);
    private static native void SetSipIndex(int index, long handle);
    private static native int GetSipIndex(long handle);
    private static native boolean SetHeader(String header, long handle);
    private static native boolean SetCallInfo(String callInfo, long handle);
    private static native void SetSipListener(Object callback, long handle);
    private static native int Start(long handle);
    private static native int Stop(long handle);
    private static native void SipServerInfoChanged(long handle);
    private static native void CallingWithPhoneNumber(String phoneNumber, long handle);
    private static native void AcceptCallingWithCid(int cid, long handle);
    private static native void RejectCallingWithCid(int cid, long handle);
    private static native void RejectDisturbWithCid(int cid, long handle);
    private static native void RejectNoAuthWithCid(int cid, long handle);
    private static native void HangUpCallingWithCid(int cid, long handle);
    private static native void OpenDoorWithCid(int cid, String passwd, long handle);
    private static native String GetSipServerInfo(long handle);
    private static native int StopVideo(int cid, long handle);
    private static native int SetOptionListener(Object callback, long handle);
    private static native int SendOption(String sipServerInfo, String sipCookie, long handle);
    private static native void UnRegister(long handle);
    private static native void StartRegister(long handle);
    private static native void SetToUri(String toUri, long handle);
    private static native void SetPAI(String pai, long handle);
    private static native void RecallingWithCid(int cid, long handle);
    private static native void SetMobileLogLevel(int logLevel, String logPath, long handle);
    private static native void SetDisableRsp100(boolean disabled, long handle);
    private static native void SetDisableLearnPort(boolean disabled, long handle);
    private static native void AddHeader(String key, String value, long handle);
    private static native String GetHeader(String key, long handle);
    private static native void RemoveHeader(String key, long handle);
    private static native void RemoveAllHeaders(long handle);
    private static native int GetMinAvailableLocalPort(int listenMinSize);
    private static native int GetClientDialogState(String requestUri, String sipCookie, long handle);

}

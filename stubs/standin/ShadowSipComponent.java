/*
 * Stand-in for the native SIP stack behind com.mm.sipStack.SipComponent (a library that can't be
 * had): a Robolectric shadow of its native methods, registered in robolectric.properties. Each
 * object keeps its index, proxy settings (the JSON of SipMobileServerInfo), headers, listeners and
 * calls, and answers through ISipListener a moment later, as the stack does on its own thread:
 * - StartRegister: onRegisterResult 200 when the proxy names an account and a server, else 404;
 * - CallingWithPhoneNumber: onCallingOutcallback 180 (ringing), then as the callee is set with
 *   callee(): "answer" (default) 200 with the media JSON, "busy" 486, "none" 404 (no such number),
 *   "noanswer" nothing more;
 * - GetClientDialogState: onOutcallCallback 200 with {"data":[{result, state, errMsg}]}, state
 *   "DIALOG" while this stack has a call, else "IDLE".
 * ring() is a door station calling in (onCallingIncallback with its media JSON); doorHangUp() is
 * the door station ending the call (onCallingByecallback). Every SIP step is printed.
 */
package standin;

import android.os.Handler;
import android.os.Looper;

import com.mm.sipStack.ISipListener;
import com.mm.sipStack.SipComponent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@Implements(SipComponent.class)
public class ShadowSipComponent {
    static final Handler handler = new Handler(Looper.getMainLooper());
    static final Map<Long, Stack> stacks = new LinkedHashMap<>();
    static final Map<String, String> callees = new HashMap<>();
    static long nextHandle = 1;
    static int nextCid = 100;

    /** One native stack object. */
    static class Stack {
        int index;
        JSONObject proxy = new JSONObject();
        ISipListener listener;
        ISipListener optionListener;
        boolean registered;
        final Map<String, String> headers = new HashMap<>();
        /** Calls by cid: the other party's number. */
        final Map<Integer, String> calls = new LinkedHashMap<>();
    }

    static void print(String line) {
        System.out.println("   SIP: " + line);
    }

    static Stack stack(long handle) {
        return stacks.get(handle);
    }

    @Resetter
    public static void reset() {
        stacks.clear();
        callees.clear();
    }

    /** Whether an account is registered, and the numbers this stack is in a call with. */
    public static boolean registered(String account) {
        for (Stack stack : stacks.values()) {
            if (stack.registered && account.equals(stack.proxy.optString("account"))) {
                return true;
            }
        }
        return false;
    }

    public static java.util.List<String> calls() {
        java.util.List<String> calls = new java.util.ArrayList<>();
        for (Stack stack : stacks.values()) {
            calls.addAll(stack.calls.values());
        }
        return calls;
    }

    /** How the far end answers the next calls to a number: answer, busy, none or noanswer. */
    public static void callee(String number, String behaviour) {
        callees.put(number, behaviour);
    }

    /** A door station (from "number@community", device serial deviceSn) calls the first registered account in. */
    public static int ring(String from, String deviceSn) {
        for (Stack stack : stacks.values()) {
            if (stack.registered && stack.listener != null) {
                int cid = nextCid++;
                stack.calls.put(cid, from);
                print(from + " (SN " + deviceSn + ") calls " + stack.proxy.optString("account") + ", cid " + cid);
                JSONObject media = media(from, cid).put2("userAgent", "VTO SN:" + deviceSn + " V2.0");
                ISipListener listener = stack.listener;
                int index = stack.index;
                handler.post(() -> listener.onCallingIncallback(0, cid, media.toString(), index));
                return cid;
            }
        }
        print("no registered account to call");
        return -1;
    }

    /** The door station hangs up its call. */
    public static void doorHangUp() {
        for (Stack stack : stacks.values()) {
            for (Integer cid : stack.calls.keySet().toArray(new Integer[0])) {
                String from = stack.calls.remove(cid);
                print(from + " hangs up, cid " + cid);
                ISipListener listener = stack.listener;
                int index = stack.index;
                handler.post(() -> listener.onCallingByecallback(0, cid, "", index));
                return;
            }
        }
    }

    static Media media(String deviceId, int cid) {
        Media media = new Media();
        media.put2("deviceID", deviceId).put2("cid", cid).put2("did", cid).put2("tid", cid)
                .put2("sendStreamIP", "127.0.0.1").put2("sendAudioStreamPort", 40000)
                .put2("sendVideoStreamPort", 40002).put2("sampleRate", 16000).put2("sampleDepth", 16);
        return media;
    }

    /** JSONObject whose put doesn't throw. */
    static class Media extends JSONObject {
        Media put2(String key, Object value) {
            try {
                put(key, value);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return this;
        }
    }

    @Implementation
    protected static long CreateObject() {
        long handle = nextHandle++;
        stacks.put(handle, new Stack());
        return handle;
    }

    @Implementation
    protected static void DestroyObject(long handle) {
        stacks.remove(handle);
    }

    @Implementation
    protected static boolean SetSipProxyInfo(String sipServerInfo, long handle) {
        try {
            stack(handle).proxy = new JSONObject(sipServerInfo);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Implementation
    protected static void SetSipIndex(int index, long handle) {
        stack(handle).index = index;
    }

    @Implementation
    protected static int GetSipIndex(long handle) {
        return stack(handle).index;
    }

    @Implementation
    protected static boolean SetHeader(String header, long handle) {
        return true;
    }

    @Implementation
    protected static boolean SetCallInfo(String callInfo, long handle) {
        return true;
    }

    @Implementation
    protected static void SetSipListener(Object callback, long handle) {
        stack(handle).listener = (ISipListener) callback;
    }

    @Implementation
    protected static int SetOptionListener(Object callback, long handle) {
        stack(handle).optionListener = (ISipListener) callback;
        return 0;
    }

    @Implementation
    protected static int Start(long handle) {
        return 0;
    }

    @Implementation
    protected static int Stop(long handle) {
        Stack stack = stack(handle);
        if (stack.registered) {
            print(stack.proxy.optString("account") + " stopped");
        }
        stack.registered = false;
        return 0;
    }

    @Implementation
    protected static void SipServerInfoChanged(long handle) {
    }

    @Implementation
    protected static void StartRegister(long handle) {
        Stack stack = stack(handle);
        String account = stack.proxy.optString("account");
        String server = stack.proxy.optString("primarySipServer");
        int result = account.isEmpty() || server.isEmpty() || "null".equals(account) ? 404 : 200;
        stack.registered = result == 200;
        print(account + " registers at " + server + ":" + stack.proxy.optInt("serverSipPort") + ": " + result);
        handler.post(() -> {
            if (stack.listener != null) {
                stack.listener.onRegisterResult(result, account, stack.index);
            }
        });
    }

    @Implementation
    protected static void UnRegister(long handle) {
        Stack stack = stack(handle);
        stack.registered = false;
        print(stack.proxy.optString("account") + " unregisters");
    }

    @Implementation
    protected static void CallingWithPhoneNumber(String phoneNumber, long handle) {
        Stack stack = stack(handle);
        int cid = nextCid++;
        stack.calls.put(cid, phoneNumber);
        String behaviour = callees.getOrDefault(phoneNumber, "answer");
        print(stack.proxy.optString("account") + " calls " + phoneNumber + ", cid " + cid + " (" + behaviour + ")");
        ISipListener listener = stack.listener;
        int index = stack.index;
        if ("none".equals(behaviour)) {
            stack.calls.remove(cid);
            handler.postDelayed(() -> listener.onCallingOutcallback(404, cid, "", index), 100);
            return;
        }
        handler.postDelayed(() -> listener.onCallingOutcallback(180, cid, "", index), 100);
        if ("busy".equals(behaviour)) {
            stack.calls.remove(cid);
            handler.postDelayed(() -> listener.onCallingOutcallback(486, cid, "", index), 300);
        } else if ("answer".equals(behaviour)) {
            String media = media(phoneNumber + "@" + stack.proxy.optString("primarySipServer"), cid).toString();
            handler.postDelayed(() -> {
                if (stack.calls.containsKey(cid)) {
                    print(phoneNumber + " answers, cid " + cid);
                    listener.onCallingOutcallback(200, cid, media, index);
                }
            }, 500);
        }
    }

    static void end(long handle, int cid, String how) {
        String other = stack(handle).calls.remove(cid);
        print(how + " cid " + cid + (other == null ? "" : " (" + other + ")"));
    }

    @Implementation
    protected static void AcceptCallingWithCid(int cid, long handle) {
        print("answers cid " + cid + " (" + stack(handle).calls.get(cid) + ")");
    }

    @Implementation
    protected static void RejectCallingWithCid(int cid, long handle) {
        end(handle, cid, "rejects");
    }

    @Implementation
    protected static void RejectDisturbWithCid(int cid, long handle) {
        end(handle, cid, "rejects (do not disturb)");
    }

    @Implementation
    protected static void RejectNoAuthWithCid(int cid, long handle) {
        end(handle, cid, "rejects (no authority)");
    }

    @Implementation
    protected static void RecallingWithCid(int cid, long handle) {
        end(handle, cid, "rejects");
    }

    @Implementation
    protected static void HangUpCallingWithCid(int cid, long handle) {
        end(handle, cid, "hangs up");
    }

    @Implementation
    protected static void OpenDoorWithCid(int cid, String passwd, long handle) {
        print("opens the door of cid " + cid);
    }

    @Implementation
    protected static String GetSipServerInfo(long handle) {
        return stack(handle).proxy.toString();
    }

    @Implementation
    protected static int StopVideo(int cid, long handle) {
        return 0;
    }

    @Implementation
    protected static int SendOption(String sipServerInfo, String sipCookie, long handle) {
        return 0;
    }

    @Implementation
    protected static void SetToUri(String toUri, long handle) {
    }

    @Implementation
    protected static void SetPAI(String pai, long handle) {
    }

    @Implementation
    protected static void SetMobileLogLevel(int logLevel, String logPath, long handle) {
    }

    @Implementation
    protected static void SetDisableRsp100(boolean disabled, long handle) {
    }

    @Implementation
    protected static void SetDisableLearnPort(boolean disabled, long handle) {
    }

    @Implementation
    protected static void AddHeader(String key, String value, long handle) {
        stack(handle).headers.put(key, value);
    }

    @Implementation
    protected static String GetHeader(String key, long handle) {
        return stack(handle).headers.get(key);
    }

    @Implementation
    protected static void RemoveHeader(String key, long handle) {
        stack(handle).headers.remove(key);
    }

    @Implementation
    protected static void RemoveAllHeaders(long handle) {
        stack(handle).headers.clear();
    }

    @Implementation
    protected static int GetMinAvailableLocalPort(int listenMinSize) {
        return 20000;
    }

    @Implementation
    protected static int GetClientDialogState(String requestUri, String sipCookie, long handle) {
        Stack stack = stack(handle);
        String state = stack.calls.isEmpty() ? "IDLE" : "DIALOG";
        print("dialog state of " + requestUri + ": " + state);
        JSONObject answer = new Media().put2("data", new JSONArray().put(new Media().put2("result", true)
                .put2("state", state).put2("errMsg", "")));
        String phone = requestUri.replaceFirst("^sip:", "").split("@")[0];
        handler.postDelayed(() -> {
            if (stack.optionListener != null) {
                stack.optionListener.onOutcallCallback(200, stack.index, phone, answer.toString(), stack.index);
            }
        }, 100);
        return 0;
    }
}

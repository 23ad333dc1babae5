/*
 * Forwards every SIP operation to an implementation loaded by reflection when the object is built,
 * and returns a fixed fallback when that load failed. getInstance creates one shared object
 * lazily, and its constructor runs reflectSipImpl, so the delegate is resolved once, before any
 * other method is called. Every method checks sipModuleInterface for null and otherwise passes its
 * arguments and result through unchanged. The fallbacks are -1 for init and the call operations, 0
 * for getClientDialogState and null for getBusExtendData, and the void methods simply do nothing.
 */
package com.melvono.sipbaseadaptermodule;

import com.melvono.sipbaseadaptermodule.bean.ByeVtCallReq;
import com.melvono.sipbaseadaptermodule.bean.CancelVtCallReq;
import com.melvono.sipbaseadaptermodule.bean.InviteVtCallReq;
import com.melvono.sipbaseadaptermodule.bean.RejectVtCallReq;
import com.melvono.sipbaseadaptermodule.bean.StartVtCallReq;
import com.melvono.sipbaseadaptermodule.bean.StopVtCallReq;
import com.melvono.sipbaseadaptermodule.info.SipServerInfo;
import com.melvono.sipbaseadaptermodule.listener.IScsStatusListener;
import com.melvono.sipbaseadaptermodule.listener.ISipSignalListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class SipModuleImp implements SipModuleInterface {
    /**
     * The delegate that every method forwards to; it stays null if reflectSipImpl could not load
     * the implementation.
     */
    public SipModuleInterface sipModuleInterface;
    public static SipModuleImp instance;
    public SipModuleImp() {
        reflectSipImpl();
    }
    /**
     * The first call creates the instance and later calls return that same object, so reflection
     * runs only once for callers that use this method.
     */
    public static SipModuleImp getInstance() {
        if (null == instance) {
            instance = new SipModuleImp();
        }

        return instance;
    }

    // 通过反射加载具体的SIP实现
    public final void reflectSipImpl() {
        try {
            // The class is looked up by name only at run time; if it is absent,
            // ClassNotFoundException is caught below and the delegate stays null.
            Class<?> clazz = Class.forName("com.melvono.sipoverseamodule.SipOverseaModuleImp");
            if (clazz != null) {
                // Invoking with a null receiver calls getInstance as a static method, so the
                // implementation supplies its own shared object rather than a new one.
                Method method = clazz.getDeclaredMethod("getInstance");
                sipModuleInterface = (SipModuleInterface) method.invoke(null);
            }
        } catch (ClassNotFoundException e) {
            // Each failure only prints its stack trace; construction still completes, and every
            // later call takes the null-delegate fallback.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setBusExtendData(Map<String, Object> params) {
        if (null != sipModuleInterface) {
            sipModuleInterface.setBusExtendData(params);
        }
    }

    @Override
    public Map<String, Object> getBusExtendData() {
        // With no delegate this returns null, so callers must handle a null map.
        if (null != sipModuleInterface) {
            return sipModuleInterface.getBusExtendData();
        }

        return null;
    }

    @Override
    public void start() {
        if (null != sipModuleInterface) {
            sipModuleInterface.start();
        }
    }

    @Override
    public void stop() {
        if (null != sipModuleInterface) {
            sipModuleInterface.stop();
        }
    }

    /**
     * Returns 0 when no delegate is loaded; otherwise it returns whatever state value the delegate
     * reports for this callee user, device, caller number and view.
     */
    public int getClientDialogState(String toUserSipId, String toDeviceSipId, String fromNumber, String view) {
        if (null != sipModuleInterface) {
            return sipModuleInterface.getClientDialogState(toUserSipId, toDeviceSipId, fromNumber, view);
        }

        return 0;
    }

    @Override
    public int init(SipServerInfo sipServerInfo) {
        // -1 tells the caller that no implementation was loaded, so init could not run.
        if(sipModuleInterface == null){
            return -1;
        }
        return sipModuleInterface.init(sipServerInfo);
    }

    @Override
    public int init(List<SipServerInfo> sipServerInfoList) {
        if(sipModuleInterface == null){
            return -1;
        }
        return sipModuleInterface.init(sipServerInfoList);
    }

    @Override
    public void uninit() {
        // Without a delegate, uninit and the listener methods below return silently, and the
        // listener is not stored anywhere.
        if(sipModuleInterface == null){
            return;
        }
        sipModuleInterface.uninit();
    }

    @Override
    public void registerSipSignalListener(ISipSignalListener signalListener) {
        if(sipModuleInterface == null){
            return;
        }
        sipModuleInterface.registerSipSignalListener(signalListener);
    }

    @Override
    public void unRegisterSipSignalListener(ISipSignalListener signalListener) {
        if(sipModuleInterface == null){
            return;
        }
        sipModuleInterface.unRegisterSipSignalListener(signalListener);
    }


    @Override
    public void registerScsStatusListener(IScsStatusListener scsStatusListener) {
        if(sipModuleInterface == null){
            return;
        }
        sipModuleInterface.registerScsStatusListener(scsStatusListener);
    }

    @Override
    public void unRegisterScsStatusListener(IScsStatusListener scsStatusListener) {
        if(sipModuleInterface == null){
            return;
        }
        sipModuleInterface.unRegisterScsStatusListener(scsStatusListener);
    }

    @Override
    public long inviteVtCall(InviteVtCallReq request) {
        // Each call operation returns -1 as a long when no delegate is present; otherwise it
        // returns the delegate's result unchanged.
        if(sipModuleInterface == null){
            return -1;
        }

        return sipModuleInterface.inviteVtCall(request);
    }

    @Override
    public long rejectVtCall(RejectVtCallReq req, int statusCode){
        if(sipModuleInterface == null){
            return -1;
        }

        return sipModuleInterface.rejectVtCall(req,statusCode);
    }


    @Override
    public long hangUpVtCall(CancelVtCallReq req) {
        if(sipModuleInterface == null){
            return -1;
        }

        return sipModuleInterface.hangUpVtCall(req);
    }

    @Override
    public long byeVtCall(ByeVtCallReq req) {
        if(sipModuleInterface == null){
            return -1;
        }

        return sipModuleInterface.byeVtCall(req);
    }


    @Override
    public long startVtCall(StartVtCallReq req) {
        if(sipModuleInterface == null){
            return -1;
        }

        return sipModuleInterface.startVtCall(req);
    }

    @Override
    public long stopVtCall(StopVtCallReq req) {
        if(sipModuleInterface == null){
            return -1;
        }

        return sipModuleInterface.stopVtCall(req);
    }


   }

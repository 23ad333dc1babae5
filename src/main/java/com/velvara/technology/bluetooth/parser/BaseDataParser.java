/*
 * Collects the packets of one response from a device and turns them into a result of type T once
 * the subclass's isEnd accepts the last packet. addDataList drives the flow: it stores the packet,
 * runs the validLockException hook, calls the subclass's parseData, reads the response command
 * with getRevCmd, and then reports to the listener. The packet list is cleared afterwards,
 * whatever happens.
 */
package com.velvara.technology.bluetooth.parser;

import com.velvara.technology.bluetooth.Device;
import com.velvara.technology.bluetooth.exception.BLEException;
import com.velvara.technology.bluetooth.util.UnpackRevDataUtil;
import com.velvara.technology.bluetooth.util.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataParser<T> {
    public List<byte[]> dataList = new ArrayList<>();
    public Device mDevice;
    public OnDataReturnListener<T> dataReturnListener;

    public abstract int getRevCmdCode();

    public abstract T parseData() throws BLEException;

    public BaseDataParser(Device device) {
        this.mDevice = device;
    }

    /**
     * Returns true only when this packet completed a response. False means more packets are
     * expected, and dataList keeps growing.
     */
    public boolean addDataList(byte[] bytes) {
        byte first = bytes[0];
        dataList.add(bytes);
        if (isEnd(bytes)) {  // 结束了
            try{
                validLockException();
                T t = parseData();
                int revCode = getRevCmd();
                if (dataReturnListener != null) { // 状态都返回
                    dataReturnListener.onDataReturn(mDevice,t, revCode);
                }
            } catch (BLEException e) {
                e.printStackTrace();
                if(dataReturnListener!=null){
                    dataReturnListener.onError(mDevice,e.getBLEMessage());
                }
            }finally {
                // Clearing in finally lets the same parser take the next response, even after an
                // error.
                getDataList().clear();
            }
            return true;
        }
        return false;
    }

    public void validLockException() throws BLEException {

    }

    public abstract boolean isEnd(byte[] bytes);

    /**
     * Joins the packet payloads with combine and decrypts them through Utils.decryptValue for this
     * device. On a valid frame it returns byte 3. Otherwise it falls back to byte 1 of the first
     * packet, which combine treats as the packet's command code.
     */
    public int getRevCmd(){
        byte[] decriptData = UnpackRevDataUtil.combine(getDataList());

        byte[] decryptValue = Utils.decryptValue(mDevice,decriptData);
        if (UnpackRevDataUtil.isFrameValid(decryptValue)) { // 帧有效
            return decryptValue[3];
        }
        return getDataList().get(0)[1];
    }


    public List<byte[]> getDataList() {
        return dataList;
    }

    public OnDataReturnListener<T> getDataReturnListener() {
        return dataReturnListener;
    }

    public void setDataReturnListener(OnDataReturnListener<T> dataReturnListener) {
        this.dataReturnListener = dataReturnListener;
    }
}

/*
 * Callback for the app to receive new communication records and the success or failure of
 * door-open attempts.
 */
package com.melvono.sipbaseadaptermodule.listener;

import com.melvono.sipbaseadaptermodule.bean.CommunicateRecordBean;

public interface IOperationRecordListener {

    /**
     * 新的通信记录
     *
     * @param callRecordInfo 通信记录
     */
    void onNewCommunicateRecord(CommunicateRecordBean callRecordInfo);

    /**
     * 开门记录
     * @param isSuccess true 成功 false 失败
     */
    void onOpenDoorRecord(boolean  isSuccess);
}

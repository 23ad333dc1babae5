package com.talberel.bluetooth.manger;

/*数据更新通知接口*/
public interface INotifyAdapter{
    /*数据更新时回调*/
    void dataUpdateNotify();
}

package com.melvono.sipbaseadaptermodule.listener;

/**
 * SCS消息监听
 */
public interface IScsMessageListener {

}

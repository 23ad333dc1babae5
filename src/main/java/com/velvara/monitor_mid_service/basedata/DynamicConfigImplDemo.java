/*
 * Configuration that always reports tracing as enabled.
 */
package com.velvara.monitor_mid_service.basedata;

/**
 * 动态配置：是否打开耗时方法和启动的追踪
 */
public class DynamicConfigImplDemo {

    public boolean isTraceEnable() {
        return true;
    }
}

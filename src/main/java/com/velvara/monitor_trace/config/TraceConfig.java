/*
 * Holds the trace settings as public fields and fills them through a chained builder. Any field
 * left unset keeps its Java default of false or null.
 */
package com.velvara.monitor_trace.config;

/**
 * 采集配置
 */
public class TraceConfig {
    public Object dynamicConfig;
    public boolean evilMethodTraceEnable;
    public boolean startupEnable;
    public String splashActivities;
    public boolean isDebug;
    public boolean isDevEnv;

    public static class Builder {
        /**
         * The builder fills one instance in place, and build returns that same instance, so
         * builder calls made after build still change the config that was returned.
         */
        private final TraceConfig config = new TraceConfig();

        public Builder dynamicConfig(Object dynamicConfig) {
            config.dynamicConfig = dynamicConfig;
            return this;
        }

        public Builder enableEvilMethodTrace(boolean enable) {
            config.evilMethodTraceEnable = enable;
            return this;
        }

        public Builder enableStartup(boolean enable) {
            config.startupEnable = enable;
            return this;
        }

        public Builder splashActivities(String activities) {
            config.splashActivities = activities;
            return this;
        }

        public Builder isDebug(boolean isDebug) {
            config.isDebug = isDebug;
            return this;
        }

        public Builder isDevEnv(boolean isDevEnv) {
            config.isDevEnv = isDevEnv;
            return this;
        }

        public TraceConfig build() {
            return config;
        }
    }
}

/*
 * Stand-in for the open SDK's native logger (native pieces that no registry serves): keeps the level.
 */
package com.lorreno.common.log;

public class Logger {
    public static int level;

    public static void setLogLevel(int logLevel, String path) {
        level = logLevel;
    }
}

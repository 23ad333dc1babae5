/*
 * Static facade that forwards every log call, with or without a tag and with or without a
 * throwable, to the shared logger field. The field is public and static, so assigning another
 * ILogger there redirects the output of every caller in the process at once, and no logging
 * happens here beyond that single delegation.
 */
package com.android.dahua.dhplaycomponent.common.logger;

/**
 * @Description: 提供log封装的方法
 */
public class DHPlayerLog {
    public static ILogger logger = new LoggerImpl();

    public static void info(String tag, String message) {
        logger.info(tag, message);
    }

    public static void info(String message) {
        logger.info(message);
    }

    public static void warn(String tag, String message) {
        logger.warn(tag, message);
    }

    public static void warn(String message) {
        logger.warn(message);
    }

    public static void debug(String tag, String message) {
        logger.debug(tag, message);
    }

    public static void debug(String message) {
        logger.debug(message);
    }

    public static void error(String tag, String message, Throwable t) {
        logger.error(tag, message, t);
    }

    public static void error(String message, Throwable t) {
        logger.error(message, t);
    }

    public static void error(String tag, String message) {
        logger.error(tag, message);
    }

    public static void error(String message) {
        logger.error(message);
    }
}

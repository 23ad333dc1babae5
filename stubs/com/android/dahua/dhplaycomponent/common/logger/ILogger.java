/*
 * Stand-in for the player engine's logger interface (a renderer on native libraries that no
 * registry serves).
 */
package com.android.dahua.dhplaycomponent.common.logger;

public interface ILogger {
    void info(String tag, String message);

    void info(String message);

    void warn(String tag, String message);

    void warn(String message);

    void debug(String tag, String message);

    void debug(String message);

    void error(String tag, String message, Throwable t);

    void error(String message, Throwable t);

    void error(String tag, String message);

    void error(String message);
}

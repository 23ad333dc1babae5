/*
 * Stand-in for the native crash-capture library (Breakpad) that the monitoring SDK loads: no
 * native code runs here, so it only keeps the folder where native crash dumps would be written.
 */
package com.velvara.monitornative;

public class BreakPadComponent {
    public static String dumpDir;

    public static void init(String dir) {
        dumpDir = dir;
    }
}

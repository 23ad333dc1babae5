/*
 * Installs itself as the process-wide default handler for uncaught exceptions, writes the
 * throwable's stack traces to a text file in the app's private files directory, then ends the
 * process. init must run before any crash, since saveLog2SDcard reads the context it stores.
 */
package com.velvara.monitor_mid_service.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Process;

import com.velvara.monitor_lib.Matrix;
import com.velvara.monitor_lib.plugin.PluginListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class CrashHandlerHelp implements Thread.UncaughtExceptionHandler {
    /**
     * Single shared instance, created eagerly when the class loads.
     */
    public static CrashHandlerHelp crashHandler = new CrashHandlerHelp();
    public PluginListener listener;
    public Context context;
    public SimpleDateFormat sdf = new SimpleDateFormat("dd_HH_mm");
    public String filePath = Environment.getExternalStorageDirectory() + File.separator;

    public static CrashHandlerHelp getInstance() {
        return crashHandler;
    }

    /**
     * 初始化 获得Context
     */
    public void init(Context context, PluginListener listener) {
        this.context = context;
        this.listener = listener;
        Thread.UncaughtExceptionHandler handler = this;
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A null throwable skips the log, but the process still exits.
        if (ex != null) {
            saveLog2SDcard(ex);
        }
        Matrix.with().stopActivities();
        System.exit(0);
        Process.killProcess(Process.myPid());
    }

    /**
     * 将错误日志写入到本地
     */
    public final void saveLog2SDcard(Throwable ex) {
        File fileError = new File(context.getFilesDir() + "/MCCSErrorLog");
        if (!fileError.exists()) {
            fileError.mkdirs();
        }
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // Walks the cause chain to its end, appending each cause's stack trace after the top-level
        // one.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        // The name holds only day of month, hour and minute, e.g. 05_14_30-log.txt;
        // FileOutputStream without append replaces an existing file, so a second crash in the same
        // minute overwrites the first log.
        String fileName = sdf.format(new Date());
        FileOutputStream fosError = null;
        try {
            fosError = new FileOutputStream(fileError.getAbsoluteFile()
                    + File.separator + fileName + "-log.txt");
            // getBytes uses the platform default charset; open and write failures are only
            // printed, so the handler goes on to exit either way.
            fosError.write(writer.toString().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fosError != null) {
                try {
                    fosError.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

}

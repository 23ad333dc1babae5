/*
 * Sends each message to android.util.Log and, when file saving is on, appends a timestamped copy
 * to a log file in a per-project folder. All state lives in shared static fields. The level
 * methods check isLogEnabled, build the entry text and hand it to saveLogToFile. That method opens
 * the current file on first use, starts a new file once the byte count passes s_FileSize
 * kilobytes, and records each file name in mFiles so checkFileCache can delete the oldest names
 * beyond s_FileCount. On Android Q and later, init must run before setProjectTag or any file
 * write, or those calls throw.
 */
package com.velvara.logmodule;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * @description: 日志打印工具类
 */
public class LogHelperEx {
    public LogHelperEx() {
    }

    /**
     * Serves as the fallback Android tag, and below API Q also as the folder name and as the
     * single-file name.
     */
    public static String projectTag = "DSS";
    public static boolean isLogEnabled = false;
    public static boolean isSavleLogTofileEnabled = false;
    /**
     * Built once from the initial tag; init and setProjectTag overwrite it.
     */
    public static String s_saveLogFilePath = "/sdcard/" + projectTag + "/log/";
    /**
     * Counts the bytes written to the current stream and resets to zero whenever a new stream
     * opens.
     */
    public static long saveLogCount = 0;
    public static Context sContext;
    /**
     * s_file and s_outStream stay open across calls and are replaced together when the file rolls
     * over.
     */
    public static File s_file = null;
    public static FileOutputStream s_outStream = null;

    // true：按照项目名称存数到一个文件中；false：每次new 一个新的文件存储
    public static boolean s_isSingleFile = true;
    // 单个存储文件大小，单位K
    public static int s_FileSize = 500;
    // 存储文件最大数量，超过时删除最先存储的，比如：s_FileCount = 5 , 存在7个，会删除前两个
    public static int s_FileCount = 1000;

    /**
     * Index 0 is treated as the oldest name, so insertion order (after the sort in setProjectTag)
     * decides what checkFileCache deletes first.
     */
    public static List<String> mFiles;

    /**
     * On Q and later the folder moves into the app-specific external files directory; below Q the
     * earlier path is left unchanged.
     */
    public static void init(Context context) {
        sContext = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            s_saveLogFilePath = sContext.getExternalFilesDir(null).getAbsolutePath() + "/log/";
        }
    }

    /**
     * A null or empty tag falls back to projectTag. The file entry is "tag:X\tlog:msg\n" followed
     * by the stack trace text, which is empty when t is null.
     */
    public static void v(String tag, String msg, Throwable t) {
        if (isLogEnabled) {
            if (TextUtils.isEmpty(tag)) {
                tag = projectTag;
            }
            Log.v(tag, msg, t);
            if (isSavleLogTofileEnabled) {
                String log = "tag:" + tag + "\tlog:" + msg + "\n"
                        + Log.getStackTraceString(t);
                saveLogToFile(log);
            }
        }
    }

    /**
     * Same flow as the verbose variant, at debug level.
     */
    public static void d(String tag, String msg, Throwable t) {
        if (isLogEnabled) {
            if (TextUtils.isEmpty(tag)) {
                tag = projectTag;
            }
            Log.d(tag, msg, t);
            if (isSavleLogTofileEnabled) {
                String log = "tag:" + tag + "\tlog:" + msg + "\n"
                        + Log.getStackTraceString(t);
                saveLogToFile(log);
            }
        }
    }

    public static void i(String tag, String msg, Throwable t) {
        if (isLogEnabled) {
            if (TextUtils.isEmpty(tag)) {
                tag = projectTag;
            }
            Log.i(tag, msg, t);
            if (isSavleLogTofileEnabled) {
                String log = "tag:" + tag + "\tlog:" + msg + "\n"
                        + Log.getStackTraceString(t);
                saveLogToFile(log);
            }
        }
    }

    public static void w(String tag, String msg, Throwable t) {
        if (isLogEnabled) {
            if (TextUtils.isEmpty(tag)) {
                tag = projectTag;
            }
            Log.w(tag, msg, t);
            if (isSavleLogTofileEnabled) {
                String log = "tag:" + tag + "\tlog:" + msg + "\n"
                        + Log.getStackTraceString(t);
                saveLogToFile(log);
            }
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (isLogEnabled) {
            if (TextUtils.isEmpty(tag)) {
                tag = projectTag;
            }
            Log.e(tag, msg, t);
            if (isSavleLogTofileEnabled) {
                String log = "tag:" + tag + "\tlog:" + msg + "\n"
                        + Log.getStackTraceString(t);
                saveLogToFile(log);
            }
        }
    }

    /**
     * Passes a null throwable, so the file entry ends right after its newline.
     */
    public static void v(String tag, String msg) {
        v(tag, msg, null);
    }

    public static void d(String tag, String msg) {
        d(tag, msg, null);
    }

    public static void i(String tag, String msg) {
        i(tag, msg, null);
    }

    public static void w(String tag, String msg) {
        w(tag, msg, null);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    /**
     * The empty tag makes v substitute projectTag.
     */
    public static void verbose(String msg) {
        v("", msg);
    }

    public static void debug(String msg) {
        d("", msg);
    }

    public static void info(String msg) {
        i("", msg);
    }

    public static void warn(String msg) {
        w("", msg);
    }

    public static void error(String msg) {
        e("", msg);
    }

    /**
     * @param isEnable 设置调试模式，开启或关闭日志，默认情况为关闭日志
     */
    public static void setLogEnabled(boolean isEnable) {
        LogHelperEx.isLogEnabled = isEnable;
    }

    /**
     * @description 设置日志Tag
     */
    public static void setProjectTag(String tag) {
        // The steps run in order: choose the path, create the folder, collect the existing names,
        // sort them and trim. Sorting compares names as strings, so timestamp names of equal
        // length order oldest first, e.g. "1600.log" before "1700.log".
        projectTag = tag;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            s_saveLogFilePath = "/sdcard/" + projectTag + "/log/";
        } else {
            if (sContext == null) {
                // Thrown because the Q+ path needs a context from init.
                throw new RuntimeException("LogHelperEx  =============> Android Q 版本及以上必须先初始化");
            }
            s_saveLogFilePath = sContext.getExternalFilesDir(null).getAbsolutePath() + "/log/";
        }
        File path = new File(s_saveLogFilePath);
        if (!path.exists()) {
            createFilePath(null, s_saveLogFilePath);
        }
        // Collections.sort 比较名称，先清理前面的，排除时间影响
        if (mFiles == null) {
            mFiles = new ArrayList<String>();
        }
        // listFiles returns null when the path is not a readable directory; that case adds
        // nothing.
        File[] files = path.listFiles();
        if (files == null || files.length == 0) {
            // NOOP
        } else {
            for (int i = 0; i < files.length; i++) {
                String file = files[i].getName();
                mFiles.add(file);
            }
        }
        Collections.sort(mFiles);
        checkFileCache();
    }

    /**
     * @param isEanble 保存日志文件到本地
     */
    public static void setSaveLogToFileEnabled(boolean isEanble) {
        // Also turns console logging on, because file writes only happen inside the isLogEnabled
        // branch of each level method.
        isLogEnabled = true;
        LogHelperEx.isSavleLogTofileEnabled = isEanble;
    }

    /**
     * @param isSingle true 存储到同一个文件，false：当前过程会创建多个文件
     * @description 设置只存储一个文件还是多个文件
     */
    public static void setSingleFileSaveLog(boolean isSingle) {
        s_isSingleFile = isSingle;
    }

    /**
     * @param fileSize 日志存储单个文件大小设置,单位K【1M = 1024K】
     */
    public static void setSingleFileKBSize(int fileSize) {
        LogHelperEx.s_FileSize = fileSize;
    }

    /**
     * @param fileCount 日志存储文件最大数量设置
     */
    public static void setSaveFileCount(int fileCount) {
        s_FileCount = fileCount;
    }

    /**
     * The parameter holds the full formatted entry, not a tag.
     */
    public static synchronized void saveLogToFile(String Tag) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (sContext == null) {
                throw new RuntimeException("LogHelperEx  =============> Android Q 版本及以上必须先初始化");
            }
        }

        // 创建文件
        if (s_file == null) {
            // 获取文件名
            String fileName = getFileName();
            // The folder is created again if it was removed while the app was running.
            File rootPath = new File(s_saveLogFilePath);
            if(!rootPath.exists()){
                createFilePath(null,s_saveLogFilePath);
            }
            // 创建文件
            s_file = new File(fileName);
            // 追加文件名，先进先出
            if (mFiles == null) {
                mFiles = new ArrayList<>();
            }
            mFiles.add(s_file.getName());
            // 先检查文件夹日志数量
            checkFileCache();
        }
        try {

            // The size check runs before writing, so a file can pass the limit by one entry. With
            // s_FileSize 500 the limit is 512000 bytes: after a write brings the count to 512010,
            // the next call closes the stream and switches to the name from getFileName.
            if (saveLogCount > s_FileSize*1024L){
                if (s_outStream!=null){
                    s_outStream.close();
                }
                s_file = new File(getFileName());
                s_outStream = null;

                // 追加文件名，先进先出
                if (mFiles == null) {
                    mFiles = new ArrayList<String>();
                }
                mFiles.add(s_file.getName());
                // 先检查文件夹日志数量
                checkFileCache();
            }

            // 输出流不存在时，创建输出流
            if (s_outStream == null) {
                // FileOutputStream(File) truncates an existing file, so in single-file mode each
                // new stream starts that same file over from empty.
                s_outStream = new FileOutputStream(s_file);
                saveLogCount = 0;
            }

            // 输出日志到文件
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            // Local time to the second; a new SimpleDateFormat is built per call.
            String DateStr = simpleDateFormat.format(new Date(System
                    .currentTimeMillis()));
            String msssageInfo = DateStr + "\t" + Tag;
            // Uses the platform default charset, so saveLogCount counts bytes, not characters.
            byte[] buffer = msssageInfo.getBytes();
            s_outStream.write(buffer);
            saveLogCount += buffer.length;

        } catch (Exception ex) {
            // Any I/O failure is only printed; the entry is dropped and the shared state stays as
            // it was.
            ex.printStackTrace();
        }
    }

    /**
     * Single-file mode always returns "<folder><projectTag>.log". Otherwise the name is the
     * current millisecond time, so two rollovers within the same millisecond get the same name.
     */
    public static String getFileName() {
        String fileName = "";
        if (s_isSingleFile) {
            fileName = s_saveLogFilePath + projectTag + ".log";
        } else {
            fileName = s_saveLogFilePath + System.currentTimeMillis() + ".log";
        }
        return fileName;
    }

    /**
     * Creates the directory chain one segment per recursive call, dropping a leading slash first.
     * For "a/b/": folder "a" is created, then the call recurses with head "a" and "b/", creating
     * "a/b". It stops there because the slash is the last character. A final segment is only
     * created when a slash follows it, which s_saveLogFilePath always supplies.
     */
    public static boolean createFilePath(File head, String path) {
        boolean b = false;
        int index = path.indexOf("/");
        if (index == -1) {
            return b;
        } else if (index == 0) {
            index++;
            path = path.substring(index, path.length());
            index = path.indexOf("/");
        }
        String folder = path.substring(0, index);
        File file = null;
        if (head == null) {
            file = new File(folder);
        } else {
            String filePath = head.getPath() + "/" + folder;
            file = new File(filePath);
        }
        if (!file.exists()) {
            b = file.mkdir();
            if (!b) {
                return b;
            }
        }
        // Recurses only while characters remain after the current slash.
        if (index < path.length()-1) {
            createFilePath(file, path.substring(index + 1, path.length()));
        }
        b = true;
        return b;
    }

    /**
     * @description 删除多余文件
     */
    public static void checkFileCache() {
        // 检查文件数量
        if (mFiles == null || mFiles.size() == 0) {
            // With no recorded names there is nothing to trim.
            return;
        }
        int fileCount = mFiles.size();

        // 计算需要删除文件个数
        if (fileCount > s_FileCount) {
            // The number of passes is fixed from the size before any removal. With s_FileCount 5
            // and 7 names it runs twice, taking index 0 each time.
            for (int i = 0; i < fileCount - s_FileCount; i++) {
                // 取出最早的名称，无论文件是否存在都从list中移除
                String fileName = mFiles.remove(0);
                if (TextUtils.isEmpty(fileName)) {
                    continue;
                }

                // Names are resolved against the current folder, not the folder they were listed
                // from.
                File file = new File(s_saveLogFilePath + fileName);
                if (file != null && file.exists()) {
                    if (file.isFile()) {
                        file.delete();
                    }
                }
            }
        }
    }
}

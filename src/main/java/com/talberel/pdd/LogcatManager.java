/*
 * Copies the device's main and system logcat output into timestamped files in a chosen folder, on
 * a background thread. The shared manager from getInstance stores the folder in the static
 * PATH_LOGCAT and owns at most one LogDumper at a time. start must be given a folder before
 * capture begins, and stop ends it. The dumper kills other logcat processes, waits, then runs its
 * own logcat and appends every non-empty line plus CRLF to the current file. It moves to a new
 * file past 10 MiB or when the file disappears, and each new name prunes the folder to about
 * FILE_COUNT_LIMIT files.
 */
package com.talberel.pdd;

import android.annotation.SuppressLint;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class LogcatManager {
    /**
     * Upper bound on files kept in the log folder: getNewName deletes older files until no more
     * than this many remain, before returning the next name.
     */
    public static final int FILE_COUNT_LIMIT = 20;
    public static LogcatManager INSTANCE;
    /**
     * Non-null only between start and stop; start checks it so a second capture thread is never
     * launched while one is running.
     */
    public LogDumper mLogDumper = null;
    /**
     * Folder path that always ends in '/' once setFolderPath has run; it is static, so every
     * instance shares the same folder.
     */
    public static String PATH_LOGCAT;
    /**
     * Names have to-the-second resolution, so a file rolled within the same second as the previous
     * one gets the same name and is opened in append mode onto it.
     */
    public SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
    /**
     * Line terminator written after each logcat line, because readLine strips the original one.
     */
    public byte[] LINE = "\r\n".getBytes();
    public LogcatManager() {
    }
    /**
     * Ignores its argument and does the same as the no-argument constructor.
     */
    public LogcatManager(int i) {
    }
    /**
     * Creates the shared manager on first use and returns the same object afterwards.
     */
    public static LogcatManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LogcatManager();
        }
        return INSTANCE;
    }
    /**
     * Creates the folder and any missing parents before storing the path, then adds a trailing '/'
     * so later code can build file paths from it.
     */
    public final void setFolderPath(String savePath) {
        File folder = new File(savePath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        if (!savePath.endsWith("/")) {
            savePath = savePath +  "/";
        }
        PATH_LOGCAT = savePath;
    }
    /**
     * The folder is updated on every call, but a dumper starts only if none is running; calling
     * again while running changes PATH_LOGCAT while the active thread keeps its original folder.
     */
    public void start(String savePath) {
        setFolderPath(savePath);
        if (mLogDumper == null) {
            mLogDumper = new LogDumper(PATH_LOGCAT);
            mLogDumper.start();
        }
    }
    /**
     * Only signals the thread and drops the reference, without waiting for it to finish, so a
     * later start creates a fresh dumper.
     */
    public void stop() {
        if (mLogDumper != null) {
            mLogDumper.stopLogs();
            mLogDumper = null;
        }
    }
    public class LogDumper extends Thread {
        public BufferedReader mReader = null;
        public File dirFile;
        public File outFile = null;
        public FileOutputStream out = null;
        public Process logcatProc;
        /**
         * Loop flag cleared by stopLogs; stopLogs also closes mReader so that the blocked read in
         * run can end.
         */
        public volatile boolean mRunning = true;
        public String cmds = null;
        /**
         * The first output file is opened here in append mode; if that fails out stays null and
         * lines are not written, but outFile is already set, so the existence check in run can
         * open a new file later.
         */
        public LogDumper(String dirName) {
            setName("LogcatManager Thread");
            dirFile = new File(dirName);
            try {
                outFile = new File(dirName, getNewName());
                out = new FileOutputStream(outFile, true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Reads the main and system buffers in time output format.
            cmds = "logcat -b main -b system -v time";
        }
        /**
         * Only signals and closes the reader; the process and the output file are cleaned up in
         * run's finally block.
         */
        public void stopLogs() {
            mRunning = false;
            if (mReader != null) {
                try {
                    mReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        @Override
        public void run() {
            try {
                // 开始抓取前先结束已有的logcat进程
                File bFile = new File("system/bin/busybox");
                File kFile = new File("/system/bin/kill");
                // busybox pkill is tried first, the plain kill binary second; if neither exists,
                // no old logcat is stopped.
                if (bFile.exists()){
                    Process process = Runtime.getRuntime().exec("busybox pkill logcat");
                    try {
                        // Waits for the kill command to exit, so the pause below starts only after
                        // it has finished.
                        process.waitFor();
                        process.destroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if(kFile.exists()){
                    Process process = Runtime.getRuntime().exec("kill logcat");
                    try {
                        process.waitFor();
                        process.destroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Five-second pause between stopping old logcat processes and starting the new
                    // one.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                logcatProc = Runtime.getRuntime().exec(cmds);
                // Each readLine blocks until logcat emits a full line; 1024 is the reader's buffer
                // size in chars.
                mReader = new BufferedReader(new InputStreamReader(
                        logcatProc.getInputStream()), 1024);
                String line;
                // The inner loop ends only when logcat's stream ends; the outer loop then starts a
                // new logcat and pauses five seconds before reading again, until mRunning is
                // cleared.
                while (mRunning) {
                    while ((line = mReader.readLine()) != null) {
                        // Empty lines are not written, but they still go through the size and
                        // existence checks below.
                        if (line.length() != 0) {
                            if (out != null) {
                                out.write(line.getBytes());
                                out.write(LINE);
                            }
                        }
                        //判断文件大小，并分割
                        //判断文件大小，大于10M时分割为新文件
                        if (outFile.length() > 1024 * 1024 * 10) {
                            if (out != null) {
                                out.close();
                                out.flush();
                            }
                            outFile = new File(dirFile, getNewName());
                            out = new FileOutputStream(outFile, true);
                        }
                        //如果文件被删，则重新生成文件
                        if (!outFile.exists()) {
                            if (out != null) {
                                out.close();
                            }
                            outFile = new File(dirFile, getNewName());
                            out = new FileOutputStream(outFile, true);
                        }
                    }
                    // Reached only after the inner loop saw the end of the stream, so logcat is
                    // started again every time its output ends.
                    if (line == null) {
                        logcatProc.destroy();
                        mReader.close();
                        logcatProc = Runtime.getRuntime().exec(cmds);
                        mReader = new BufferedReader(new InputStreamReader(
                                logcatProc.getInputStream()), 1024);
                    }
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs whether the loop ended normally or through an IOException, such as reading
                // from the reader that stopLogs closed.
                if (logcatProc != null) {
                    logcatProc.destroy();
                    logcatProc = null;
                }
                if (mReader != null) {
                    try {
                        mReader.close();
                        mReader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    out = null;
                }
            }
        }
        //根据当前时间创建新的日志文件名
        public final String getNewName() {
            //判断文件个数和删除最老文件
            if (dirFile != null) {
                // Deletes one file per pass while more than FILE_COUNT_LIMIT remain, and fileCount
                // caps this at 19 passes. Example: 23 files give 3 deletions, leaving 20, and the
                // name returned here becomes the 21st file once it is opened.
                String[] fileList = dirFile.list();
                if (fileList != null) {
                    List<File> files = new ArrayList<>();
                    for (String fileName : fileList) {
                        files.add(new File(dirFile, fileName));
                    }
                    int fileCount = FILE_COUNT_LIMIT;
                    while (files.size() > FILE_COUNT_LIMIT && fileCount > 1) {
                        deleteFile(files);
                        fileCount--;
                    }
                }
            }
            // The name is "logcat-", the current time to the second, then ".log"; whether that
            // file already exists is not checked.
            String s = "logcat" + "-" + simpleDateFormat1.format(new Date());
            s += ".log";
            return s;
        }
        // 按照最后修改时间来删除文件：优先删除修改时间晚于当前时间的文件中最早的一个，否则删除最老的文件
        public final void deleteFile(List<File> files) {
            // Does nothing for lists of 9 or fewer. Example: with now = 1000 and files modified at
            // 1200, 1500 and 800, the 1200 file is chosen; with no future-dated files the oldest
            // is chosen instead.
            if (files != null && files.size() > 9) {
                File target = null;
                long curTime = System.currentTimeMillis();
                for (File file : files) {
                    if (file.lastModified() > curTime
                            && (target == null || file.lastModified() < target.lastModified())) {
                        target = file;
                    }
                }
                if (target == null) {
                    target = files.get(0);
                    for (File file : files) {
                        if (file.lastModified() < target.lastModified()) target = file;
                    }
                }
                if (target != null) {
                    // The file is removed from the list even if delete fails, so the caller's
                    // count still falls and its loop ends.
                    files.remove(target);
                    target.delete();
                }
            }
        }
    }
}

/*
 * Appends log strings, sent as message objects on the handler's looper, to rolling files named
 * DHTraceLogs_N.log in a folder fixed at construction. handleMessage asks getLogFile for the
 * current file and then appends the text to it. getLogFile first removes one file when the folder
 * has reached totalLogSize. It then takes the highest existing index to find the last existing file,
 * and starts a new file once that file has reached singleLogSize. Every new file begins with the
 * device info string.
 */
package com.melrarix.dhtracelogger

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.melrarix.dhtracelogger.utils.DHTraceLogUtils
import java.io.File
import java.io.FileWriter
import java.io.IOException

internal class WriteLogHandler
    (
    looper: Looper,
    logFolder: String,
    totalLogSize: Int,
    logFileCount: Int,
    loggerHardwareInfo: String
) : Handler(looper) {
    val LOG_FILE_NAME: String = "DHTraceLogs"

    var logFolder: String? = null
        private set
    var totalLogSize: Int = 50 * 1024 * 1024
        private set
    var singleLogSize: Float = (50 * 1024 * 1024).toFloat()
        private set
    var logFileCount: Int = 7
        private set
    var loggerDeviceInfo: String = ""
        private set
    var lastLogFileIndex: Int = 0
        private set


    init {
        this.logFolder = DHTraceLogUtils.getInnerLogFolderPath(logFolder)
        this.totalLogSize = totalLogSize
        this.logFileCount = logFileCount
        // Each file's share of the total budget, in Float division: 50 MiB over 7 files gives
        // 52428800 / 7 ≈ 7489828.6 bytes.
        this.singleLogSize = totalLogSize / logFileCount.toFloat()
        this.loggerDeviceInfo = loggerHardwareInfo
    }

    override fun handleMessage(msg: Message) {
        // msg.obj must be a String, or this cast throws.
        val log = msg.obj as String
        val logFileFld: String = this.logFolder!!
        val logFile = getLogFile(logFileFld, LOG_FILE_NAME)
        if (logFile != null) {
            write(logFile, log)
        }
    }

    fun write(logFile: File?, content: String?) {
        var fileWriter: FileWriter? = null
        try {
            // Append mode adds to the end of the file, creating it if absent.
            fileWriter = FileWriter(logFile, true)
            writeLog(fileWriter, content)
            fileWriter.flush()
            fileWriter.close()
        } catch (e: IOException) {
            if (fileWriter != null) {
                try {
                    fileWriter.flush()
                    fileWriter.close()
                } catch (err: IOException) {

                }
            }
        }
    }


    @Throws(IOException::class)
    fun writeLog(fileWriter: FileWriter?, content: String?) {
        // Null or empty content writes nothing.
        if (fileWriter != null && !TextUtils.isEmpty(content)) {
            fileWriter.append(content)
        }
    }


    fun getLogFile(folderName: String?, fileName: String?): File? {
        var file: File? = null
        var newFile: File
        if (TextUtils.isEmpty(folderName) || TextUtils.isEmpty(fileName)) {
            return null
        }
        val dirFile = File(folderName)
        // The folder is measured against the whole budget, not per file, so one file is removed
        // each time the folder has reached totalLogSize.
        if (DHTraceLogUtils.getFolderSize(dirFile) >= this.totalLogSize) {
            removeOldLogFile(dirFile)
        }
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        // find the last existing log file and the next free file name after it
        var logIndex = 0
        val indexPrefix = "${fileName}_"
        dirFile.listFiles()?.forEach { f ->
            val name = f.name
            if (f.isFile && name.startsWith(indexPrefix) && name.endsWith(".log")) {
                val idx = name.substring(indexPrefix.length, name.length - 4).toIntOrNull()
                if (idx != null && idx > logIndex) {
                    logIndex = idx
                }
            }
        }
        var logFileName = String.format("%s_%s.log", fileName, logIndex)
        newFile = File(dirFile, logFileName)

        // Starts at the highest existing index: with _1 and _2 present, file ends as _2 and newFile
        // as _3.
        while (newFile.exists()) {
            file = newFile
            logIndex += 1
            logFileName = String.format("%s_%s.log", fileName, logIndex)
            newFile = File(dirFile, logFileName)
        }

        // a new log file starts with the device info; otherwise keep appending to the last one
        if (file == null) {
            // Writing the device info creates the new file, so the log text that handleMessage
            // appends next follows it.
            write(newFile, loggerDeviceInfo)
        } else if (file.length() >= this.singleLogSize) {
            write(newFile, loggerDeviceInfo)
        } else {
            // Below the limit, logging continues in the last existing file.
            newFile = file
        }

        return newFile
    }

    /**
     * Deletes the first file of the folder as sorted by time.
     *
     * @param folder log folder
     */
    fun removeOldLogFile(folder: File) {
        val files = DHTraceLogUtils.getAllFileSortByTime(folder)
        // The range covers index 0 only, so each call removes at most one file.
        for (i in 0..0) {
            val file = files?.get(i)!!
            if (file.isFile && file.exists()) {
                file.delete()
            }
        }
    }

    // Sets lastLogFileIndex to the largest index read from names of the form prefix_N.log, using
    // the first character after the underscore. Names with no underscore or with more than one are
    // skipped.
    fun getLogFileIndex(dirFile: File) {
        for (file in dirFile.listFiles()) {
            if (file.isFile) {
                val fileName = file.name
                val fileNameSplits: List<String> = fileName.split("_")
                if (fileNameSplits.size == 2 && fileNameSplits.get(1).contains(".log")) {
                    val logFileIndex = fileNameSplits.get(1)[0].toString().toInt()
                    if (logFileIndex > lastLogFileIndex) {
                        lastLogFileIndex = logFileIndex
                    }
                }
            }
        }
    }
}

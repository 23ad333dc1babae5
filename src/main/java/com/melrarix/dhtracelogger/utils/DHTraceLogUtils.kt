/*
 * Gathers helpers for a trace logger. It builds folder paths from a base path the caller supplies,
 * turns device details and exception stack traces into text, and measures, lists, sorts and
 * deletes log files. Every path builder reads the mutable folder-name fields, so changing those
 * fields moves every path built afterwards. The header builder calls the ABI, memory, storage,
 * screen and version helpers in turn, and the delete helpers call each other recursively.
 */
package com.melrarix.dhtracelogger.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Environment
import android.os.StatFs

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.PrintWriter
import java.io.StringWriter
import java.math.BigDecimal
import java.util.Collections

object DHTraceLogUtils {
    @JvmField
    var SPLICHAR = "\n"
    /**
     * The path builders read these names on every call, so reassigning one redirects all later
     * paths.
     */
    var ROOT_LOG_FILE_FOLDER: String? = "DHTraceLogger"
    var INNER_LOG_FILE_FOLDER: String? = "TraceLogger"
    var THIRD_LOG_FILE_FOLDER: String? = "ThirdLogger"
    var INNER_LOG_ZIP_FOLDER: String? = "LoggerZIP"
    var ZIP_LOCAL_MSG_CODE = 100
    var ZIP_SERVICE_MSG_CODE = 101
    var LOG_EXPORT_SUCCESS = 1000

    const val DEFAULT_FILE_CACHE_FLAG = "default_file_cache_flag"
    /**
     * 50 * 1024 * 1024 evaluates to 52,428,800 bytes.
     */
    const val DEFAULT_TOTAL_MAX_BYTES = 50 * 1024 * 1024
    const val DEFAULT_TOTAL_FILE_COUNT = 7



    /**
     * @title 获取log文件的保存目录
     */
    fun getInnerLogFolderPath(loggerPath: String): String {
        // For example, with the base "/sdcard/app" this returns
        // "/sdcard/app/DHTraceLogger/TraceLogger".
        return loggerPath + File.separator + ROOT_LOG_FILE_FOLDER + File.separator + INNER_LOG_FILE_FOLDER
    }

    fun getAllLogFolderPath(loggerPath: String): String {
        return loggerPath + File.separator + ROOT_LOG_FILE_FOLDER
    }

    fun getInnerLogZipFolderPath(loggerPath: String): String {
        // Unlike the other folders, the zip folder sits directly under the base path, not under
        // ROOT_LOG_FILE_FOLDER.
        return loggerPath + File.separator + INNER_LOG_ZIP_FOLDER
    }
    fun getThirdLogFolderPath(loggerPath: String): String {
        return loggerPath + File.separator + ROOT_LOG_FILE_FOLDER + File.separator + THIRD_LOG_FILE_FOLDER
    }
    /**
     * @title 把异常信息转换成字符串存储在log文件里
     * @param tr        异常信息
     */
    fun getStackTraceString(tr: Throwable?): String? {
        // A null throwable yields an empty string rather than null.
        if (tr == null) return ""
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        tr.printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }

    /**
     * Builds one "Key:value" line per item. With a null context the screen, package and
     * app-version lines are left out, so the device and OS lines always appear.
     */
    fun getLogFileDeviceInfoHeader(context: Context?): String {
        val sb = StringBuilder()
        sb.append("OsVersion:").append("Android ").append(Build.VERSION.RELEASE)
            .append(SPLICHAR)
        sb.append("OSModel:").append(Build.MODEL).append(SPLICHAR)
        sb.append("CPU:").append(getCPUABI()).append(SPLICHAR)
        sb.append("Memory:").append(getTotalMemory()).append("G").append(SPLICHAR)
        sb.append("DiskSpace:").append(getStorageSize()).append("G").append(SPLICHAR)
        if (context != null) {
            sb.append("ScreenPix:").append(getScreenSize(context))
                .append(SPLICHAR)
            sb.append("AppIdentifier:").append(context.packageName).append(SPLICHAR)
            sb.append("AppVersion:").append(getAppVersion(context)).append(SPLICHAR)
        }
        sb.append("LogVersion:").append("1.0.1-5").append(SPLICHAR)
        return sb.toString()
    }

    fun getCPUABI(): String? {
        // Index 0 holds the device's most preferred ABI.
        return Build.SUPPORTED_ABIS[0]
    }

    /**
     * 获取总内存
     */
    fun getTotalMemory(): Long {
        var initial_memory: Long = 0
        try {
            // The first line of /proc/meminfo reads like "MemTotal: 3800000 kB", so the split puts
            // the kB figure at index 1.
            val file = FileReader("/proc/meminfo")
            val buffer = BufferedReader(file, 8192)
            val arrayOfString = buffer.readLine().split("\\s+".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
            initial_memory = arrayOfString[1].toInt().toLong()
            // Dividing kB by 1000 twice gives a rough, truncated gigabyte count; for example,
            // 3,800,000 kB becomes 3. If anything fails, the method returns 0.
            initial_memory = initial_memory / 1000 / 1000
            buffer.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return initial_memory
    }

    fun getStorageSize(): Long {
        val dataFile = Environment.getExternalStorageDirectory()
        val statFs = StatFs(dataFile.path)
        val blockCount = statFs.blockCountLong
        val size = statFs.blockSizeLong
        val availCount = statFs.availableBlocksLong
        val freeBlocks = statFs.freeBlocksLong
        // Returns the total size of the external storage volume in decimal gigabytes, truncated
        // toward zero.
        val totalSpace = statFs.totalBytes / 1000 / 1000 / 1000
        val tempFreeSpace = statFs.availableBytes / 1000 / 1000 / 1000
        return totalSpace
    }

    fun getScreenSize(context: Context): String? {
        val dm = context.resources.displayMetrics
        val widthPixels = dm.widthPixels
        val heightPixels = dm.heightPixels
        // Gives the diagonal in inches from the width and height in inches. For example, 1080x2340
        // at 400 dpi gives sqrt(2.7² + 5.85²) ≈ 6.44, so the method returns "6.4inch, 1080X2340".
        val diagonalInches = Math.sqrt((widthPixels / dm.xdpi * (widthPixels / dm.xdpi) + heightPixels / dm.ydpi * (heightPixels / dm.ydpi)).toDouble())
        val screenInches = formatDouble(diagonalInches, 1)
        return "" + screenInches + "inch, " + widthPixels + "X" + heightPixels
    }

    fun formatDouble(pDouble: Double, scale: Int): Double {
        val bigDecimal = BigDecimal(pDouble)
        // Rounds half up, so 5.46 at scale 1 becomes 5.5.
        return bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    fun getAppVersion(cxt: Context): String? {
        var infoam: PackageInfo? = null
        //获取软件信息
        try {
            infoam = cxt.packageManager
                .getPackageInfo(cxt.packageName, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (infoam == null) return ""
        // Produces text such as "1.2.3, versionCode:45". It returns an empty string when the
        // package lookup fails.
        return infoam.versionName + ", versionCode:" + infoam.versionCode
    }

    /**
     * 获取文件大小
     *
     * @param file
     * 文件
     */
    fun getFileSize(file: File): Long {
        // A missing path or a directory counts as 0.
        return if (file.exists() && file.isFile) {
            file.length()
        } else 0
    }

    /**
     * 获取文件夹大小
     *
     * @param file
     * File实例
     * @return long
     */
    fun getFolderSize(file: File): Long {
        // Adds file lengths recursively through subdirectories. If an exception is thrown while
        // listing, the total added up so far is returned.
        var size: Long = 0
        if (!file.exists()) {
            return 0
        }
        try {
            val fileList = file.listFiles()
            for (i in fileList.indices) {
                // 如果下面还有文件
                size = if (fileList[i].isDirectory) {
                    size + getFolderSize(fileList[i])
                } else {
                    size + fileList[i].length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    fun getAllFileSortByTime(file: File): List<File>? {
        // listFiles returns null for a non-directory; in that case the method returns an empty
        // list.
        val files = file.listFiles()
        val fileList: MutableList<File> = ArrayList()
        if (files != null) {
            for (f in files) {
                fileList.add(f)
            }
            fileSortByTime(fileList)
        }
        return fileList
    }

    fun fileSortByTime(fileList: List<File>) {
        // Sorts the given list in place, oldest first by last-modified time.
        Collections.sort(fileList) { file, newFile ->
            if (file.lastModified() < newFile.lastModified()) -1 else 1
        }
    }

    fun deleteFile(filePath: String?): Boolean {
        var flag = false
        val file = File(filePath)
        // 路径为文件且不为空则进行删除
        if (file.isFile && file.exists()) {
            flag = file.delete()
        }
        return flag
    }

    fun deleteDirectory(filePath: String): Boolean {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        var filePath = filePath
        var flag = false
        // Adds a trailing separator so that "logs" and "logs/" are handled the same way.
        if (!filePath.endsWith(File.separator)) {
            filePath += File.separator
        }
        val dirFile = File(filePath)
        if (!dirFile.exists() || !dirFile.isDirectory) {
            return false
        }
        flag = true
        val files = dirFile.listFiles()
        // 遍历删除文件夹下的所有文件(包括子目录)
        for (i in files.indices) {
            if (files[i].isFile) {
                flag = deleteFile(files[i].absolutePath)
                // 如果删除文件失败，则退出循环
                if (!flag) break
            } else { // 删除子目录
                flag = deleteDirectory(files[i].absolutePath)
                // 如果删除子目录失败，则退出循环
                if (!flag) break
            }
        }
        return if (!flag) false else dirFile.delete()
    }

    /**
     * 删除文件或文件夹
     * @param filePath 待删除的路径
     */
    fun deleteFolder(filePath: String?): Boolean {
        var flag = false
        val file = File(filePath)
        // 判断目录或文件是否存在
        if (!file.exists()) { // 不存在返回 false
            return flag
        }
        // Chooses file or directory deletion by what exists at the path; a missing path returns
        // false.
        flag = if (file.isFile) { // 为文件时调用删除文件方法
            deleteFile(filePath)
        } else { // 为目录时调用删除目录方法
            deleteDirectory(filePath!!)
        }
        return flag
    }

    /**
     * 随机生成六位互不重复的数字字母码
     */
    fun getRandomCode(): String? {
        val baseNum = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray()
        var result: String? = ""
        var i = 0
        // Draws six distinct characters from the 36 digits and capitals. On a repeat, i-- cancels
        // the following i++, so the same position is drawn again.
        while (i < 6) {
            val c = baseNum[(Math.random() * baseNum.size).toInt()]
            if (result?.contains(c.toString())!!) {
                //重复，重新生成这一位
                i--
            } else {
                result += c
            }
            i++
        }
        return result
    }

}

/*
 * Packs the direct children of a directory into a zip archive, or extracts a whole archive into a
 * target path, using zip4j. Zipping encrypts only when a non-empty password is given. Unzipping
 * applies the password only to encrypted archives. Both methods only print failures and return
 * nothing, so callers cannot tell whether the work succeeded.
 */
package com.melrarix.dhtracelogger.utils

import android.text.TextUtils
import java.io.File
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.CompressionLevel
import net.lingala.zip4j.model.enums.CompressionMethod
import net.lingala.zip4j.model.enums.EncryptionMethod

/**
 * Zip 压缩工具
 */
object ZipUtils {

    /**
     * 将目录下的文件和子目录压缩到 zip 文件
     */
    fun zipDirFile(fromZipPath: String?, toZipPath: String?, zipPassword: String?) {
        //需要压缩的目录
        val filesFile = File(fromZipPath)

        //保存的zip文件
        val toZipFile = File(toZipPath)
        try {
            val zipFile = ZipFile(toZipFile)
            //ZipParameters => 描述您需要存储在zip文件中的文件或文件夹类型的各种参数。
            val parameters = ZipParameters()
            //设置压缩方式
            parameters.compressionMethod = CompressionMethod.DEFLATE

            //设置压缩级别
            parameters.compressionLevel = CompressionLevel.NORMAL

            //如果需要加密，则进行密码设置
            if (!TextUtils.isEmpty(zipPassword)) {
                // ZIP_STANDARD encryption needs both the password on the ZipFile and the encrypt
                // flag on the parameters; these same parameters then apply to every entry added
                // below.
                zipFile.setPassword(zipPassword?.toCharArray())
                parameters.encryptionMethod = EncryptionMethod.ZIP_STANDARD
                parameters.setEncryptFiles(true)
            }

            //逐个添加目录下的子目录和文件
            for (file in filesFile.listFiles()) {
                if (file.isDirectory) {
                    // addFolder brings in the subdirectory with all its contents, so only the
                    // top-level children are walked here.
                    zipFile.addFolder(file, parameters)
                } else {
                    zipFile.addFile(file, parameters)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 解压文件到文件夹
     */
    fun unZipDirFile(fromZipPath: String?, toZipPath: String?, zipPassword: String?) {
        val fromZipFile = File(fromZipPath) //压缩的zip文件
        val toZipFile = File(toZipPath); //保存解压的文件或目录

        try {
            val zipFile = ZipFile(fromZipFile)
            // A file that is not a valid zip ends the call quietly with nothing extracted.
            if (!zipFile.isValidZipFile) {
                return;
            }
            if (toZipFile.isDirectory && !toZipFile.exists()) {
                toZipFile.mkdir()
            }
            if (zipFile.isEncrypted) {
                zipFile.setPassword(zipPassword?.toCharArray())
            }
            zipFile.extractAll(toZipPath)
        } catch (e: ZipException) {
            e.printStackTrace()
        }
    }
}

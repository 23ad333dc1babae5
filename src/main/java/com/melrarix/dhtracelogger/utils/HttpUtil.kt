/*
 * Sends HTTP POST requests, either JSON or multipart form data, and reports the outcome through an
 * HttpRequestListener. A caller gets a Builder from with(), sets host, port, scheme and listener,
 * then calls post. post joins those settings into a URL and hands everything to httpPost on the
 * shared lazy singleton. httpPost writes the caller's body first, then, for multipart, a sign part
 * and a file part for each file, and reads the reply on the calling thread. The MD5 helpers
 * produce both the per-file sign value and the string from getSignStr.
 */
package com.melrarix.dhtracelogger.utils

import android.content.Context

import com.melrarix.dhtracelogger.listener.HttpRequestListener

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID

class HttpUtil {
    companion object {
        /**
         * Created on first access; the synchronized lazy mode makes concurrent first callers share
         * one instance.
         */
        val getInstance: HttpUtil by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { HttpUtil() }

        @JvmStatic
        fun with(context: Context?): Builder {
            return Builder(context)
        }
    }

    /**
     * Holds per-request settings, and each setter returns the same Builder so calls can be
     * chained. Defaults are HTTPS, an empty host and port 0.
     */
    class Builder(context: Context?) {
        private var context: Context? = null
        private var isUseHttps = true
        /**
         * Must be set before post, because reading an unset lateinit property throws.
         */
        private lateinit var listener: HttpRequestListener
        private var appKey = ""
        private var host = ""
        private var port = 0

        init {
            this.context = context
        }

        fun setAppKey(appKey: String): Builder {
            this.appKey = appKey
            return this
        }

        fun setHost(host: String): Builder {
            this.host = host
            return this
        }

        fun setPort(port: Int): Builder {
            this.port = port
            return this
        }

        fun isUseHttps(isUseHttps: Boolean): Builder {
            this.isUseHttps = isUseHttps
            return this
        }

        fun setListener(listener: HttpRequestListener): Builder {
            this.listener = listener
            return this
        }

        /**
         * requestParams goes into the body exactly as given. For multipart it must already hold
         * its own boundary-delimited parts, and for JSON the whole document. fileList is read only
         * when isFormatDataType is true.
         */
        fun post(
            requestParams: String,
            url: String,
            boundaryFlag: String = "",
            fileKey: String = "uploadFile",
            fileList: MutableList<String>? = null,
            isFormatDataType: Boolean = true
        ) {
            val urlBuilder = StringBuilder()
            if (isUseHttps) {
                urlBuilder.append("https://")
            } else {
                urlBuilder.append("http://")
            }
            urlBuilder.append(host).append(":$port").append(url)
            HttpUtil.getInstance.httpPost(
                urlBuilder.toString(),
                requestParams,
                appKey,
                fileKey,
                fileList,
                isFormatDataType,
                boundaryFlag,
                listener
            )
        }
    }

    /**
     * Used for both the connect and read timeouts, in milliseconds.
     */
    private val TIMEOUT = 45000
    /**
     * Passed to onError when an exception, rather than an HTTP status, ends the request.
     */
    private val HTTP_COMMON_ERR = -1
    private val MCCS_REVIEW_PLATFORM = "2"
    private val LINE_END = "\r\n"

    //http请求
    private fun httpPost(
        requestUrl: String, requestParams: String,
        appKey: String, fileKey: String = "uploadFile", fileList: MutableList<String>? = null,
        isFormatDataType: Boolean,
        boundaryFlag: String,
        listener: HttpRequestListener
    ) {
        // Connect, upload and read all block the calling thread, and the listener is called on
        // that same thread, so this must not run on Android's main thread, where network calls
        // throw.
        var urlConnection: HttpURLConnection? = null
        try {
            urlConnection = URL(requestUrl).openConnection() as HttpURLConnection
            // A new UUID for each request. It is sent as the x-mccs-sign header and also hashed
            // into every file's sign part, so both carry the same value.
            val mccsSign = UUID.randomUUID().toString()
            urlConnection.requestMethod = "POST"
            urlConnection.connectTimeout = TIMEOUT
            urlConnection.readTimeout = TIMEOUT
            urlConnection.doInput = true
            urlConnection.doOutput = true
            urlConnection.setRequestProperty("Connection", "Keep-Alive")
            // Headers属性，不可编码
            urlConnection.setRequestProperty("Charset", "UTF-8")

            // The boundary in this header must match the boundaryFlag used in the body delimiters
            // and the closing marker.
            if (isFormatDataType) {
                urlConnection.setRequestProperty(
                    "Content-Type",
                    "multipart/form-data; boundary=$boundaryFlag"
                )
            } else {
                urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
            }
            urlConnection.setRequestProperty("Accept", "application/json")
            urlConnection.setRequestProperty("x-mccs-sign", mccsSign)
            // Getting the output stream connects and sends the headers, so every
            // setRequestProperty call must come before this.
            var dos = DataOutputStream(urlConnection.outputStream)

            // body
            dos.write(requestParams.toByteArray())
            if (isFormatDataType) {
                if (fileList != null && fileList.isNotEmpty()) {
                    // Each file adds two parts in this order: a "sign" field holding
                    // md5(uuid&md5(file)), then the file content itself.
                    for (filePath in fileList) {
                        // 先写入文件的sign字段,再写入文件部分
                        dos = appendStrFormData(
                            boundaryFlag,
                            "sign", getSignStrContent(mccsSign, filePath), dos
                        )
                        dos = appendFileFormData(boundaryFlag, fileKey, filePath, dos)
                    }
                }
                // 结束分隔符
                val endData = "--$boundaryFlag--"
                dos.write(endData.toByteArray())
            }
            // flush(强制写出), close
            dos.flush()
            // The body must be complete and closed before responseCode, which waits for the
            // server's reply.
            dos.close()
            // 返回数据部分
            val code = urlConnection.responseCode
            // Only 200 counts as success; any other status, including other 2xx codes, goes to
            // onError with that code.
            if (code == 200) {
                val inputStream = urlConnection.getInputStream()
                val bufferedReader = BufferedReader(InputStreamReader(inputStream))
                val result = StringBuilder()
                var temp: String?
                while (bufferedReader.readLine().also { temp = it } != null) {
                    result.append(temp)
                }
                listener.onResponse(result.toString())
            } else {
                listener.onError(code)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Failures in connecting, reading files or writing, including those rethrown by
            // appendFileFormData, all end here and are reported as -1.
            listener.onError(HTTP_COMMON_ERR)
        } finally {
            // Runs on both success and failure, releasing the connection.
            urlConnection?.disconnect()
        }
    }

    // 签名算法
    fun getSignStr(timestamp: String): String {
        // Appends a random integer from 0 to 100 inclusive; timestamp "1000" with roll 7 gives
        // "10007". Repeated calls with one timestamp can therefore yield different nonces.
        val code = "$timestamp${(0..100).random()}"
        val nonce = getMd5Str(code)
        val keyStr = getMd5Str(timestamp)
        // Fields are joined with & in a fixed order: hash of the timestamp, nonce, platform "2",
        // raw timestamp. The sign is the MD5 of this string, and the result lists nonce, platform
        // and sign.
        val signStr = "$keyStr&$nonce&$MCCS_REVIEW_PLATFORM&$timestamp"
        val sign = getMd5Str(signStr)
        return "nonce=${nonce},platform=${MCCS_REVIEW_PLATFORM},sign=${sign}"
    }

    // 字符串获取MD5摘要
    fun getMd5Str(content: String): String {
        // Stays empty if MD5 is unavailable, so callers get "" instead of an exception.
        var md5Str = ""
        try {
            // 创建一个提供信息摘要算法的对象，初始化为md5算法对象
            val md = MessageDigest.getInstance("MD5")
            md.update(content.toByteArray())
            // 计算后获得字节数组
            val bytes = md.digest()
            val sb = StringBuffer("")
            // 把数组每一字节换成16进制连成md5字符串
            for (i in bytes!!.indices) {
                var temp = bytes[i].toInt()
                // Kotlin bytes are signed, so -1 becomes 255 and prints as "ff". Values below 16
                // get a leading zero, so 5 gives "05", which keeps the result at 32 hex
                // characters.
                if (temp < 0) temp += 256
                if (temp < 16) sb.append("0")
                sb.append(Integer.toHexString(temp))
            }
            md5Str = sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return md5Str
    }

    // 文件获取MD5摘要
    @Throws(IOException::class)
    fun getMd5Str(file: File): String {
        // Unlike the string version, read errors such as a missing file propagate as IOException;
        // only a missing MD5 algorithm yields "".
        var md5Str = ""
        try {
            // 创建一个提供信息摘要算法的对象，初始化为md5算法对象
            val md = MessageDigest.getInstance("MD5")
            // Reads in 1024-byte chunks so the whole file never has to sit in memory; use closes
            // the stream even when a read fails.
            FileInputStream(file).use { fis ->
                val buffer = ByteArray(1024)
                var length: Int
                while (fis.read(buffer).also { length = it } != -1) {
                    md.update(buffer, 0, length)
                }
            }
            // 计算后获得字节数组
            val bytes = md.digest()
            val sb = StringBuffer("")
            // 把数组每一字节换成16进制连成md5字符串
            for (i in bytes.indices) {
                var temp = bytes[i].toInt()
                if (temp < 0) temp += 256
                if (temp < 16) sb.append("0")
                sb.append(Integer.toHexString(temp))
            }
            md5Str = sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return md5Str
    }


    // appendFileFormData，写入文件
    fun appendFileFormData(
        boundaryFlag: String,
        key: String,
        filePath: String,
        outputStream: DataOutputStream
    ): DataOutputStream {
        // Part layout: a delimiter line, a Content-Disposition line with the file's own name, a
        // blank line, the raw bytes, then CRLF before the next delimiter.
        try {
            val file = File(filePath)
            val filename: String = file.name
            val beginData = StringBuilder()
            // 写入"--boundaryStr\r\n"
            beginData.append("--").append(boundaryFlag).append(LINE_END)
            outputStream.write(beginData.toString().toByteArray())
            // 写入Content-Disposition,filename写入文件名称
            val disposition = String.format(
                "Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"",
                key, filename
            )
            outputStream.write(disposition.plus(LINE_END).plus(LINE_END).toByteArray())
            // 文件内容
            FileInputStream(file).use { inputStream ->
                var byteLen: Int
                val byteArray = ByteArray(1024)
                while (inputStream.read(byteArray).also { byteLen = it } != -1) {
                    outputStream.write(byteArray, 0, byteLen)
                }
            }
            outputStream.write(LINE_END.toByteArray())
            return outputStream
        } catch (e: Exception) {
            e.printStackTrace()
            // Rethrown so that httpPost's catch reports the failure to the listener as -1.
            throw e
        }
    }

    // appendStrFormData，写入字符串字段(如sign)
    private fun appendStrFormData(
        boundaryFlag: String,
        key: String,
        strContent: String,
        dos: DataOutputStream
    ): DataOutputStream {
        // Same layout as a file part but without a filename. Exceptions are printed, and the same
        // stream is returned so the caller's loop carries on.
        try {
            val beginData = StringBuilder()
            // 写入"--boundaryStr\r\n"
            beginData.append("--").append(boundaryFlag).append(LINE_END)
            dos.write(beginData.toString().toByteArray())
            dos.write(
                String.format(
                    "Content-Disposition: form-data; name=\"%s\"", key
                ).plus(LINE_END).plus(LINE_END).toByteArray()
            )
            dos.write(strContent.toByteArray())
            dos.write(LINE_END.toByteArray())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return dos
    }

    // 获取文件内容md5加密字符串
    @Throws(IOException::class)
    private fun getSignStrContent(mccsSign: String, filePath: String): String {
        // Hashes the request UUID, "&" and the file's MD5 hex together. The file is read once here
        // and again when its part is written.
        val contentStr = mccsSign.plus("&").plus(getMd5Str(File(filePath)))
        return getMd5Str(contentStr)
    }

}

package com.melrarix.dhtracelogger.listener

import android.net.Uri
import java.io.File

interface LogExportListener : LoadingListener {
    /**
     * The zip to share and its password.
     */
    fun logLocalExport(zipFilePath: String, zipPwd: String?)

    /**
     * Where a local export's zip is shared from (a FileProvider uri), or null for one from the
     * app's own `<package>.fileProvider`.
     */
    fun getLocalShareFileUri(file: File): Uri?

    /**
     * @param result what the server answered for the upload ("" on failure)
     * @param errorCode 0, or the HTTP error code
     */
    fun logServiceExport(result: String, zipPwd: String?, errorCode: Int)
}

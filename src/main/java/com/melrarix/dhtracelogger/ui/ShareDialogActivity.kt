/*
 * Shows a bottom-sheet dialog where the user can zip the file-cache log folder with a random
 * password and then either share the archive locally or upload it to the configured log server.
 * Taps reach onClick, which starts localExportFile or serviceExportFile and then closes the
 * activity. Both export methods zip on ThreadUtils' executor and post a LogZipInfo to the
 * main-thread handler. The message code tells the handler which export finished. The handler
 * reports the result to DHTraceLogger.logExportListener, and for a local export it also opens a
 * share chooser. onDestroy drops any messages still queued.
 */
package com.melrarix.dhtracelogger.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.FileProvider
import com.melrarix.dhtracelogger.DHTraceLogger
import com.melrarix.dhtracelogger.FileCacheLogAdapter
import com.melrarix.dhtracelogger.ILogAdapter
import com.melrarix.dhtracelogger.R
import com.melrarix.dhtracelogger.bean.LogZipInfo
import com.melrarix.dhtracelogger.listener.HttpRequestListener
import com.melrarix.dhtracelogger.utils.DHTraceLogUtils
import com.melrarix.dhtracelogger.utils.HttpUtil
import com.melrarix.dhtracelogger.utils.ThreadUtils
import com.melrarix.dhtracelogger.utils.ZipUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.json.JSONObject
import java.io.File
import java.util.UUID

class ShareDialogActivity : AppCompatActivity() , View.OnClickListener {

    /**
     * Set in onCreate from bottomPop; hideBottom moves it to the hidden state before finishing.
     */
    var bottomBehavior: BottomSheetBehavior<View>? = null

    var bottomPop: LinearLayout? = null

    var cancelTxt: AppCompatTextView? = null
    var localExport: AppCompatTextView? = null
    var serviceExport: AppCompatTextView? = null

    /**
     * Bound to the main looper, so listener callbacks and startActivity run on the UI thread even
     * though zipping and the HTTP reply happen on worker threads. msg.obj is always the LogZipInfo
     * built by one of the export methods.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (DHTraceLogUtils.ZIP_LOCAL_MSG_CODE == msg.what) {
                val logZipInfo = msg.obj as LogZipInfo
                DHTraceLogger.logExportListener?.logLocalExport(logZipInfo.zipFilePath,
                    logZipInfo.zipPwd)
                DHTraceLogger.logExportListener?.hideLoading()
                // The chooser is opened only if the archive was actually written, but the activity
                // finishes either way.
                val localFile = File(logZipInfo.zipFilePath)
                if (localFile.exists()) {
                    val intent = Intent(Intent.ACTION_SEND)
                    val fileUri: Uri? = DHTraceLogger.logExportListener?.getLocalShareFileUri(
                        localFile)
                    // A URI supplied by the listener is preferred; if there is no listener or it
                    // returns null, the app's FileProvider gives one (7.0以上不能传 file:// Uri).
                    intent.putExtra(Intent.EXTRA_STREAM, fileUri ?: FileProvider.getUriForFile(
                        this@ShareDialogActivity, "$packageName.fileProvider", localFile))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // 7.0以上，需要对Uri临时授权
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    intent.type = "application/zip"
                    // Assigning flags replaces any flag added above, so the read grant is added
                    // again on the next line.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    applicationContext.startActivity(
                        Intent.createChooser(intent, "").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
                finish()
            } else if (DHTraceLogUtils.ZIP_SERVICE_MSG_CODE == msg.what) {
                // Unlike the local branch, this one neither finishes the activity nor starts
                // anything; zipFilePath carries the server's data string, or empty on failure.
                val logZipInfo = msg.obj as LogZipInfo
                DHTraceLogger.logExportListener?.logServiceExport(logZipInfo.zipFilePath,
                    logZipInfo.zipPwd, logZipInfo.errorCode)
                DHTraceLogger.logExportListener?.hideLoading()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_dialog)

        bottomPop = findViewById(R.id.design_bottom_pop)
        // The non-null assertion throws if the layout has no design_bottom_pop view.
        bottomBehavior = BottomSheetBehavior.from(bottomPop!!)
        val root: View = findViewById(R.id.root)
        val window: Window = window
        window.decorView.setBackgroundColor(0x7F000000)
        root.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (bottomBehavior != null) {
                    bottomBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        })
        // A tap on the dimmed root outside the sheet is handled like cancel.
        root.setOnClickListener(this)
        cancelTxt = findViewById(R.id.cancel_export)
        localExport = findViewById(R.id.local_export)
        serviceExport = findViewById(R.id.service_export)

        cancelTxt?.setOnClickListener(this)
        localExport?.setOnClickListener(this)
        serviceExport?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // In Kotlin && binds tighter than ||, so this reads as "cancel tapped or root tapped";
        // both dismiss without exporting.
        if (v != null && R.id.cancel_export == v.id || v != null && R.id.root == v.id) {
            hideBottom()
        } else if (v != null && R.id.local_export == v.id) {
            // The export is queued before hideBottom finishes the activity, so zipping continues
            // on the executor after the dialog closes.
            localExportFile()
            hideBottom()
        } else if (v != null && R.id.service_export == v.id) {
            serviceExportFile()
            hideBottom()
        }
    }

    fun hideBottom() {
        if (bottomBehavior != null) {
            bottomBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }
        finish()
    }

    fun localExportFile() {
        // Only a FileCacheLogAdapter supplies a log folder; a null or other adapter yields "" and
        // the method returns before showing any loading state.
        val adapter: ILogAdapter? = DHTraceLogger.getAdapterByFlag()
        val rootFile =
            if (adapter is FileCacheLogAdapter) adapter.logFolderPath else ""
        if (TextUtils.isEmpty(rootFile)) {
            return
        }
        val allLogFolderPath = DHTraceLogUtils.getAllLogFolderPath(rootFile)
        val innerLogZipFolderPath = DHTraceLogUtils.getInnerLogZipFolderPath(rootFile)
        // A fresh password is generated for each export and passed both to the zipper and, through
        // LogZipInfo, to the listener.
        val zipPwd = DHTraceLogUtils.getRandomCode()
        val file = File(innerLogZipFolderPath)
        if (!file.exists()) {
            file.mkdirs()
        }

        // The file name is fixed, so every export writes the same path inside the zip folder.
        val exportFilePath = innerLogZipFolderPath + File.separatorChar + "DHTraceLogger.zip"
        if (DHTraceLogger.logExportListener != null) {
            // Paired with hideLoading in the handler once the message arrives.
            DHTraceLogger.logExportListener?.showLoading()
        }
        ThreadUtils.executorService.execute(object : Runnable {
            override fun run() {
                ZipUtils.zipDirFile(allLogFolderPath, exportFilePath, zipPwd)
                val logZipInfo = LogZipInfo(exportFilePath, zipPwd)
                val msg = handler.obtainMessage()
                msg.what = DHTraceLogUtils.ZIP_LOCAL_MSG_CODE
                msg.obj = logZipInfo
                handler.sendMessage(msg)
            }
        })
    }

    /**
     * Does the same folder and password setup as localExportFile, then uploads the archive as a
     * multipart file instead of sharing it.
     */
    fun serviceExportFile() {
        val adapter: ILogAdapter? = DHTraceLogger.getAdapterByFlag()
        val rootFile =
            if (adapter is FileCacheLogAdapter) adapter.logFolderPath else ""
        if (TextUtils.isEmpty(rootFile)) {
            return
        }
        val allLogFolderPath = DHTraceLogUtils.getAllLogFolderPath(rootFile)
        val innerLogZipFolderPath = DHTraceLogUtils.getInnerLogZipFolderPath(rootFile)
        val zipPwd = DHTraceLogUtils.getRandomCode()
        val file = File(innerLogZipFolderPath)
        if (!file.exists()) {
            file.mkdirs()
        }

        val exportFilePath = innerLogZipFolderPath + File.separatorChar + "DHTraceLogger.zip"
        // Holds exactly one entry, the archive path, which is added after zipping.
        val exportFileArray = ArrayList<String>()
        // Nothing is ever appended, so the body text passed to post is an empty string.
        val builder = StringBuilder()
        // A new UUID-based boundary is made per upload, e.g. "Boundary-" followed by 36 UUID
        // characters.
        val boundary = "Boundary-" + UUID.randomUUID().toString()
        if (DHTraceLogger.logExportListener != null) {
            DHTraceLogger.logExportListener?.showLoading()
        }
        ThreadUtils.executorService.execute(object : Runnable {
            override fun run() {
                ZipUtils.zipDirFile(allLogFolderPath, exportFilePath, zipPwd)
                exportFileArray.add(exportFilePath)
                // DHTraceLogger.serverInfo and each of its fields must be set before uploading,
                // because the !! assertions throw on this worker thread otherwise.
                HttpUtil.with(this@ShareDialogActivity.applicationContext)
                    .isUseHttps(DHTraceLogger.serverInfo?.isHttps!!)
                    .setHost(DHTraceLogger.serverInfo?.host!!)
                    .setPort(DHTraceLogger.serverInfo?.port!!)
                    .setAppKey(DHTraceLogger.serverInfo?.appKey!!)
                    .setListener(object : HttpRequestListener {

                        override fun onResponse(response: String) {
                            // The data field is used only when success is true. For example,
                            // {"success":true,"data":"abc"} yields LogZipInfo("abc", zipPwd); a
                            // false or missing success yields an empty path.
                            val jsonObject = JSONObject(response)
                            val data =
                                if (jsonObject.optBoolean("success")) jsonObject.optString("data") else ""
                            val logZipInfo = LogZipInfo(data, zipPwd)
                            val msg = handler.obtainMessage()
                            msg.what = DHTraceLogUtils.ZIP_SERVICE_MSG_CODE
                            msg.obj = logZipInfo
                            handler.sendMessage(msg)
                        }

                        // Reports failure with an empty path plus the error code, so the listener
                        // still receives the password.
                        override fun onError(errorCode: Int) {
                            val logZipInfo = LogZipInfo("", zipPwd,errorCode)
                            val msg = handler.obtainMessage()
                            msg.what = DHTraceLogUtils.ZIP_SERVICE_MSG_CODE
                            msg.obj = logZipInfo
                            handler.sendMessage(msg)
                        }
                    }).post(builder.toString(), "/stat/loghub/loghub/appUploadFile",
                        boundary,
                        "uploadFile", exportFileArray)
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // When destroyed without finishing, clears queued export messages; after a finish the
        // export results are still reported to the listener.
        if (!isFinishing) {
            handler.removeCallbacksAndMessages(null)
        }
    }
}

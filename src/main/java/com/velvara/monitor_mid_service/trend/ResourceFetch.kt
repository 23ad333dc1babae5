package com.velvara.monitor_mid_service.trend

import android.content.Context

import java.io.File
import java.io.IOException

import org.json.JSONException

/**
 * interface for resource file fetch
 */
interface ResourceFetch {

    /**
     * callback Download progress
     */
    interface DownloadListener {
        /**
         * Download Start
         */
        fun onDownloadStart()
        /**
         * Downloading
         * @param progress Download progress
         */
        fun onDownloading(progress: Int)
        /**
         * Download the complete
         * @param file The downloaded file
         */
        fun onDownloadSuccess(file:File)
        /**
         * Download failed
         * @param errorMsg error message
         */
        fun onDownloadFail(errorMsg:String)
    }

    /**
     * Pull resource files from server
     * @param url remote uri/url
     * @param listener
     */
    fun downloadAppAsync(url:String, downloadFile: File, listener: DownloadListener?)

    /**
     * Report the app with the given id to the server
     */
    @Throws(IOException::class,JSONException::class)
    fun statisApp(appid:String)

    /**
     * Fetch the mobile app list from the server
     * @param context App running context
     * @param key appKey
     * @param secret appSecret
     * @param projectKey projectKey
     * @return Service return data
     */
    fun getMobileApp(context:Context, key:String, secret:String, projectKey:String):MCCSResponse<MicroAppInfo>?

    /**
     * Load resource files (pull from server + replace local resource files)
     * @param appId  App id
     * @param appVersion  App version number
     * @param listener
     */
    fun loadApp(context:Context,appId:String,appVersion:String,url:String, listener: DownloadListener?)
}

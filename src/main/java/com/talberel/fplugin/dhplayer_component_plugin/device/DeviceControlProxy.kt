/*
 * Sends PTZ moves and record and record-day bitmap queries through LCOpenSDK_Api for one shared
 * instance. Each public method fills a request bean's RequestData with token, device and channel,
 * then launches a coroutine on Dispatchers.IO from the class's MainScope and sends it via
 * requestOnce. Query methods pass one field of the response to the caller's block on
 * Dispatchers.Main. If a query throws, runCatching catches it and the block is called with null.
 */
package com.talberel.fplugin.dhplayer_component_plugin.device

import com.lorreno.opensdk.LCOpenSDK_Api
import com.lorreno.opensdk.api.bean.ControlMovePTZ
import com.lorreno.opensdk.api.bean.QueryCloudRecordBitmap
import com.lorreno.opensdk.api.bean.QueryCloudRecords
import com.lorreno.opensdk.api.bean.QueryLocalRecordBitmap
import com.lorreno.opensdk.api.bean.QueryLocalRecords
import com.lorreno.opensdk.api.client.BaseRequest
import com.lorreno.opensdk.api.client.BaseResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeviceControlProxy : CoroutineScope by MainScope(){
    /**
     * 1000 * 30 = 30000, passed by requestOnce as the timeout argument of every SDK request.
     */
    private val TIME_OUT = 1000 * 30

    companion object {
        /**
         * The one shared instance, built when the companion initializes, with a synchronized
         * getter; all callers share its MainScope.
         */
        @JvmStatic
        @get:Synchronized
        val instance = DeviceControlProxy()
    }


    /**
     * Fire-and-forget: no callback, and the response is discarded.
     */
    fun controlMovePTZ(lcToken:String?, deviceId:String?, channelId:String?, operation:String?, duration:String?){
        val ptzApi = ControlMovePTZ()
        val requestData = ControlMovePTZ.RequestData()
        ptzApi.data = requestData

        requestData.token = lcToken

        //设备ID
        requestData.deviceId = deviceId

        //设备通道编号
        requestData.channelId = channelId

        //方向
        requestData.operation = operation

        //步长
        if (duration != null) {
            // Parsed on the caller's thread before launch, outside runCatching, so a non-numeric
            // string throws to the caller; "500" becomes 500L, and null leaves the bean's default.
            requestData.duration = duration.toLong()
        }
        // A failed request is caught and dropped here, and the caller is never told.
        launch(Dispatchers.IO){
            kotlin.runCatching {
                requestOnce<ControlMovePTZ.Response>(ptzApi)
            }
        }
    }


    fun queryLocalRecords(lcToken:String?, deviceId:String?, channelId:String?,
                          beginTime:String?, endTime:String?, queryRange:String?,
                          block:(List<QueryLocalRecords.ResponseData.RecordsElement>?)->Unit
    ){
        // The bean is built inside the coroutine, so the caller's thread only schedules work.
        launch(Dispatchers.IO) {
            val queryLocalRecords = QueryLocalRecords()
            val requestData = QueryLocalRecords.RequestData()
            queryLocalRecords.data = requestData

            requestData.token = lcToken
            requestData.deviceId = deviceId
            requestData.channelId = channelId
            //查询的开始时间
            requestData.beginTime = beginTime
            //查询的结束时间
            requestData.endTime = endTime
            requestData.queryRange = queryRange
            kotlin.runCatching {
                // The SDK call stays on the IO pool, and the coroutine suspends until it returns
                // or times out.
                val response = withContext(Dispatchers.IO) {
                    requestOnce<QueryLocalRecords.Response>(queryLocalRecords)
                }
                // The block gets the records list, or null when the response or its data is null,
                // and it runs on Main so callers may update the UI.
                withContext(Dispatchers.Main){
                    block.invoke(  response?.data?.records)
                }
            }.onFailure {
                withContext(Dispatchers.Main) { block.invoke(null) }
            }
        }
    }

    fun queryCloudRecords(lcToken:String?, deviceId:String?, channelId:String?,
                          beginTime:String?, endTime:String?, queryRange:String?,
                          block:(List<QueryCloudRecords.ResponseData.RecordsElement>?)->Unit
    ){
        launch(Dispatchers.IO) {
            // Holds a QueryCloudRecords bean despite its name; the flow matches queryLocalRecords
            // but targets cloud records.
            val queryLocalRecords = QueryCloudRecords()
            val requestData = QueryCloudRecords.RequestData()
            queryLocalRecords.data = requestData

            requestData.token = lcToken
            requestData.deviceId = deviceId
            requestData.channelId = channelId
            //查询的开始时间
            requestData.beginTime = beginTime
            //查询的结束时间
            requestData.endTime = endTime
            requestData.queryRange = queryRange
            kotlin.runCatching {
                val response = withContext(Dispatchers.IO) {
                    requestOnce<QueryCloudRecords.Response>(queryLocalRecords)
                }
                withContext(Dispatchers.Main){
                    block.invoke(  response?.data?.records)
                }
            }.onFailure {
                withContext(Dispatchers.Main) { block.invoke(null) }
            }
        }
    }

    //云录像录像日位图
    fun queryCloudRecordBitmap(lcToken:String?, deviceId:String?, channelId:String?, year:Int, month:Int, block:(String?) -> Unit){
        launch(Dispatchers.IO) {
            val queryCloudRecordBitmap = QueryCloudRecordBitmap()
            val requestData = QueryCloudRecordBitmap.RequestData()
            queryCloudRecordBitmap.data = requestData
            // Year and month are copied as given, with no range check.
            requestData.token = lcToken
            requestData.deviceId = deviceId
            requestData.channelId = channelId
            requestData.year = year
            requestData.month = month

            // If the request throws, the block is invoked with null on Main.
            kotlin.runCatching {
                val response = requestOnce<QueryCloudRecordBitmap.Response>(queryCloudRecordBitmap)
                withContext(Dispatchers.Main){
                    // The bitmap string is handed back unparsed, or null when the response or its
                    // data is null.
                    block.invoke( response?.data?.bitmap)
                }
            }.onFailure {
                withContext(Dispatchers.Main) { block.invoke(null) }
            }
        }
    }

    //设备录像录像日位图
    fun queryLocalRecordBitmap(lcToken:String?, deviceId:String?, channelId:String?, year:Int, month:Int, block:(String?)->Unit){
        launch(Dispatchers.IO) {
            val queryLocalRecordBitmap = QueryLocalRecordBitmap()
            val requestData = QueryLocalRecordBitmap.RequestData()
            queryLocalRecordBitmap.data = requestData
            requestData.token = lcToken
            requestData.deviceId = deviceId
            requestData.channelId = channelId
            requestData.year = year
            requestData.month = month
            // Same flow as queryCloudRecordBitmap, but for records stored on the device.
            runCatching {
                val response = requestOnce<QueryLocalRecordBitmap.Response>(queryLocalRecordBitmap)
                withContext(Dispatchers.Main){
                    block.invoke( response?.data?.bitmap)
                }
            }.onFailure {
                withContext(Dispatchers.Main) { block.invoke(null) }
            }
        }
    }


    /**
     * Each caller picks T by its type argument to match the request bean; SDK exceptions propagate
     * out, which is why every caller wraps this in runCatching.
     */
    @Throws(Exception::class)
    suspend fun <T : BaseResponse> requestOnce(req: BaseRequest?): T? = LCOpenSDK_Api.request<T>(req, TIME_OUT)
}

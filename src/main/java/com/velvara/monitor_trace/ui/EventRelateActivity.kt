/*
 * Lets the user link a tapped UI element, identified by the button name and page id passed in the
 * launching intent, to a visual event listed from the server, or give it a custom alias. Every
 * request is sent as an Issue through TracePlugin.onDetectIssue, whose tag acts as a command name.
 * Replies arrive asynchronously in callback or onError, which branch on the same command strings.
 * mPageIndex and mIsRefresh carry paging state from the search and load-more triggers to the
 * response handler. The selected event comes from SelectDataManager observer events. Collection is
 * switched off by local broadcast while the screen is open and switched back on in onDestroy.
 */
package com.velvara.monitor_trace.ui

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvara.monitor_lib.Matrix
import com.velvara.monitor_lib.plugin.NetResponseCallBack
import com.velvara.monitor_lib.report.Issue
import com.velvara.monitor_trace.R
import com.velvara.monitor_trace.TracePlugin
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener

import org.json.JSONObject

class EventRelateActivity : AppCompatActivity(), NetResponseCallBack,View.OnClickListener,
    EventItemAdapter.ItemClickListener,SelectDataManager.DataSelectObserver<VisualEventModel>, OnLoadMoreListener {

    companion object{

        var PARAM_BTN = "PARAM_BTN"
        var PARAM_PAGE = "PARAM_PAGE"
        var PARAM_BTN_TEXT = "PARAM_BTN_TEXT"
        /**
         * Puts the three values in the intent extras that onCreate reads back under the same keys.
         */
        fun jump(context: Context,  btnName:String,pageId: String,btnText: String){
            val intent = Intent(context, EventRelateActivity::class.java)
            intent.putExtra(PARAM_BTN, btnName)
            intent.putExtra(PARAM_PAGE,pageId)
            intent.putExtra(PARAM_BTN_TEXT, btnText)
            context.startActivity(intent)
        }
    }
    lateinit var mAdapter: EventItemAdapter
    var mPlugin:TracePlugin? = null
    /**
     * Set by onItemClick and onSelect and cleared by onUnSelect; submit reads its
     * appEventConfigId, so nothing selected means nothing is sent.
     */
    var mSelVisualEventModel: VisualEventModel? = null
    var mProgressDialog: ProgressDialog? = null
    var mPageId: String = ""
    lateinit var btnName:String
    var mSelectDataManager = SelectDataManager<VisualEventModel>()
    /**
     * One-based page number sent as pageNo; a search resets it to 1 and each load-more adds one
     * before querying.
     */
    var mPageIndex = 1
    val PAGE_SIZE_DEFAULT = 20
    /**
     * Tells the next successful list response whether to replace the adapter's items (search) or
     * append to them (load more).
     */
    var mIsRefresh = true
    lateinit var bindDialog: BindDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_relate)
        val title_txt =findViewById<TextView>(R.id.txt_common_title)
        title_txt.setText("点击事件关联")
        mPlugin = Matrix.with().getPluginByClass(TracePlugin::class.java)
        // Finishes before any observer is registered; onDestroy reaches mPlugin only through safe
        // calls, so it still runs without error in this case.
        if (mPlugin== null){
            Toast.makeText(this,"TracePlugin 获取失败", Toast.LENGTH_LONG).show()
            finish()
            return
        }
        mPlugin?.observeNetResponse(this)
        // A missing extra turns into the literal text "null", because toString is called on a
        // nullable String.
        btnName = intent.getStringExtra(PARAM_BTN).toString()
        mPageId = intent.getStringExtra(PARAM_PAGE).toString()
        val btnText = intent.getStringExtra(PARAM_BTN_TEXT).toString()
        val serachInput =findViewById<EditText>(R.id.txt_serach_input)
        serachInput.setText(btnText)

        mSelectDataManager.selData


        val btnIdTxt =findViewById<TextView>(R.id.txt_btn_id)
        btnIdTxt.setText(btnName)

        val pageIdTxt =findViewById<TextView>(R.id.txt_page_id)
        pageIdTxt.setText(mPageId)
        var manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rv_title_list).addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )
        findViewById<RecyclerView>(R.id.rv_title_list).layoutManager = manager
        // The adapter shares mSelectDataManager, so selections made in the list reach onSelect and
        // onUnSelect below.
        mAdapter = EventItemAdapter(this, mSelectDataManager,btnName)
        findViewById<RecyclerView>(R.id.rv_title_list).adapter = mAdapter
        mAdapter.mItemClickListener = this
        findViewById<ImageButton>(R.id.btn_common_back).setOnClickListener(this)
        findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
        findViewById<Button>(R.id.btn_search).setOnClickListener(this)
        findViewById<Button>(R.id.btn_bind).setOnClickListener(this)
        mSelectDataManager.addDataObserver(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        // Pull-to-refresh stays off, and load-more stays off until a response brings a full page.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        //关闭埋点
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("DISABLE_COLLECT"))

    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any loading dialog still showing so it does not outlive the activity.
        hideLoading()
        mPlugin?.unregisterObserver(this)
        mSelectDataManager.delDataObserver(this)
        // Pairs with the DISABLE_COLLECT broadcast sent at the end of onCreate.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("ENABLE_COLLECT"))
    }



    /**
     * Uses whatever mPageIndex holds, so callers set the page and mIsRefresh first; the result
     * comes back in callback under the Trace_GetVisualEvent command.
     */
    fun queryTitle(keywords: String){
        showLoading()
        var issue = Issue()
        var jsonObject = JSONObject()
        jsonObject.put("searchKey",keywords)
        jsonObject.put("pageNo",mPageIndex)
        jsonObject.put("pageSize",PAGE_SIZE_DEFAULT)
        issue.tag = "Trace_GetVisualEvent"
        issue.content = jsonObject
        mPlugin?.onDetectIssue(issue)
    }


    /**
     * @param eventConfigId 事件挂靠Id
     * @param eventId 事件Id
     * @param eventViewName 事件所在视图名称
     */
    fun bindEvent(eventConfigId: String?,eventId: String?,eventViewName: String?){
        // An empty or null config id shows a toast and sends nothing. When called from submit,
        // eventId is the button name and eventViewName is the page id.
        if (TextUtils.isEmpty(eventConfigId)){
            Toast.makeText(this,"未选择事件关联信息",Toast.LENGTH_LONG).show()
            return
        }
        if (eventId == null){
            Toast.makeText(this,"未检测到事件",Toast.LENGTH_LONG).show()
            return
        }
        showLoading()
        var issue = Issue()
        var jsonObject = JSONObject()
        jsonObject.put("appEventConfigId",eventConfigId)
        jsonObject.put("bindEventId",eventId)
        jsonObject.put("bindEventViewName",eventViewName)
        issue.tag = "Trace_BindVisualEvent"
        issue.content = jsonObject
        mPlugin?.onDetectIssue(issue)
    }

    /**
     * The button name is sent as both event_id and event_name, and the typed text as event_alias.
     */
    fun bindCustomName(input: String,btnName: String){
        showLoading()
        var issue = Issue()
        var jsonObject = JSONObject()
        jsonObject.put("event_id",btnName)
        jsonObject.put("event_type",0)
        jsonObject.put("event_name",btnName)
        jsonObject.put("event_alias",input)

        issue.tag = "Trace_BindCustomName"
        issue.content = jsonObject
        mPlugin?.onDetectIssue(issue)
    }


    /**
     * Creates the dialog once on first use and reuses it for every later request.
     */
    fun showLoading() {
        if (mProgressDialog == null){
            mProgressDialog = ProgressDialog(this)
            mProgressDialog?.setTitle("加载中……")
        }
        mProgressDialog!!.show()
    }

    fun hideLoading(){
        mProgressDialog?.dismiss()
    }

    // NetResponseCallBack 回调
    override fun callback(responseResult: String?) {
        // Parsing throws if the string is not JSON, and the !! below throws if the reply has no
        // "response" object.
        if (responseResult == null){
            return
        }
        val jsonResponse = JSONObject(responseResult)
        val cmd = jsonResponse.optString("cmd")
        val response = jsonResponse.optJSONObject("response")
        val success = response!!.optBoolean("success")

        if (cmd == "Trace_GetVisualEvent") {
            hideLoading()
            if (!success) {
                runOnUiThread {
                    if (!mIsRefresh) mPageIndex--
                    Toast.makeText(this, "加载失败", Toast.LENGTH_LONG).show()
            }
                return
            }
            // 数据加载成功
            val jsonData = response.toString()
            var gson = Gson()
            val resp = gson.fromJson<PageDataResp<VisualEventModel>>(jsonData, object : TypeToken<PageDataResp<VisualEventModel>>() {}.type)
            val visualEventList = resp.data
            var isLoadFinish = false
            // With a page size of 20, a reply of 20 items enables load-more, while 7 items counts
            // as the last page. If the last page holds exactly 20 items, one more load returns 0
            // and then disables it.
            if (visualEventList.size < PAGE_SIZE_DEFAULT) {
                isLoadFinish = true
                //加载完毕
            }
             runOnUiThread {
                if (isLoadFinish){
                    Toast.makeText(this, "已加载完毕", Toast.LENGTH_LONG).show()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                }else{
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                }
                if (mIsRefresh){
                    // A new search replaces the list and a load-more appends to it, as chosen by
                    // mIsRefresh when the request was made.
                    mAdapter.updateData(visualEventList as ArrayList<VisualEventModel>)
                }else{
                    mAdapter.addMoreData(visualEventList as ArrayList<VisualEventModel>)
                }
            }
        }

        if (cmd == "Trace_BindVisualEvent"){
            hideLoading()
            // An unsuccessful bind reply only hides the loading dialog; the screen stays open.
            if (success){
                runOnUiThread {
                    Toast.makeText(this, "提交成功", Toast.LENGTH_LONG).show()
                    finish()
                }
            }
        }

        if (cmd == "Trace_BindCustomName"){
            hideLoading()
            if (success){
                runOnUiThread {
                    Toast.makeText(this, "绑定成功", Toast.LENGTH_LONG).show()
                    // bindDialog is only assigned after btn_bind is tapped, so the check avoids
                    // reading an uninitialized lateinit.
                    if (this::bindDialog.isInitialized) {
                        bindDialog.dismiss()
                    }
                }
            }
        }

    }

    override fun onProgress(progress: String?) {

    }

    override fun onError(cmd: String?, errorCode: Int?) {

        // Only these three commands get a toast and have the loading dialog hidden here.
        if(cmd == "Trace_GetVisualEvent"|| cmd == "Trace_BindVisualEvent" || cmd == "Trace_BindCustomName"){
            runOnUiThread {
                if (cmd == "Trace_GetVisualEvent" && !mIsRefresh) mPageIndex--
                Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show()
            }
            hideLoading()
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btn_common_back ->{
                finish()
            }
            R.id.btn_search ->{
                // A new search starts again at page 1 in replace mode.
                mIsRefresh = true
                mPageIndex = 1
                val input = findViewById<EditText>(R.id.txt_serach_input)
                queryTitle(input.text.toString().trim())
            }
            R.id.btn_submit ->{
                bindEvent(mSelVisualEventModel?.appEventConfigId,btnName, mPageId)
            }
            R.id.btn_bind ->{
                // Each tap builds a new dialog and overwrites bindDialog, so a later success
                // callback dismisses the newest one.
                bindDialog = BindDialog(this).apply {
                    setOnClickListener {
                        bindCustomName(it,btnName)
                    }
                }
                bindDialog.show()
            }
        }
    }

    override fun onItemClick(item: VisualEventModel) {
        mSelVisualEventModel = item
    }



    /**
     * Keeps the selection and its title text in step with the shared select manager.
     */
    override fun onSelect(index: Int, target: VisualEventModel) {
        mSelVisualEventModel = target
        val txtEventTitle = findViewById<TextView>(R.id.txt_event_title)
        txtEventTitle.text = target.eventName
    }

    override fun onUnSelect(index: Int, target: VisualEventModel) {
        mSelVisualEventModel = null
        val txtEventTitle = findViewById<TextView>(R.id.txt_event_title)
        txtEventTitle.text = ""
    }

    override fun onLoadMore(refreshlayout: RefreshLayout) {
        // Ends the load-more spinner after 1500 ms, whether or not the response has arrived.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(1500)

        // The search text is read again from the input, so edits made since the last search change
        // what the next page is queried with. For example, search loads page 1, and load-more then
        // sends pageNo 2 with mIsRefresh false so the results are appended.
        mPageIndex++
        mIsRefresh = false
        val input = findViewById<EditText>(R.id.txt_serach_input)
        queryTitle(input.text.toString().trim())

    }


}

/**
 * Adds a Gson extension that decodes JSON into a reified generic type, so type arguments survive
 * through TypeToken.
 */
inline fun <reified T> Gson.fromJson(json: String) =
    this.fromJson<T>(json, object : TypeToken<T>() {}.type)

/*
 * Shows a centered, transparent, undimmed dialog that reads a name from a text field and passes it
 * to a callback. The callback must be registered through setOnClickListener before the submit
 * button is pressed, because listener is lateinit and reading it while unset throws
 * UninitializedPropertyAccessException.
 */
package com.velvara.monitor_trace.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.velvara.monitor_trace.R
import com.scwang.smart.refresh.layout.util.SmartUtil

class BindDialog(context: Context) : AlertDialog(context) {
    lateinit var listener: (String) -> Unit

    override fun onStart() {
        super.onStart()
        window!!.let { window ->
            window.setGravity(Gravity.CENTER)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // AlertDialog sets this flag when its content has no text editor, which keeps the soft
            // keyboard from showing; clearing it lets the EditText receive input.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            window.setDimAmount(0f)
            val params = window.attributes
            val len = 200
            // Converts the 200 dp size to pixels for the current screen, so at a density of 2 the
            // dialog becomes 400 px square.
            params.width = SmartUtil.dp2px(len.toFloat())
            params.height = SmartUtil.dp2px(len.toFloat())
            // The attributes object is assigned back so the window applies the new size.
            window.attributes = params
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bind)
        setCanceledOnTouchOutside(true)
        initView()
    }

    fun initView() {
        findViewById<Button>(R.id.btn_submit)!!.setOnClickListener {
            bindEvent()
        }
    }

    fun setOnClickListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    fun bindEvent() {
        val tv = findViewById<EditText>(R.id.txt_serach_input)!!
        val etag = tv.getText().toString()
        // Empty input shows a toast and returns before the callback runs, so the listener never
        // sees an empty string.
        if (TextUtils.isEmpty(etag)) {
            Toast.makeText(context, "未输入自定义名称", Toast.LENGTH_LONG).show()
            return
        }
        listener.invoke(etag)
    }
}

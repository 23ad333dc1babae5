/*
 * Binds VisualEventModel items to rows that each show a checkbox, a name, an ID and a bound-button
 * label, and keeps their selection in a shared SelectDataManager. updateData replaces the list and
 * re-arms a one-time pre-selection of the item whose bindEventId equals curBindId, while
 * addMoreData only appends. Row clicks and checkbox clicks both call singleToggle and then redraw
 * every row, so each row reads its checked state back from the manager.
 */
package com.velvara.monitor_trace.ui

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvara.monitor_trace.R

class EventItemAdapter(
    context: Context,
    selectDataManager: SelectDataManager<VisualEventModel>,
    curBindId: String
) :
    RecyclerView.Adapter<EventItemAdapter.EventHolder>() {

    var data: ArrayList<VisualEventModel>
    var selectDataManager: SelectDataManager<VisualEventModel>
    var context: Context
    lateinit var inflater: LayoutInflater
    var mItemClickListener: ItemClickListener? = null
    var curBindId: String
    /**
     * Becomes true once the item bound to curBindId has been added to the selection, so later
     * rebinds of that row do not add it again.
     */
    var mInitialSel = false

    init {
        this.selectDataManager = selectDataManager
        this.curBindId = curBindId
        data = java.util.ArrayList()
        this.context = context
        inflater = LayoutInflater.from(context)
    }

    fun updateData(data: ArrayList<VisualEventModel>) {
        mInitialSel = false
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    fun addMoreData(data: ArrayList<VisualEventModel>) {
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventHolder {
        val itemView = inflater.inflate(R.layout.item_event_title, parent, false)
        return EventHolder(itemView, context)
    }

    override fun onBindViewHolder(holder: EventHolder, position: Int) {

        val itemData = data[position]

        val curSelected = selectDataManager.isSelected(itemData)


        // 初始化时，如果数据中有默认绑定键位，报默认选中
        if (curBindId != null && itemData.bindEventId == curBindId) {
            if (!mInitialSel) {
                selectDataManager.getSelData().add(itemData)
                holder.chk_sel.setChecked(true)
                mInitialSel = true
            } else {
                holder.chk_sel.setChecked(curSelected)
            }
        } else
            holder.chk_sel.setChecked(curSelected)


        holder.chk_sel.setOnClickListener {
            selectDataManager.singleToggle(itemData)
            // Redraws all rows rather than only this one, so every row re-reads its checked state
            // from the manager after the toggle.
            notifyDataSetChanged()
        }
        if (itemData.eventName != null) {
            holder.txt_title.setText(
                String.format(
                    "事件名称：%s",
                    itemData.eventName
                )
            )
        } else {
            holder.txt_title.setText("")
        }

        if (itemData.eventId != null) {
            holder.txt_content.setText(
                String.format(
                    "事件ID：%s",
                    itemData.eventId
                )
            )
        } else {
            holder.txt_content.setText("")
        }
        // Holders are recycled, so the label is hidden first; otherwise a label from an earlier
        // row could stay visible.
        holder.txt_bind_id.visibility = View.GONE
        // The label appears only when a current bind ID exists and this item is bound to a
        // different button; for example, with curBindId "A" and bindEventId "B" it shows "B".
        if (!TextUtils.isEmpty(curBindId) && !TextUtils.equals(
                curBindId,
                itemData.bindEventId
            )
        ) {
            if (itemData.bindEventId != null) {
                holder.txt_bind_id.visibility = View.VISIBLE
                holder.txt_bind_id.setText(
                    String.format(
                        "已绑定按钮ID：%s", itemData.bindEventId
                    )
                )
            }
        }

        holder.itemView.setOnClickListener {
            selectDataManager.singleToggle(itemData)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class EventHolder(itemView: View, context: Context) :
        RecyclerView.ViewHolder(itemView) {
        var chk_sel: CheckBox = itemView.findViewById(R.id.chk_sel)
        var txt_title: TextView = itemView.findViewById(R.id.txt_result_title)
        var txt_content: TextView = itemView.findViewById(R.id.txt_result_content)
        var txt_bind_id: TextView = itemView.findViewById(R.id.txt_result_bind)
    }

    interface ItemClickListener {
        fun onItemClick(
            item: VisualEventModel
        )
    }

}

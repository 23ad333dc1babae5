/*
 * A screen that guides the user through the settings that keep the app running: power-saving
 * policy, battery-optimization whitelist, notifications, auto-start and background running. Tips,
 * component lists and indicator images come from the KeepAlive singleton, and each button forwards
 * to a Utils method. The auto-start and background sections are hidden completely when their
 * component list is empty. The whitelist button is refreshed in onResume, because the user changes
 * that setting in a system dialog and then returns here. ImageAdapter shows the indicator images
 * in a horizontal list.
 */
package com.talberel.jump.alive.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.talberel.jump.R
import com.talberel.jump.alive.KeepAlive
import com.talberel.jump.alive.core.Utils
import com.talberel.jump.alive.utils.GlideRoundTransform

class RunSettingFragment : Fragment() {
    /**
     * Kept as a field so that onResume can refresh it. It is null until onViewCreated has run.
     */
    private var mTvBatterySetting: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_run_setting, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //省电策略设置
        val powerSettingTip = KeepAlive.get().getPowerSettingTip()
        // The configured tip is appended directly to the string resource, with no separator.
        view.findViewById<TextView>(R.id.tv_power_saving_mode_tip).text =
            getString(R.string.running_power_saved_tip) + powerSettingTip
        view.findViewById<TextView>(R.id.tv_power_saving_mode_go)
            .setOnClickListener {
                // KeepAlive.get() is read inside the lambda, so the component list in force at
                // click time is used.
                Utils.powerSetting(requireContext(), KeepAlive.get().getPowerSettingComponent())
            }

        //电池优化白名单设置
         mTvBatterySetting = view.findViewById<TextView>(R.id.tv_power_whitelist_go)
        mTvBatterySetting?.run {
            // Selected means the app is already whitelisted, with the label "enabled". Otherwise
            // the label reads "quick setup".
            if (Utils.isIgnoringBatteryOptimizations(requireContext())) {
                isSelected = true
                text = "已开启"
            } else {
                isSelected = false
                text = "快速设置"
            }

            setOnClickListener {
                // The request is launched even when the app is already whitelisted.
                Utils.requestIgnoreBatteryOptimizations(requireContext())
            }
        }

        view.findViewById<TextView>(R.id.tv_allow_notify_go).setOnClickListener {
            Utils.setNotificationForApp(requireContext())
        }

        //自启动，没有就隐藏
        val tvAutoBoot = view.findViewById<TextView>(R.id.tv_auto_boot)
        val tvAutoBootTip = view.findViewById<TextView>(R.id.tv_auto_boot_tip)
        val tvAutoBootGo = view.findViewById<TextView>(R.id.tv_auto_boot_go)
        val rcvAutoBoot = view.findViewById<RecyclerView>(R.id.rcv_auto_boot)
        val autoBootComponent = KeepAlive.get().getAutoBootComponent()
        // An empty list means the device has no known auto-start screen, so the title, tip, button
        // and image strip are all hidden.
        if (autoBootComponent.isEmpty()) {
            tvAutoBoot.visibility = View.GONE
            tvAutoBootTip.visibility = View.GONE
            tvAutoBootGo.visibility = View.GONE
            rcvAutoBoot.visibility = View.GONE
        } else {
            tvAutoBoot.visibility = View.VISIBLE
            tvAutoBootTip.visibility = View.VISIBLE
            tvAutoBootGo.visibility = View.VISIBLE
            rcvAutoBoot.visibility = View.VISIBLE
            val autoBootTip = KeepAlive.get().getAutoBootTip()
            tvAutoBootTip.text =
                "${getString(R.string.running_auto_launch_tip)} $autoBootTip"
            tvAutoBootGo.setOnClickListener {
                // This captures the list that was read when the view was created.
                Utils.allowAutoBoot(requireContext(), autoBootComponent)
            }
            val autoBootIndicatorResIdList =
                KeepAlive.get().getAutoBootIndicatorResIdList()
            // This overrides the VISIBLE set just above: a null indicator list hides only the
            // image strip and keeps the text and button. The adapter still gets the null list and
            // reports zero items.
            rcvAutoBoot.visibility =
                if (autoBootIndicatorResIdList != null) View.VISIBLE else View.GONE
            rcvAutoBoot.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            rcvAutoBoot.adapter = ImageAdapter(requireContext(), autoBootIndicatorResIdList)
        }
        //后台运行，没有就隐藏
        val runningBackgroundSettingComponent = KeepAlive.get().getRunningBackgroundSettingComponent()
        val tvBackgroundRun = view.findViewById<TextView>(R.id.tv_background_run)
        val tvBackgroundRunTip = view.findViewById<TextView>(R.id.tv_background_run_tip)
        val tvBackgroundRunGo = view.findViewById<TextView>(R.id.tv_background_run_go)
        val rcvBackgroundRun = view.findViewById<RecyclerView>(R.id.rcv_background_run)
        if (runningBackgroundSettingComponent.isEmpty()) {
            tvBackgroundRun.visibility = View.GONE
            tvBackgroundRunTip.visibility = View.GONE
            tvBackgroundRunGo.visibility = View.GONE
            rcvBackgroundRun.visibility = View.GONE
        } else {
            tvBackgroundRun.visibility = View.VISIBLE
            tvBackgroundRunTip.visibility = View.VISIBLE
            tvBackgroundRunGo.visibility = View.VISIBLE
            rcvBackgroundRun.visibility = View.VISIBLE
            val runningBackgroundSettingTip = KeepAlive.get().getRunningBackgroundSettingTip()
            // Unlike the auto-start tip, no space is added between the resource text and the
            // configured tip.
            tvBackgroundRunTip.text =
                getString(R.string.running_run_background_tip)+runningBackgroundSettingTip
            tvBackgroundRunGo.setOnClickListener {
                Utils.allowRunBackground(
                    requireContext(),
                    runningBackgroundSettingComponent
                )
            }
            val runBackgroundIndicatorResIdList =
                KeepAlive.get().getRunBackgroundIndicatorResIdList()
            // As in the auto-start section, a null list hides only the image strip.
            rcvBackgroundRun.visibility =
                if (runBackgroundIndicatorResIdList != null) View.VISIBLE else View.GONE
            rcvBackgroundRun.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            rcvBackgroundRun.adapter =
                ImageAdapter(
                    requireContext(),
                    runBackgroundIndicatorResIdList
                )
        }
    }

    /**
     * On first display this repeats the check from onViewCreated. Its purpose is to show the new
     * state after the user returns from the system dialog.
     */
    override fun onResume() {
        super.onResume()
        mTvBatterySetting?.run {
            if (Utils.isIgnoringBatteryOptimizations(requireContext())) {
                isSelected = true
                text = "已开启"
            } else {
                isSelected = false
                text = "快速设置"
            }
        }
    }
    /**
     *   ImageAdapter 图片适配器
     *   @param context 上下文
     *   @param imgList 滑动图片列表
     */
    class ImageAdapter(val context: Context, private val imgList: List<Int>?) :
        RecyclerView.Adapter<HViewHolder>() {

        /**
         * The inflater is created on the first onCreateViewHolder call.
         */
        private val mInflater: LayoutInflater by lazy { LayoutInflater.from(context) }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HViewHolder {
            val view = mInflater.inflate(R.layout.keepalive_indicator_img, parent, false)
            return HViewHolder(view)
        }

        override fun onBindViewHolder(holder: HViewHolder, position: Int) {
            // With a null list, getItemCount returns 0, so binding never happens. The null-safe
            // call here only satisfies the nullable type.
            imgList?.run {
                Glide.with(context)
                    .load(get(position))
                    .placeholder(R.mipmap.keep_alive_load_placeholder)
                    .error(R.mipmap.keep_alive_load_error)
                    .transform(GlideRoundTransform(context, 3)).into(
                        holder.itemView.findViewById(R.id.img) as ImageView
                    )
            }
        }

        /**
         * A null list counts as empty.
         */
        override fun getItemCount(): Int = imgList?.size ?: 0
    }

    /**
     * Holds no view references, so each bind looks up R.id.img again.
     */
    class HViewHolder(view: View) : RecyclerView.ViewHolder(view)
}

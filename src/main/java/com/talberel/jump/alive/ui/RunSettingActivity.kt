/*
 * Shows RunSettingFragment filling the activity's content view.
 */
package com.talberel.jump.alive.ui

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * 承载 RunSettingFragment 的界面（Flutter 的 Activity 不能承载 AndroidX Fragment）
 */
class RunSettingActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the fragment it already had. Adding only on
        // first creation avoids a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, RunSettingFragment())
                .commit()
        }
    }
}

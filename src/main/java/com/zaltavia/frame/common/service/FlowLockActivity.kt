/*
 * Activity that can appear on top of the keyguard, with a transparent status bar and the flow-lock
 * layout, and that keeps the newest launching intent as its current one.
 */
package com.zaltavia.frame.common.service

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import com.zaltavia.frame.common.R
import com.zaltavia.utils.StatusBarUtils

class FlowLockActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setShowWhenLocked exists only from API 27, so older releases use window flags instead,
        // and only that older branch also turns the screen on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // 绕过锁屏，显示在锁屏之上（API>=27）
            setShowWhenLocked(true)
        } else {
            // 绕过锁屏，显示在锁屏之上(API<27)
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        }
        StatusBarUtils.transparencyBar(this)
        setContentView(R.layout.activity_flow_lock)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Without setIntent, getIntent would keep returning the intent that first created this
        // instance when it is launched again.
        setIntent(intent)
    }
}

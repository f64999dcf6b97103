/*
 * Click listener that opens the /moduleLogin/main2 route on every click, ignoring the clicked
 * view.
 */
package com.zaltavia.module_findyr.fragment

import app.config.router.ActivityNavigator

/**
 * 登录点击监听器
 */
object MainLoginClickListener : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        ActivityNavigator.navigate("/moduleLogin/main2")
    }
}

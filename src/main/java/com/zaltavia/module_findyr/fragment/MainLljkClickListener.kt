/*
 * Click listener that opens the Wifi3LljkActivity route through ActivityNavigator on every click,
 * with no precondition.
 */
package com.zaltavia.module_findyr.fragment

import app.config.router.ActivityNavigator

/**
 * 打开Wifi3LljkActivity的点击监听器
 */
object MainLljkClickListener : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3LljkActivity")
    }
}

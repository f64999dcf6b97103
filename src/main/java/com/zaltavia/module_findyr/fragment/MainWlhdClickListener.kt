/*
 * Click listener that opens the Wifi3WlhdActivity route through ActivityNavigator on every click,
 * with no precondition.
 */
package com.zaltavia.module_findyr.fragment

import app.config.router.ActivityNavigator

/**
 * 打开Wifi3WlhdActivity的点击监听器
 */
object MainWlhdClickListener : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3WlhdActivity")
    }
}

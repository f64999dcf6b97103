package com.zaltavia.module_findyr.fragment

import lib.app.common.base.router.ActivityNavigator

/**
 * 打开Wifi3LljkActivity的点击监听器
 */
object MainLljkClickListener : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3LljkActivity")
    }
}

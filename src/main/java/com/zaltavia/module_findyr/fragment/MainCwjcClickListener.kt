/*
 * Click listener that opens the Wifi3CwjcActivity route only when a network is available, and
 * otherwise shows a toast asking to turn the network on.
 */
package com.zaltavia.module_findyr.fragment

import com.zaltavia.utils.NetUtils
import com.zaltavia.utils.ToastUtil
import app.config.router.ActivityNavigator

/**
 * 有网络时打开Wifi3CwjcActivity的点击监听器
 */
object MainCwjcClickListener : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        // Every network type other than NO_NET, Wi-Fi or not, counts as connected here.
        if (NetUtils.isNetWorkState() == NetUtils.NetType.NO_NET) {
            ToastUtil.showToast("请打开网络连接")
        } else {
            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3CwjcActivity")
        }
    }
}

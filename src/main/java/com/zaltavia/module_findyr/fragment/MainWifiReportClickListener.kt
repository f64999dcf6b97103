/*
 * Click listener that opens the Wifi1BaobiaoActivity route only while the network type is WIFI.
 * Any other state, including NO_NET, shows a toast asking the user to connect to Wi-Fi instead.
 */
package com.zaltavia.module_findyr.fragment

import com.zaltavia.utils.NetUtils
import com.zaltavia.utils.ToastUtil
import app.config.router.ActivityNavigator

/**
 * 连接WiFi时打开Wifi1BaobiaoActivity的点击监听器
 */
object MainWifiReportClickListener : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        if (NetUtils.isNetWorkState() == NetUtils.NetType.WIFI) {
            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1BaobiaoActivity")
        } else {
            ToastUtil.showToast("请连接wifi")
        }
    }
}

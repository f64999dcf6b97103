/*
 * Click handler that opens the Wifi1Baobiao activity route only on Wi-Fi; any other network state,
 * including mobile data, shows a toast instead.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View

import app.config.router.ActivityNavigator

import com.zaltavia.utils.NetUtils
import com.zaltavia.utils.ToastUtil

object BaobiaoClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        //判断网络状态
        if (NetUtils.isNetWorkState() == NetUtils.NetType.WIFI) {
            // Reached only when the network check reports WIFI exactly.
            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1BaobiaoActivity")
        } else {
            ToastUtil.showToast("请连接wifi")
        }
    }
}

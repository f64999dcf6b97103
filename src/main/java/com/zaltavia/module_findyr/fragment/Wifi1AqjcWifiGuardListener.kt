/*
 * Click listener that reads the network type at click time, not when created, and opens the route
 * only when NetUtils reports WIFI.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View

import app.config.router.ActivityNavigator

import com.zaltavia.utils.NetUtils
import com.zaltavia.utils.ToastUtil

/** 仅在 wifi 下跳转 Wifi1AqjcActivity，否则提示连接 wifi。 */
object Wifi1AqjcWifiGuardListener : View.OnClickListener {
    override fun onClick(v: View) {
        // Any other type, mobile data included, falls through to the toast.
        if (NetUtils.isNetWorkState() === NetUtils.NetType.WIFI) {
            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1AqjcActivity")
        } else {
            ToastUtil.showToast("请连接wifi")
        }
    }
}

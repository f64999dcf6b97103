/*
 * Click listener that opens the Wifi1 Baobiao screen only while the network state is Wi-Fi; any
 * other network state shows a toast instead.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import app.config.router.ActivityNavigator
import com.zaltavia.utils.NetUtils
import com.zaltavia.utils.ToastUtil

val BaobiaoClickListener = View.OnClickListener {
    if (NetUtils.isNetWorkState() == NetUtils.NetType.WIFI) {
        ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1BaobiaoActivity")
    } else {
        ToastUtil.showToast("请连接wifi")
    }
}

/*
 * Click listener that shows a toast only when there is no network; any connection type, Wi-Fi or
 * not, opens the Wifi3 Cwjc screen.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import app.config.router.ActivityNavigator
import com.zaltavia.utils.NetUtils
import com.zaltavia.utils.ToastUtil

val CwjcClickListener = View.OnClickListener {
    if (NetUtils.isNetWorkState() == NetUtils.NetType.NO_NET) {
        ToastUtil.showToast("请打开网络连接")
    } else {
        ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3CwjcActivity")
    }
}

/*
 * Click listener that shows a toast only when there is no network at all, and otherwise opens the
 * Wifi1 Xhzq screen.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import app.config.router.ActivityNavigator
import com.zaltavia.utils.NetUtils
import com.zaltavia.utils.ToastUtil

val XhzqClickListener = View.OnClickListener {
    if (NetUtils.isNetWorkState() == NetUtils.NetType.NO_NET) {
        ToastUtil.showToast("请打开网络连接")
    } else {
        ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1XhzqActivity")
    }
}

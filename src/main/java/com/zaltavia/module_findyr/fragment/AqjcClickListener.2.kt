/*
 * Opens Wifi1AqjcActivity on click only when the network state is Wi-Fi; any other state, mobile
 * data or none, shows a toast instead.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import app.config.router.ActivityNavigator
import com.zaltavia.utils.NetUtils
import com.zaltavia.utils.ToastUtil

object AqjcClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        if (NetUtils.isNetWorkState() == NetUtils.NetType.WIFI) {
            ActivityNavigator
                .navigate("/moduleCoreFindyr/Wifi1AqjcActivity")
        } else {
            ToastUtil.showToast("请连接wifi")
        }
    }
}

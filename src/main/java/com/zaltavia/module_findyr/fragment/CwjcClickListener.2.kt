/*
 * Opens Wifi3CwjcActivity on click unless the network state is NO_NET, which shows a toast
 * instead; unlike the Wi-Fi-only listeners, mobile data passes.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import app.config.router.ActivityNavigator
import com.zaltavia.utils.NetUtils
import com.zaltavia.utils.ToastUtil

object CwjcClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        if (NetUtils.isNetWorkState() == NetUtils.NetType.NO_NET) {
            ToastUtil.showToast("请打开网络连接")
        } else {
            ActivityNavigator
                .navigate("/moduleCoreFindyr/Wifi3CwjcActivity")
        }
    }
}

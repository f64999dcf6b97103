/*
 * Sends a click to the Wifi1Xhzq activity path when NetUtils reports any network, and otherwise
 * shows a toast instead of navigating.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import com.zaltavia.utils.NetUtils
import com.zaltavia.utils.ToastUtil
import app.config.router.ActivityNavigator

object NetCheckClickListener :View.OnClickListener{
    override fun onClick(view: View?) {
        if (NetUtils.isNetWorkState() == NetUtils.NetType.NO_NET) {
            ToastUtil.showToast("请打开网络连接")
        } else {
            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1XhzqActivity")
        }
    }
}

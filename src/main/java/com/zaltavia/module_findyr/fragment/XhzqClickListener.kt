/*
 * Click handler that opens the Wifi1Xhzq route on any connection. Only the NO_NET state is
 * blocked, and it shows a toast.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View

import app.config.router.ActivityNavigator

import com.zaltavia.utils.NetUtils
import com.zaltavia.utils.ToastUtil

object XhzqClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        //判断网络状态
        if (NetUtils.isNetWorkState() == NetUtils.NetType.NO_NET) {
            ToastUtil.showToast("请打开网络连接")
        } else {
            // Mobile data and Wi-Fi both reach this branch.
            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1XhzqActivity")
        }
    }
}

/*
 * Click listener that reads the network type on each click and blocks navigation only when
 * NetUtils reports NO_NET.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View

import app.config.router.ActivityNavigator

import com.zaltavia.utils.NetUtils
import com.zaltavia.utils.ToastUtil

/** 无网络时提示打开网络，否则跳转 Wifi3CwjcActivity。 */
object Wifi3CwjcNetGuardListener : View.OnClickListener {
    override fun onClick(v: View) {
        // Every other type, wifi or mobile data, goes on to navigate.
        if (NetUtils.isNetWorkState() === NetUtils.NetType.NO_NET) {
            ToastUtil.showToast("请打开网络连接")
        } else {
            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3CwjcActivity")
        }
    }
}

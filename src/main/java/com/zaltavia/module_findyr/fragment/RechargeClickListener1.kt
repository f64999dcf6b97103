/*
 * A shared singleton listener that opens RechargeOptimizeActivity with type 1; the fragment
 * attaches this instance to its first optimize row.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import app.config.router.ActivityNavigator

/**
 * 共享的单例点击监听，打开第 1 项充电优化
 */
class RechargeClickListener1 : View.OnClickListener {
    override fun onClick(v: View) {
        ActivityNavigator.navigateWithType("/moduleCoreFindyr/RechargeOptimizeActivity",1)
    }
    companion object {
        @JvmField
        val instance :RechargeClickListener1 = RechargeClickListener1()
    }
}

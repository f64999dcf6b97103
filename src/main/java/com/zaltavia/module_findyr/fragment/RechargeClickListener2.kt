/*
 * A singleton listener that opens RechargeOptimizeActivity with type 2; the fragment attaches this
 * instance to its second optimize row.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import app.config.router.ActivityNavigator

/**
 * 共享的单例点击监听，打开第 2 项充电优化
 */
class RechargeClickListener2 : View.OnClickListener {
    override fun onClick(v: View) {
        ActivityNavigator.navigateWithType("/moduleCoreFindyr/RechargeOptimizeActivity",2)
    }
    companion object {
        @JvmField
        val instance :RechargeClickListener2 = RechargeClickListener2()
    }
}

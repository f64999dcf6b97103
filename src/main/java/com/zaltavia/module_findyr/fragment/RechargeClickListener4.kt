/*
 * A singleton listener that opens RechargeOptimizeActivity with type 4; the fragment attaches this
 * instance to its fourth optimize row.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import app.config.router.ActivityNavigator

/**
 * 共享的单例点击监听，打开第 4 项充电优化
 */
class RechargeClickListener4 : View.OnClickListener {
    override fun onClick(v: View) {
        ActivityNavigator.navigateWithType("/moduleCoreFindyr/RechargeOptimizeActivity",4)
    }
    companion object {
        @JvmField
        val instance :RechargeClickListener4 = RechargeClickListener4()
    }
}

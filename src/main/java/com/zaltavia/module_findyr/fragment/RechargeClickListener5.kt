/*
 * A singleton listener that opens RechargeOptimizeActivity with type 5; the fragment attaches this
 * instance to its fifth optimize row.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import app.config.router.ActivityNavigator

/**
 * 共享的单例点击监听，打开第 5 项充电优化
 */
class RechargeClickListener5 : View.OnClickListener {
    override fun onClick(v: View) {
        ActivityNavigator.navigateWithType("/moduleCoreFindyr/RechargeOptimizeActivity",5)
    }
    companion object {
        @JvmField
        val instance :RechargeClickListener5 = RechargeClickListener5()
    }
}

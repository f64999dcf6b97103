/*
 * A singleton listener that opens RechargeOptimizeActivity with type 3; the fragment attaches this
 * instance to its third optimize row.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import app.config.router.ActivityNavigator

/**
 * 共享的单例点击监听，打开第 3 项充电优化
 */
class RechargeClickListener3 : View.OnClickListener {
    override fun onClick(v: View) {
        ActivityNavigator.navigateWithType("/moduleCoreFindyr/RechargeOptimizeActivity",3)
    }
    companion object {
        @JvmField
        val instance :RechargeClickListener3 = RechargeClickListener3()
    }
}

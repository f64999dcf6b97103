/*
 * A singleton listener that navigates to the same Wifi3WljsActivity path on every click; Java
 * reads the instance as a static field.
 */
package com.zaltavia.module_findyr.adapter

import android.view.View
import app.config.router.ActivityNavigator

/**
 * 共享的单例点击监听，打开 Wifi3WljsActivity
 */
class Wifi6WljsClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3WljsActivity")
    }
    companion object {
        @JvmField
        val instance :Wifi6WljsClickListener = Wifi6WljsClickListener()
    }
}

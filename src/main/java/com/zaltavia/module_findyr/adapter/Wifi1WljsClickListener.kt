/*
 * A shared singleton click listener that routes to the Wifi3WljsActivity path; @JvmField exposes
 * the instance to Java callers as a plain static field.
 */
package com.zaltavia.module_findyr.adapter

import android.view.View
import app.config.router.ActivityNavigator

/**
 * 共享的单例点击监听，打开 Wifi3WljsActivity
 */
class Wifi1WljsClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3WljsActivity")
    }
    companion object {
        @JvmField
        val instance :Wifi1WljsClickListener = Wifi1WljsClickListener()
    }
}

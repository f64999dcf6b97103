/*
 * Stateless singleton that opens the same route on every click, with no network check.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View

import app.config.router.ActivityNavigator

/** 点击跳转 Wifi3LljkActivity。 */
object Wifi3LljkAltNavListener : View.OnClickListener {
    override fun onClick(v: View) {
        ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3LljkActivity")
    }
}

/*
 * Stateless singleton that routes to the login path through ActivityNavigator, whichever view was
 * clicked.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View

import app.config.router.ActivityNavigator

/** 点击跳转登录页。 */
object LoginNavListener : View.OnClickListener {
    override fun onClick(v: View) {
        ActivityNavigator.navigate("/moduleLogin/main2")
    }
}

/*
 * Opens the login route on click. The companion holds one shared instance that callers can reuse.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View

import app.config.router.ActivityNavigator

class LoginClickListener : View.OnClickListener {

    companion object {
        val instance = LoginClickListener()
    }

    override fun onClick(v: View?) {
        ActivityNavigator.navigate("/moduleLogin/main2")
    }
}

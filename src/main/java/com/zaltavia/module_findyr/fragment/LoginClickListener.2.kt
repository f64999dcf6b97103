/*
 * On click, routes to the /moduleLogin/main2 path via ActivityNavigator, ignoring the view.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import app.config.router.ActivityNavigator

object LoginClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        ActivityNavigator.navigate("/moduleLogin/main2")
    }
}

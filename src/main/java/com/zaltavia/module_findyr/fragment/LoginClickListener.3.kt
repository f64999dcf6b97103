/*
 * Click listener that routes to the main2 page of the login module.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import app.config.router.ActivityNavigator

val LoginClickListener = View.OnClickListener {
    ActivityNavigator.navigate("/moduleLogin/main2")
}

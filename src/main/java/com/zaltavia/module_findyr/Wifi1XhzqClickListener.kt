/*
 * Stateless singleton click listener that opens the Wifi1Xhzq activity route, ignoring the clicked
 * view.
 */
package com.zaltavia.module_findyr

import android.view.View
import app.config.router.ActivityNavigator

object Wifi1XhzqClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1XhzqActivity")
    }
}

/*
 * Click handler with no state: every tap goes through ActivityNavigator to one fixed route, and
 * the clicked view is ignored.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import app.config.router.ActivityNavigator

/**
 * Opens the traffic monitor, Wifi3LljkActivity.
 */
object Svg3ClickListener: View.OnClickListener {
    override fun onClick(v: View?) {
        ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3LljkActivity")
    }
}

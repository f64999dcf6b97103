/*
 * Opens Wifi3LljkActivity via ActivityNavigator on any click, without checking network state
 * first.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import app.config.router.ActivityNavigator

object LljkClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3LljkActivity")
    }
}

/*
 * Click listener that always routes to the Wifi3 Lljk activity, with no network check.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import app.config.router.ActivityNavigator

val LljkClickListener = View.OnClickListener {
    ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3LljkActivity")
}

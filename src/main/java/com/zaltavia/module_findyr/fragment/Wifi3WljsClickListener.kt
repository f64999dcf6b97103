/*
 * Click listener that opens the Wifi3 Wljs activity through the router with no preconditions.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import app.config.router.ActivityNavigator

val Wifi3WljsClickListener = View.OnClickListener {
    ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3WljsActivity")
}

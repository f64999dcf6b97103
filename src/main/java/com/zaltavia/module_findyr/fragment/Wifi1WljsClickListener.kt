/*
 * Click listener that opens the Wifi1 Wljs activity; Wifi4_4Fragment attaches it to its main
 * button.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import app.config.router.ActivityNavigator

val Wifi1WljsClickListener = View.OnClickListener {
    ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1WljsActivity")
}

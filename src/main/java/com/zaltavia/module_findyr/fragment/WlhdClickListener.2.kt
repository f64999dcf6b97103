/*
 * Click listener that opens the Wifi3 Wlhd activity through the router, without any checks.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import app.config.router.ActivityNavigator

val WlhdClickListener = View.OnClickListener {
    ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3WlhdActivity")
}

/*
 * Click listener that always opens the Wifi3 Sjjs activity through the router, without checks.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import app.config.router.ActivityNavigator

val SjjsClickListener = View.OnClickListener {
    ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3SjjsActivity")
}

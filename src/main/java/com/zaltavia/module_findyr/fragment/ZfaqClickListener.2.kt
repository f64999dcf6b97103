/*
 * Click listener that always routes to the Wifi3 Zfaq activity, with no network check.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import app.config.router.ActivityNavigator

val ZfaqClickListener = View.OnClickListener {
    ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3ZfaqActivity")
}

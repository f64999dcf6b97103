/*
 * Click listener that opens the Wifi3 Fpj screen through the router, with no checks.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import app.config.router.ActivityNavigator

val FpjClickListener = View.OnClickListener {
    ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3FpjActivity")
}

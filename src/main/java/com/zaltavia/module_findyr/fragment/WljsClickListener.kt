/*
 * Click handler that navigates to the Wifi3Wljs activity route, with no network check.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View

import app.config.router.ActivityNavigator

object WljsClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3WljsActivity")
    }
}

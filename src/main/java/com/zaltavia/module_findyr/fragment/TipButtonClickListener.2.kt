/*
 * Click handler with no state that sends each tap to the same fixed route as Svg3ClickListener.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import app.config.router.ActivityNavigator

object TipButtonClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3LljkActivity")
    }
}

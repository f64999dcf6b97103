package com.zaltavia.module_findyr.fragment

import android.view.View
import app.config.router.ActivityNavigator

/**
 * Goes to the same route as TipButtonClickListener; keep both in step.
 */
object Svg3ClickListener: View.OnClickListener {
    override fun onClick(v: View?) {
        ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3LljkActivity")
    }
}

/*
 * Click listener that opens the /moduleCoreFindyr/Wifi3WljsActivity route, shared through one
 * lazily created instance within the module.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View

import app.config.router.ActivityNavigator

class OpenWljsClickListener : View.OnClickListener {

    companion object {
        internal val instance : OpenWljsClickListener by lazy { OpenWljsClickListener() }
    }

    override fun onClick(v: View?) {
        ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3WljsActivity")
    }


}

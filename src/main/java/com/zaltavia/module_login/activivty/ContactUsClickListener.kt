/*
 * Click handler that opens the contact-us screen through the app's path-based activity navigator.
 */
package com.zaltavia.module_login.activivty

import android.view.View
import app.config.router.ActivityNavigator

object ContactUsClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ActivityNavigator.navigate("/moduleMine/ContactUsSkinActivity1")
    }
}

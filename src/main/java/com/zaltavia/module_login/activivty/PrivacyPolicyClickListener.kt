package com.zaltavia.module_login.activivty

import android.view.View
import d.a.a.a.f.a

/**
 * This is a stateless singleton, so one instance can serve every view it is attached to, and v is
 * unused.
 */
object PrivacyPolicyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        a.i().c("/moduleMine/WebViewNewActivity")
            .t0("url", "http://user.service.example/privacyPolicy")
            .J()
    }
}

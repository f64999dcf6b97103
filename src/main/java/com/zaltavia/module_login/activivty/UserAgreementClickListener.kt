/*
 * Click handler that opens WebViewNewActivity through ARouter, passing the user agreement page
 * address as the "url" extra.
 */
package com.zaltavia.module_login.activivty

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

object UserAgreementClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/moduleMine/WebViewNewActivity")
            .withString("url", "http://user.service.example/userAgreement")
            .navigation()
    }
}

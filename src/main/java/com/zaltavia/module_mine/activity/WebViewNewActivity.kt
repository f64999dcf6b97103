/*
 * Loads the address from the launch intent, exposing JsBridge rather than WebJsBridge to page
 * scripts.
 */
package com.zaltavia.module_mine.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import kotlinx.android.synthetic.main.activity_web_view.*
import web.bridge.JsBridge

/**
 * 类名 : 网页（用户协议、隐私政策），打开时带 "url"
 */
@Route(name = "", path = "/moduleMine/WebViewNewActivity")
class WebViewNewActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_web_view
    }

    override fun initView() {
        web_view.addJavascriptInterface(JsBridge(this, web_view), "android")
        // A missing url extra falls back to an empty string instead of null.
        web_view.loadUrl(intent.getStringExtra("url") ?: "")
    }
}

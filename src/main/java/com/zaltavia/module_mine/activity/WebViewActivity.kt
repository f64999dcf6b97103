/*
 * Shows the page whose address arrives in the launch intent, with WebJsBridge exposed to its
 * scripts.
 */
package com.zaltavia.module_mine.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import kotlinx.android.synthetic.main.activity_web_view.*
import app.mine.bridge.WebJsBridge

/**
 * 类名 : 网页（关于我们），打开时带 "url"
 */
@Route(name = "", path = "/moduleMine/WebViewActivity")
class WebViewActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_web_view
    }

    override fun initView() {
        // Registered before loadUrl so the bridge exists when the page first runs its scripts.
        web_view.addJavascriptInterface(WebJsBridge(this, web_view), "android")
        web_view.loadUrl(intent.getStringExtra("url") ?: "")
    }
}

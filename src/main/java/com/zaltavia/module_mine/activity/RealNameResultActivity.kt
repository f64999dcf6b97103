/*
 * Shows the result page after a real-name submission succeeds. It has no toolbar and no data of
 * its own. It only makes the status bar transparent and closes when either back control is tapped.
 */
package com.zaltavia.module_mine.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.StatusBarUtils
import kotlinx.android.synthetic.main.activity_real_name_result.*

/**
 * 类名 : 实名认证提交结果
 */
@Route(name = "", path = "/moduleMine/RealNameResultActivity")
class RealNameResultActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_real_name_result
    }

    override fun initListener() {
        // Both the top back icon and the back text simply finish this activity.
        iv_back.setOnClickListener { finish() }
        tv_back.setOnClickListener { finish() }
    }

    override fun initData() {
        StatusBarUtils.transparencyBar(this, true)
    }

    override fun getToolbarTitle(): String {
        return ""
    }

    override fun initView() {
    }

    override fun enableToolbar(): Boolean {
        return false
    }
}

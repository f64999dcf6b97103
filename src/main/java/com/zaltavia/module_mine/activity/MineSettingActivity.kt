/*
 * Settings screen whose only wired action is logging out.
 */
package com.zaltavia.module_mine.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import kotlinx.android.synthetic.main.activity_mine_setting.*
import app.mine.dialog.LogoutDialog

/**
 * 类名 : 设置
 */
@Route(name = "", path = "/moduleMine/MineSettingActivity")
class MineSettingActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_mine_setting
    }

    override fun initListener() {
        // Tapping the logout row shows LogoutDialog with this activity as its context; this screen
        // itself signs nothing out.
        ll_logout.setOnClickListener { LogoutDialog.show(this) }
    }
}

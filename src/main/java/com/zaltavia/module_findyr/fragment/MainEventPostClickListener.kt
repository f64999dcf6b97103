package com.zaltavia.module_findyr.fragment

import i.b.a.c_2
import lib.app.common.base.event.EventMessage

/**
 * 事件发送点击监听器
 */
object MainEventPostClickListener : android.view.View.OnClickListener {
    /**
     * Posts a new EventMessage with code 17022 on each tap.
     */
    override fun onClick(v: android.view.View?) {
        c_2.f().q(EventMessage<Any>(17022))
    }
}

package com.zaltavia.module_findyr.fragment

import android.view.View

import app.common.base.config.event.EventMessage

import i.b.a.c_2

/** 点击时发送事件 17022。 */
object EventPostNavListener : View.OnClickListener {
    override fun onClick(v: View) {
        // Builds a new EventMessage with code 17022 on every click.
        c_2.f().q(EventMessage<Any>(17022))
    }
}

package com.zaltavia.module_findyr.fragment

import android.view.View

import core.app.base.common.event.EventMessage

import i.b.a.c_2

object Event17023ClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // Wraps code 17023 in an EventMessage that carries no payload.
        c_2.f().q(EventMessage<Any>(17023))
    }
}

package com.zaltavia.module_findyr.fragment

import android.view.View
import app.shared.base.common.event.EventMessage
import i.b.a.c_2

/**
 * Each click posts a new EventMessage with code 17022; receivers match on that code.
 */
object EventPostClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        c_2.f().q(EventMessage<Any>(17022))
    }
}

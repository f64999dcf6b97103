package com.zaltavia.module_findyr.fragment

import app.shared.base.common.event.EventMessage
import i.b.a.c_2

/**
 * Posts code 17021 only on true; false posts nothing.
 */
object PermissionEventConsumer : io.reactivex.functions.Consumer<Boolean> {
    override fun accept(aBoolean: Boolean) {
        if (aBoolean) {
            c_2.f()
                .q(EventMessage<Any>(17021))
        }
    }
}

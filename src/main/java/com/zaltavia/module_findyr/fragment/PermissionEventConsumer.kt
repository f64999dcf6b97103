/*
 * RxJava Boolean consumer that posts an EventMessage with code 17021 to the default EventBus only
 * on true; false is ignored.
 */
package com.zaltavia.module_findyr.fragment

import app.config.event.EventMessage
import org.greenrobot.eventbus.EventBus

object PermissionEventConsumer : io.reactivex.functions.Consumer<Boolean> {
    override fun accept(aBoolean: Boolean) {
        if (aBoolean) {
            EventBus.getDefault()
                .post(EventMessage<Any>(17021))
        }
    }
}

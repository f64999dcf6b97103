/*
 * Click listener that posts a new EventMessage with code 17022 to the default EventBus, whatever
 * view was clicked.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import app.config.event.EventMessage
import org.greenrobot.eventbus.EventBus

val EventPostClickListener = View.OnClickListener {
    EventBus.getDefault().post(EventMessage<Any>(17022))
}

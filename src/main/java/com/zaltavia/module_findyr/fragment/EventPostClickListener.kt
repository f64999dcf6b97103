/*
 * On any click, posts an EventMessage with code 17022 to the default EventBus, ignoring the
 * clicked view.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import app.config.event.EventMessage
import org.greenrobot.eventbus.EventBus

object EventPostClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        EventBus.getDefault().post(EventMessage<Any>(17022))
    }
}

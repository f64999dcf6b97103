/*
 * Click handler with no state: each tap posts an EventBus message built from code 17022 alone, for
 * whichever subscriber handles that code.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import app.config.event.EventMessage
import org.greenrobot.eventbus.EventBus

object RechargeClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        val event = EventMessage<Any>(17022)
        EventBus.getDefault().post(event)
    }
}

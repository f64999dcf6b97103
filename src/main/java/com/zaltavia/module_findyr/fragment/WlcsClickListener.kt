/*
 * Posts an EventBus message with code 17022 on each click, the same message TipButtonClickListener
 * sends.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import app.config.event.EventMessage
import org.greenrobot.eventbus.EventBus

object WlcsClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        EventBus.getDefault()
            .post(EventMessage<Any>(17022))
    }
}

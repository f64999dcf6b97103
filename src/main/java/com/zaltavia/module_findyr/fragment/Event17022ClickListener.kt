/*
 * Click handler that posts an EventMessage with code 17022 on the default EventBus for subscribers
 * to handle.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View

import app.config.event.EventMessage

import org.greenrobot.eventbus.EventBus

object Event17022ClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        EventBus.getDefault().post(EventMessage<Any>(17022))
    }
}

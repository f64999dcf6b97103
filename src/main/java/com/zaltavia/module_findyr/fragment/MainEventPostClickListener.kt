/*
 * Click listener that posts an EventMessage with code 17022 to the default EventBus, whichever
 * view was clicked.
 */
package com.zaltavia.module_findyr.fragment

import org.greenrobot.eventbus.EventBus
import app.config.event.EventMessage

/**
 * 事件发送点击监听器
 */
object MainEventPostClickListener : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        EventBus.getDefault().post(EventMessage<Any>(17022))
    }
}

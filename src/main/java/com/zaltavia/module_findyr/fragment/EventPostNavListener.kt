/*
 * Singleton that posts to the default EventBus on each click; it ignores the clicked view, so many
 * views can share it.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View

import app.config.event.EventMessage

import org.greenrobot.eventbus.EventBus

/** 点击时发送事件 17022。 */
object EventPostNavListener : View.OnClickListener {
    override fun onClick(v: View) {
        EventBus.getDefault().post(EventMessage<Any>(17022))
    }
}

package com.zaltavia.frame.common.extensions

import androidx.lifecycle.Lifecycle

/** Delayed work bound to a lifecycle owner. */
object LifecycleOwner {
    /** Runs [block] on the main thread after [delayMillis], unless [owner] is destroyed by then. */
    fun postDelayed(owner: androidx.lifecycle.LifecycleOwner, delayMillis: Long, block: () -> Unit) {
        postDelayed(delayMillis) {
            if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) block()
        }
    }
}

package com.zaltavia.frame.common.extensions

import android.os.Handler
import android.os.Looper

private val mainHandler = Handler(Looper.getMainLooper())

/** Runs [block] on the main thread after [delayMillis]. */
fun postDelayed(delayMillis: Long, block: () -> Unit) {
    mainHandler.postDelayed(block, delayMillis)
}

/** Same as the other overload; [token] tags the posted block. */
fun postDelayed(token: Any?, delayMillis: Long, block: () -> Unit) {
    mainHandler.postAtTime(block, token, android.os.SystemClock.uptimeMillis() + delayMillis)
}

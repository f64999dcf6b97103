/*
 * Logs any throwable at error level with a fixed tag; a single shared instance lives in the
 * companion object.
 */
package com.zaltavia.module_findyr

import android.util.Log

import io.reactivex.functions.Consumer

class ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        Log.e(
            "XXXXXX",
            "throw:$e"
        )
    }

    companion object {
        val INSTANCE = ErrorLogConsumer()
    }
}

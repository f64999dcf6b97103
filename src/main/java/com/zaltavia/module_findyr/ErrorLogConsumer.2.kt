/*
 * Logs each Throwable it receives as an error so it can be passed to RxJava's doOnError.
 */
package com.zaltavia.module_findyr

import android.util.Log

import io.reactivex.functions.Consumer

object ErrorLogConsumer : Consumer<Throwable> {
    val INSTANCE: ErrorLogConsumer get() = this

    override fun accept(it: Throwable?) {
        Log.e("XXXXXX","throw:${it}")
    }
}

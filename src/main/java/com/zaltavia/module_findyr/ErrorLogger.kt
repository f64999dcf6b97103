/*
 * Rx error consumer that writes each throwable to the Android error log.
 */
package com.zaltavia.module_findyr

import android.util.Log
import io.reactivex.functions.Consumer

object ErrorLogger : Consumer<Throwable> {
	override fun accept(t: Throwable?) {
		Log.e("XXXXXX", "throw:" + t)
	}
}

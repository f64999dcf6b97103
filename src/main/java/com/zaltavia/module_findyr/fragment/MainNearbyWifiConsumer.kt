/*
 * RxJava Consumer that opens the Wifi3NearbyWifiActivity route only when it receives true; a false
 * value is silently ignored.
 */
package com.zaltavia.module_findyr.fragment

import io.reactivex.functions.Consumer
import app.config.router.ActivityNavigator

/**
 * 附近WiFi消费者
 */
object MainNearbyWifiConsumer : Consumer<Boolean> {
    override fun accept(it: Boolean) {
        if (it) {
            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3NearbyWifiActivity")
        }
    }
}

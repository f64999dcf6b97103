/*
 * RxJava consumer that opens the nearby-wifi route only for true; false does nothing, so callers
 * need no check of their own.
 */
package com.zaltavia.module_findyr.fragment

import app.config.router.ActivityNavigator

import io.reactivex.functions.Consumer

/** 结果为 true 时跳转附近 wifi 页面。 */
object NearbyWifiConsumer : Consumer<Boolean> {
    override fun accept(aBoolean: Boolean) {
        if (aBoolean) {
            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3NearbyWifiActivity")
        }
    }
}

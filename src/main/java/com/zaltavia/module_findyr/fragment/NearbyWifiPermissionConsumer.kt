/*
 * RxJava Boolean consumer: a true value opens Wifi3NearbyWifiActivity, while false is dropped with
 * no message.
 */
package com.zaltavia.module_findyr.fragment

import app.config.router.ActivityNavigator

object NearbyWifiPermissionConsumer : io.reactivex.functions.Consumer<Boolean> {
    override fun accept(aBoolean: Boolean) {
        if (aBoolean) {
            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3NearbyWifiActivity")
        }
    }
}

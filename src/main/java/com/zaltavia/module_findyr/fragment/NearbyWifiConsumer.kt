/*
 * RxJava consumer that opens the Wifi3 NearbyWifi screen only when it receives true; false is
 * ignored.
 */
package com.zaltavia.module_findyr.fragment

import app.config.router.ActivityNavigator
import io.reactivex.functions.Consumer

val NearbyWifiConsumer = Consumer<Boolean> {
    if (it) {
        ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3NearbyWifiActivity")
    }
}

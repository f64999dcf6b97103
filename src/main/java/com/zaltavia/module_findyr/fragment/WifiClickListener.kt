/*
 * Handles taps on the Wi-Fi button. Without a Wi-Fi connection it shows a toast asking the user to
 * connect. Otherwise it reads the key_wifi1_xhzq flag that Wifi4_2Fragment resets on a new day.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import app.config.event.EventMessage
import app.config.router.ActivityNavigator
import com.zaltavia.utils.NetUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import org.greenrobot.eventbus.EventBus

object WifiClickListener :View.OnClickListener{
    override fun onClick(v: View?) {
        // With the flag set, it posts event code 17022 on the default EventBus; otherwise it opens
        // Wifi1XhzqActivity by route.
        if (NetUtils.isNetWorkState() == NetUtils.NetType.WIFI) {
            //当前为wifi
            if (SPUtils.getInstance().get("key_wifi1_xhzq", false)) {
                //WiFi网络测速
                EventBus.getDefault().post(EventMessage<Any>(17022))

            } else {
                ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1XhzqActivity")
            }
        } else {
            ToastUtil.showToast("请连接wifi")

        }
    }
}

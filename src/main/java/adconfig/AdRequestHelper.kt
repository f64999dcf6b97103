package adconfig

import com.zaltavia.utils.sp.SPUtils

object AdRequestHelper {

    /**
     * Starts the Sigmob SDK between the CSJ/GDT and Kuaishou ones, unless the last update check
     * stored is_skin (ip limit), which keeps it off as the splash screen does.
     */
    fun initAds() {
        if (!SPUtils.getInstance().get("is_skin", false)) {
            AdConfig.initSigmobSdk()
        }
    }
}

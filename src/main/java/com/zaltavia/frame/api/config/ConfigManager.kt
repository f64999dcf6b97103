package com.zaltavia.frame.api.config

import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.utils.Utils
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.utils.sp.SpKey

/**
 * App configuration kept in the default SharedPreferences store under the SpKey names. Until a
 * login stores the server's app id, the id is the SystemEnum entry of this package.
 */
object ConfigManager {

    fun getAppId(): String = SPUtils.getInstance().get(SpKey.KEY_APPID,
        SystemEnum.values().firstOrNull { it.packgName == app_package_name }?.id ?: "")

    val appId: String
        @JvmName("appIdValue") get() = getAppId()

    val app_package_name: String
        get() = SPUtils.getInstance().get(SpKey.KEY_APP_PACKAGE, Utils.getAppContext().packageName)

    /** Navigation items of config/app as JSON. */
    fun getConfig_navigation(): String = SPUtils.getInstance().get(SpKey.KEY_CONFIG_NAVIGATION, "")

    fun setConfig_navigation(value: String) = SPUtils.getInstance().put(SpKey.KEY_CONFIG_NAVIGATION, value)

    var browse_state: Boolean
        get() = SPUtils.getInstance().get(SpKey.KEY_BROWSE_STATE, false)
        set(value) = SPUtils.getInstance().put(SpKey.KEY_BROWSE_STATE, value)

    var qq_number: String? by Stored(SpKey.KEY_QQ_NUMBER)
    var qq_number_group: String? by Stored(SpKey.KEY_QQ_NUMBER_GROUP)
    var first_qq: String? by Stored(SpKey.KEY_FIRST_QQ)
    var wechat_account: String? by Stored(SpKey.KEY_WECHAT_ACCOUNT)
    var wechat_qr_code: String? by Stored(SpKey.KEY_WECHAT_QR_CODE)
    var login_wechat_qr_code: String? by Stored(SpKey.KEY_LOGIN_WECHAT_QR_CODE)
    var qq_img: String? by Stored(SpKey.KEY_QQ_IMG)
    var wechat_app_id: String? by Stored(SpKey.KEY_WECHAT_APP_ID)

    /** The QQ open-platform id and key are not part of this tree; QQ sharing gets them empty. */
    val qq_app_id: String = ""
    val qq_app_key: String = ""

    private class Stored(private val key: String) {
        operator fun getValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>): String? =
            SPUtils.getInstance().get(key, "")

        operator fun setValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>, value: String?) =
            SPUtils.getInstance().put(key, value)
    }
}

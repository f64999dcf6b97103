/*
 * Persists login values through SPUtils and reads them back on every access. appId, openid and
 * userID use the default store, while token, avatar, nickname and push alias use
 * "login_data_file". The getters ignore the in-memory fields and always read the store.
 */
package com.zaltavia.frame.api.http

import com.zaltavia.utils.sp.SPUtils

object TokenManager {

    private var appIdX: String = ""

    //appid
    val appId: String
        get() = SPUtils.getInstance().get("key_appId", "")

    // openid
    var openid: String = ""
        get() = SPUtils.getInstance().get("key_openid", "")
        /**
         * The setter is private, so openid changes only through saveOpenid, which also writes the
         * store the getter reads.
         */
        private set

    //头像
    var headimgurl: String = ""
        get() = SPUtils.getInstance("login_data_file").get("key_headimgurl", "")
        set(value) {
            SPUtils.getInstance("login_data_file").put("key_headimgurl", value)
            field = value
        }

    //昵称
    var nickname: String = ""
        get() = SPUtils.getInstance("login_data_file").get("key_nickname", "")
        set(value) {
            SPUtils.getInstance("login_data_file").put("key_nickname", value)
            field = value
        }

    private var tokenZB: String = ""
    private var tokenX: String = ""
    private var userZBID: Int = 0
    private var userID: Int = 0

    // 推送别名
    var alias: String = ""
    get() = SPUtils.getInstance("login_data_file").get("key_push_alias", "")
        set(value) {
            SPUtils.getInstance("login_data_file").put("key_push_alias", value)
            field = value
        }

    /**
     * Returns "" until saveToken has run.
     */
    fun getToken(): String = SPUtils.getInstance("login_data_file").get("key_token", "")


    fun saveAppId(appId: String?) {
        appIdX = appId ?: ""
        SPUtils.getInstance().put("key_appId", appIdX)
    }

    fun saveOpenid(id: String?) {
        openid = id ?: ""
        SPUtils.getInstance().put("key_openid", id ?: "")
    }

    fun saveToken(token: String?) {
        tokenX = token ?: ""
        SPUtils.getInstance("login_data_file").put("key_token", tokenX)
    }

    /**
     * A null id is saved as 10000, the same value getUseID returns when nothing is stored.
     */
    fun saveUserID(id: Int?) {
        userID = id ?: 10000
        SPUtils.getInstance().put("key_userID", userID)
    }

    fun getUseID(): Int = SPUtils.getInstance().get("key_userID", 10000)

    /**
     * JvmName avoids a JVM signature clash between this getter and getUseID(); token does the same
     * with getToken().
     */
    val useID: Int
        @JvmName("useIDValue") get() = getUseID()

    val token: String
        @JvmName("tokenValue") get() = getToken()

    /**
     * The function is renamed because setAlias would clash with the alias property's generated
     * setter.
     */
    @JvmName("putAlias")
    fun setAlias(value: String) { alias = value }

    @JvmName("putNickname")
    fun setNickname(value: String) { nickname = value }

    @JvmName("putHeadimgurl")
    fun setHeadimgurl(value: String) { headimgurl = value }
}

package com.zaltavia.frame.api.dto

/**
 * Common body of every own-backend request (RetrofitManager.getParams); params is the call's own
 * request object, or null.
 */
class BaseReq<T>(
    val appName: String?, val versionCode: Int, val androidId: String?, val osVersion: String?,
    val deviceModel: String?, val brand: String?, val channel: String?, val requestTime: String?,
    val token: String?, val uid: String?, val params: T?
)

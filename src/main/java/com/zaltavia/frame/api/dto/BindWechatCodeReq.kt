package com.zaltavia.frame.api.dto

/** WeChat account data sent to bind (5 values) or to log in (all 7). */
class BindWechatCodeReq(
    val open_id: String?, val nickname: String?, val headimgurl: String?, val sex: Int, val union_id: String?,
    val system_info: String? = null, val apps: ArrayList<String>? = null
)

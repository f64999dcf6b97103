/*
 * Login request fields, all of them nullable; sex is an integer.
 */
package com.zaltavia.module_login.req

data class LoginReq(val device_no:String?,val device_info:String?,val open_id:String?,val nickname:String?,val headimgurl:String?,val sex:Int?)

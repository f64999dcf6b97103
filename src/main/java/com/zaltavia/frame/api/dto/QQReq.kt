/*
 * Request body carrying a single app id value for a call.
 */
package com.zaltavia.frame.api.dto

class QQReq(val app_id: String?)

/*
 * Request body holding an integer ecpm and a device id string.
 */
package com.zaltavia.frame.api.dto

class ReportAdReq(val ecpm: Int, val deviceId: String?)

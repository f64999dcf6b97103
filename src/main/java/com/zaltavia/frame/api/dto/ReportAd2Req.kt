/*
 * Request body holding an ad id and an integer count value.
 */
package com.zaltavia.frame.api.dto

class ReportAd2Req(val ad_id: String?, val count: Int)

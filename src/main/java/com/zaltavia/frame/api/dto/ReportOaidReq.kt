/*
 * Request body carrying one oaid string for a report call here.
 */
package com.zaltavia.frame.api.dto

class ReportOaidReq(val oaid: String?)

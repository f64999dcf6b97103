/*
 * Request body carrying one action string for a report call here.
 */
package com.zaltavia.frame.api.dto

class ReportActionReq(val action: String?)

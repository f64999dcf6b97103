/*
 * Request body carrying one reason string for a report call here.
 */
package com.zaltavia.frame.api.dto

class ReportFailReq(val reason: String?)

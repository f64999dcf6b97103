/*
 * Request body carrying a single integer type for a report call.
 */
package com.zaltavia.frame.api.dto

class ReportOpenAppReq(val type: Int)

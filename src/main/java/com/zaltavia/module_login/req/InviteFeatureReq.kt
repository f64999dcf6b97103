/*
 * A request body holding a single feature name.
 */
package com.zaltavia.module_login.req

data class InviteFeatureReq(val feature: String)

/*
 * Request body holding phone, id card, name and a code value.
 */
package com.zaltavia.frame.api.dto

class RealNameReq(val phone: String?, val id_card: String?, val name: String?, val code: String?)

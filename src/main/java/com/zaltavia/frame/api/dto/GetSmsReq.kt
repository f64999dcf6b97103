/*
 * Request body holding a phone number and an id card number.
 */
package com.zaltavia.frame.api.dto

class GetSmsReq(val phone: String?, val id_card: String?)

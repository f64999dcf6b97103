package com.zaltavia.frame.api.dto

/** Reward claim after a rewarded video: ecpm, its check value and the MD5 sign built by the caller. */
class AnswerAwardByGReq(val type: Int, val num: Int, val ecpm: Int, val count: Int, val sign: String?)

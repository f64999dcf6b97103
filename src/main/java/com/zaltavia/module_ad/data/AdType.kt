/*
 * Mutable holder pairing a type and list position with an optional express ad.
 */
package com.zaltavia.module_ad.data

import com.bytedance.sdk.openadsdk.TTNativeExpressAd

class AdType(
    var type:String ="",
    var position:Int=0,
    var csj:TTNativeExpressAd?=null
)

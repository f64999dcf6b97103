/*
 * Toggles the banner container's visibility on the outcome of a single feed ad load: VISIBLE on
 * success, GONE on error, ignoring the ad.
 */
package com.zaltavia.module_findyr

import ad.gromore.FeedAdLoader
import android.view.View
import android.widget.LinearLayout
import com.bytedance.sdk.openadsdk.TTFeedAd

/** 特型广告加载监听 */
class FinishBannerListener(
    private val layout: LinearLayout
) : FeedAdLoader.SingleFeedAdCallback {
    override fun onSuccess(ad: TTFeedAd?) {
        layout.visibility = View.VISIBLE
    }

    override fun onError() {
        layout.visibility = View.GONE
    }
}

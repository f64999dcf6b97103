/*
 * Shows the banner container when a feed ad loads, and sets it to GONE so it takes no space when
 * loading fails.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import android.widget.LinearLayout
import com.bytedance.sdk.openadsdk.TTFeedAd
import ad.gromore.FeedAdLoader

class BannerAdCallback(private val flBanner: LinearLayout) : FeedAdLoader.SingleFeedAdCallback {
    override fun onError() {
        flBanner.visibility = View.GONE
    }

    override fun onSuccess(p0: TTFeedAd?) {
        flBanner.visibility = View.VISIBLE
    }
}

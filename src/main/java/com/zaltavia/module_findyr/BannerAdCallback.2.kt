/*
 * Shows the given layout when FeedAdLoader reports a loaded feed ad, and hides it with GONE on
 * error.
 */
package com.zaltavia.module_findyr

import ad.gromore.FeedAdLoader
import android.view.View
import android.widget.LinearLayout
import com.bytedance.sdk.openadsdk.TTFeedAd

class BannerAdCallback(private val layout: LinearLayout) : FeedAdLoader.SingleFeedAdCallback {
    override fun onError() {
        layout.visibility=View.GONE
    }

    override fun onSuccess(ad: TTFeedAd?) {
        layout.visibility=View.VISIBLE
    }
}

/*
 * Shows the banner container when a single feed ad loads and hides it on error, so an empty slot
 * never takes up space.
 */
package com.zaltavia.module_findyr

import android.view.View
import android.widget.LinearLayout
import ad.gromore.FeedAdLoader
import com.bytedance.sdk.openadsdk.TTFeedAd

class BannerAdListener(private val layout: LinearLayout) : FeedAdLoader.SingleFeedAdCallback {
    override fun onSuccess(ad: TTFeedAd?) {
        layout.visibility = View.VISIBLE
    }

    override fun onError() {
        layout.visibility = View.GONE
    }
}

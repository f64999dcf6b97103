/*
 * Shows the given layout when a single feed ad loads and hides it with GONE when the load fails.
 */
package com.zaltavia.module_findyr

import android.view.View
import android.widget.LinearLayout
import ad.gromore.FeedAdLoader
import com.bytedance.sdk.openadsdk.TTFeedAd

class BannerAdCallback(private val layout: LinearLayout) : FeedAdLoader.SingleFeedAdCallback {

    override fun onSuccess(ad: TTFeedAd?) {
        layout.visibility = View.VISIBLE
    }

    override fun onError() {
        layout.visibility = View.GONE
    }
}

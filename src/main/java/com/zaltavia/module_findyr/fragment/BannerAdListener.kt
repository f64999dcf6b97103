/*
 * Toggles a banner container's visibility from the feed ad loader's callback: shown when an ad
 * arrives, removed from the layout on error.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import android.widget.LinearLayout

import com.bytedance.sdk.openadsdk.TTFeedAd

import ad.gromore.FeedAdLoader

class BannerAdListener(private val layout: LinearLayout) : FeedAdLoader.SingleFeedAdCallback {
    override fun onSuccess(ad: TTFeedAd?) {
        layout.visibility = View.VISIBLE
    }

    override fun onError() {
        layout.visibility = View.GONE
    }
}

/*
 * Feed ad callback that hides the given layout when loading fails and shows it when an ad arrives.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import android.widget.LinearLayout

import com.bytedance.sdk.openadsdk.TTFeedAd

import ad.gromore.FeedAdLoader

class BannerAdCallback(private val layout: LinearLayout) : FeedAdLoader.SingleFeedAdCallback {
    override fun onError() {
        // GONE also removes the container's space from the layout.
        layout.visibility = View.GONE
    }

    override fun onSuccess(ad: TTFeedAd?) {
        layout.visibility = View.VISIBLE
    }
}

/*
 * Shows the banner container it wraps when a single feed ad loads, and removes it from layout on
 * error.
 */
package com.zaltavia.module_findyr

import android.view.View
import android.widget.LinearLayout

import com.bytedance.sdk.openadsdk.TTFeedAd

import ad.gromore.FeedAdLoader

class BannerAdListener(private val layout: LinearLayout) :
    FeedAdLoader.SingleFeedAdCallback {

    override fun onError() {
        layout.visibility = View.GONE
    }

    override fun onSuccess(ttFeedAd: TTFeedAd?) {
        layout.visibility = View.VISIBLE

    }
}

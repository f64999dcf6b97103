/*
 * Feed ad callback that shows the given container when an ad loads and hides it on failure,
 * ignoring the ad object itself.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import android.widget.LinearLayout
import com.bytedance.sdk.openadsdk.TTFeedAd
import ad.gromore.FeedAdLoader

internal class Wifi5FeedAdListener(private val fl_native_ad: LinearLayout) :
    FeedAdLoader.SingleFeedAdCallback {
    override fun onError() {
        fl_native_ad.visibility = View.GONE
    }

    override fun onSuccess(ad: TTFeedAd?) {
        fl_native_ad.visibility = View.VISIBLE
    }
}

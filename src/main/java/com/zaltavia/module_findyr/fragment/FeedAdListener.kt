/*
 * Feed-ad callback that toggles the given LinearLayout, hiding it with GONE on a load error and
 * making it visible on success.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import android.widget.LinearLayout
import ad.gromore.FeedAdLoader
import com.bytedance.sdk.openadsdk.TTFeedAd

class FeedAdListener(private val layout: LinearLayout) : FeedAdLoader.SingleFeedAdCallback {
    override fun onError() {
        layout.visibility = View.GONE
    }

    override fun onSuccess(ad: TTFeedAd?) {
        layout.visibility = View.VISIBLE
    }
}

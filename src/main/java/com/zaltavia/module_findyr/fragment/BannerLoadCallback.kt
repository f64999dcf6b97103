/*
 * Shows the banner container when a feed ad loads and hides it on error; the loaded ad object
 * itself is not used here.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import android.widget.LinearLayout
import com.bytedance.sdk.openadsdk.TTFeedAd
import ad.gromore.FeedAdLoader

class BannerLoadCallback(val layout:LinearLayout): FeedAdLoader.SingleFeedAdCallback {
    override fun onSuccess(ad: TTFeedAd?) {
        layout.visibility = View.VISIBLE
    }

    override fun onError() {
        layout.visibility = View.GONE
    }
}

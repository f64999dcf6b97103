/*
 * Feed-ad callback that controls the given banner container: a failed load hides it with GONE and
 * a successful load makes it visible.
 */
package com.zaltavia.module_findyr.fragment

import android.widget.LinearLayout
import com.bytedance.sdk.openadsdk.TTFeedAd
import ad.gromore.FeedAdLoader

/**
 * 主界面Banner广告监听器
 */
class MainBannerAdListener(private val layout: LinearLayout) : FeedAdLoader.SingleFeedAdCallback {
    override fun onError() {
        layout.visibility = android.view.View.GONE
    }

    /**
     * The ad may be null and is never read; success alone decides visibility.
     */
    override fun onSuccess(ttFeedAd: TTFeedAd?) {
        layout.visibility = android.view.View.VISIBLE
    }
}

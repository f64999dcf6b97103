/*
 * Ties a container's visibility to the result of loading one feed ad; the ad object itself is
 * never read.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import android.widget.LinearLayout

import com.bytedance.sdk.openadsdk.TTFeedAd

import ad.gromore.FeedAdLoader

/** 信息流广告单条回调：加载成功时显示容器，失败时隐藏容器。 */
class FeedAdCallback(private val layout: LinearLayout) : FeedAdLoader.SingleFeedAdCallback {
    override fun onSuccess(ad: TTFeedAd?) {
        layout.visibility = View.VISIBLE
    }
    override fun onError() {
        // GONE also frees the container's space in the layout.
        layout.visibility = View.GONE
    }
}

/*
 * Shows the banner layout when a single feed ad loads and hides it with GONE on error; the ad
 * object itself goes unused.
 */
package com.zaltavia.module_findyr

import ad.gromore.FeedAdLoader
import android.view.View
import android.widget.LinearLayout
import com.bytedance.sdk.openadsdk.TTFeedAd

class ActivityBannerListener(
	private val layout: LinearLayout
) : FeedAdLoader.SingleFeedAdCallback {

	override fun onSuccess(ad: TTFeedAd?) {
		layout.visibility = View.VISIBLE
	}

	override fun onError() {
		layout.visibility = View.GONE
	}
}

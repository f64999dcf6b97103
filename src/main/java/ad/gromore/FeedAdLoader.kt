/*
 * Loads ad-SDK feed ads for the slot in the stored "ad_gromore" config whose type_id is 3, then
 * hands them to caller callbacks. loadFeedAd2 fetches one ad and puts it into a given container
 * itself, while loadExpressFeedAds only returns the ads and leaves binding and display to the
 * caller. Both loaders first check the stored "is_skin" flag and "skin_current_step" value, build
 * an AdSlot and create a native loader. The listener classes then report failure or success,
 * keeping only express ads. bindFeedAd attaches the render listener and the dislike listener, and
 * a dislike choice hides the container.
 */
package ad.gromore

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.ad.config.JsonUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.zaltavia.utils.bean.AdGromoreConfigData
import com.zaltavia.utils.sp.SPUtils

/**
 * GroMore Feed流广告加载器
 */
object FeedAdLoader {

    /**
     * onSuccess has an empty default, so an implementer only has to supply onError; the listeners
     * here always pass a non-null ad even though the parameter is nullable.
     */
    interface SingleFeedAdCallback {
        fun onSuccess(ad: TTFeedAd?) {}
        fun onError()
    }

    /**
     * onSuccess only receives ads that passed the express filter, and it never gets an empty list
     * from the listeners in this object.
     */
    interface FeedAdListCallback {
        fun onSuccess(adList: List<TTFeedAd>)
        fun onError()
    }

    /**
     * 设置dislike回调
     */
    private fun setDislikeCallback(
        activity: Activity,
        ad: TTFeedAd,
        expressViewContainer: ViewGroup,
        isAutoUseCustomStyle: Boolean
    ) {
        // When a custom style is used, no dislike callback is registered; bindFeedAd always passes
        // false, so every ad bound through it gets a FeedDislikeListener on its container.
        if (!isAutoUseCustomStyle) { //没有自定义样式时，使用默认样式
            ad.setDislikeCallback(activity, FeedDislikeListener(expressViewContainer))
        }
    }

    /**
     * Called before render(), so the render and dislike listeners are in place when the ad
     * renders.
     */
    fun bindFeedAd(activity: Activity, ad: TTFeedAd, expressViewContainer: ViewGroup) {
        //设置渲染、展示与点击回调
        ad.setExpressRenderListener(ExpressRenderListener())
        //设置dislike点击回调
        setDislikeCallback(activity, ad, expressViewContainer, false)
    }

    /**
     * Passing null does nothing.
     */
    fun destroyAd(ad: TTFeedAd?) {
        //Gromore广告的销毁
        ad?.destroy()
    }

    /**
     * 加载单个Feed广告并添加到container
     */
    fun loadFeedAd2(
        context: Context,
        container: ViewGroup,
        width: Float,
        height: Float,
        listener: SingleFeedAdCallback
    ) {
        // When the stored is_skin flag is true, loading goes ahead only once skin_current_step is
        // at least 2; at step 1 onError fires at once with no request, and at step 2 it continues.
        // When the flag is false or absent the step is not checked, and both branches then do the
        // same lookup with different listener classes.
        if (SPUtils.getInstance().get("is_skin", false) == true) {
            if (SPUtils.getInstance().get("skin_current_step", 0) >= 2) {
                val configData = SPUtils.getInstance().get("ad_gromore", "")
                if (configData.isNotEmpty()) {
                    val busDataList = JsonUtils.parseList(configData, AdGromoreConfigData.BusData::class.java)
                    var codeId = ""
                    //广告位ID（type_id==3为Feed广告位）
                    busDataList.forEach {
                        // forEach keeps overwriting codeId, so if several entries have type_id 3
                        // the last one wins; if none matches, codeId stays empty and the call ends
                        // in onError.
                        if (it.type_id == 3) {
                            codeId = it.code
                        }
                    }
                    if (codeId != "") {
                        val mAdSlot: AdSlot = AdSlot.Builder()
                            .setCodeId(codeId)
                            //设置该feed广告的期望宽度,高度传0
                            .setExpressViewAcceptedSize(width, 0f)
                            //请求广告数量
                            .setAdCount(1)
                            .build()
                        // A new native loader is created for each call; the result arrives later
                        // in ExpressSingleFeedListener, which places the ad into container.
                        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(context)
                        //调用feed广告异步请求接口
                        mTTAdNative.loadFeedAd(
                            mAdSlot,
                            ExpressSingleFeedListener(
                                listener,
                                context,
                                container
                            )
                        )
                    } else {
                        listener.onError()
                    }
                } else {
                    listener.onError()
                }
            } else {
                listener.onError()
            }
        } else {
            // Same config lookup as the skin branch, but the result goes to SingleFeedListener,
            // whose handling matches ExpressSingleFeedListener.
            val configData = SPUtils.getInstance().get("ad_gromore", "")
            if (configData.isNotEmpty()) {
                val busDataList = JsonUtils.parseList(configData, AdGromoreConfigData.BusData::class.java)
                var codeId = ""
                //广告位ID（type_id==3为Feed广告位）
                busDataList.forEach {
                    if (it.type_id == 3) {
                        codeId = it.code
                    }
                }
                if (codeId != "") {
                    val mAdSlot: AdSlot = AdSlot.Builder()
                        .setCodeId(codeId)
                        //设置该feed广告的期望宽度,高度传0
                        .setExpressViewAcceptedSize(width, 0f)
                        //请求广告数量
                        .setAdCount(1)
                        .build()
                    val mTTAdNative = TTAdSdk.getAdManager().createAdNative(context)
                    //调用feed广告异步请求接口
                    mTTAdNative.loadFeedAd(
                        mAdSlot,
                        SingleFeedListener(
                            listener,
                            context,
                            container
                        )
                    )
                } else {
                    listener.onError()
                }
            } else {
                listener.onError()
            }
        }
    }

    /**
     * 加载Feed广告(多个)
     */
    fun loadExpressFeedAds(
        context: Context,
        width: Float,
        height: Float,
        listener: FeedAdListCallback
    ) {
        // Same gate as loadFeedAd2: in skin mode nothing is requested until skin_current_step
        // reaches 2.
        if (SPUtils.getInstance().get("is_skin", false) == true) {
            if (SPUtils.getInstance().get("skin_current_step", 0) >= 2) {
                val configData = SPUtils.getInstance().get("ad_gromore", "")
                if (configData.isNotEmpty()) {
                    val busDataList = JsonUtils.parseList(configData, AdGromoreConfigData.BusData::class.java)
                    var codeId = ""
                    //广告位ID（type_id==3为Feed广告位）
                    busDataList.forEach {
                        if (it.type_id == 3) {
                            codeId = it.code
                        }
                    }
                    if (codeId != "") {
                        // This branch asks for three ads, while the non-skin branch asks for one,
                        // so the list a caller gets can differ in size by mode.
                        val mAdSlot: AdSlot = AdSlot.Builder()
                            .setCodeId(codeId)
                            //设置该feed广告的期望宽度,高度传0
                            .setExpressViewAcceptedSize(width, 0f)
                            //请求广告数量
                            .setAdCount(3)
                            .build()
                        // The returned ads are neither bound nor added to any view; the caller
                        // must call bindFeedAd and show each ad's view itself.
                        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(context)
                        //调用feed广告异步请求接口
                        mTTAdNative.loadFeedAd(mAdSlot, ExpressFeedListListener(listener))
                    } else {
                        listener.onError()
                    }
                } else {
                    listener.onError()
                }
            } else {
                listener.onError()
            }
        } else {
            val configData = SPUtils.getInstance().get("ad_gromore", "")
            if (configData.isNotEmpty()) {
                val busDataList = JsonUtils.parseList(configData, AdGromoreConfigData.BusData::class.java)
                var codeId = ""
                //广告位ID（type_id==3为Feed广告位）
                busDataList.forEach {
                    if (it.type_id == 3) {
                        codeId = it.code
                    }
                }
                if (codeId != "") {
                    val mAdSlot: AdSlot = AdSlot.Builder()
                        .setCodeId(codeId)
                        //设置该feed广告的期望宽度,高度传0
                        .setExpressViewAcceptedSize(width, 0f)
                        //请求广告数量
                        .setAdCount(1)
                        .build()
                    val mTTAdNative = TTAdSdk.getAdManager().createAdNative(context)
                    //调用feed广告异步请求接口
                    mTTAdNative.loadFeedAd(mAdSlot, FeedListListener(listener))
                } else {
                    listener.onError()
                }
            } else {
                listener.onError()
            }
        }
    }

    /************************************
     * 回调
     ************************************/
    /**********************  单个 ***********************/
    /**
     * 单个Feed广告加载回调（is_skin 模式）
     */
    class ExpressSingleFeedListener(
        var mSingleFeedAdCallback: SingleFeedAdCallback,
        var mContext: Context,
        var mExpressContainer:ViewGroup
    ) : TTAdNative.FeedAdListener {
        /**
         * The SDK error code and message are dropped, so the caller only learns that loading
         * failed.
         */
        override fun onError(p0: Int, p1: String?) {
            mSingleFeedAdCallback.onError()
        }

        override fun onFeedAdLoad(p0: MutableList<TTFeedAd>?) {
            // A null or empty result counts as a failure.
            if (p0 == null || p0.size == 0) {
                mSingleFeedAdCallback.onError()
                return
            }
            // Only the first ad is used, even if the SDK returned more.
            val ad = p0[0]
            val adManager = ad.mediationManager
            if (adManager.isExpress) {
                // onSuccess fires before the view is attached and rendered, so the caller gets the
                // ad before it is on screen.
                mSingleFeedAdCallback.onSuccess(ad)
                // The context given to loadFeedAd2 must be an Activity; any other Context makes
                // this cast throw.
                bindFeedAd(mContext as Activity, ad, mExpressContainer)
                // Clearing first leaves the container holding only this ad's view and replaces
                // anything shown earlier.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(ad.adView);
                // render() is called after the view is in the container, with the listeners from
                // bindFeedAd already set.
                ad.render();
            } else {
                mSingleFeedAdCallback.onError()
            }
        }
    }

    /**
     * 单个Feed广告加载回调
     */
    class SingleFeedListener(
        var mSingleFeedAdCallback: SingleFeedAdCallback,
        var mContext: Context,
        var mExpressContainer:ViewGroup
    ) : TTAdNative.FeedAdListener {
        /**
         * The error details are dropped here too; only onError reaches the caller.
         */
        override fun onError(p0: Int, p1: String?) {
            mSingleFeedAdCallback.onError()
        }

        /**
         * Like the skin variant, a non-express first ad counts as a failure.
         */
        override fun onFeedAdLoad(p0: MutableList<TTFeedAd>?) {
            if (p0 == null || p0.size == 0) {
                mSingleFeedAdCallback.onError()
                return
            } else {
                val ad = p0[0]
                if (!ad.mediationManager.isExpress) {
                    mSingleFeedAdCallback.onError()
                    return
                }
                mSingleFeedAdCallback.onSuccess(ad)
                bindFeedAd(mContext as Activity, ad, mExpressContainer)
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(ad.adView);
                ad.render();
            }
        }
    }

    /**********************  多个 ***********************/
    /**
     * Feed广告(多个)加载回调（is_skin 模式）
     */
    class ExpressFeedListListener(private var callback: FeedAdListCallback) : TTAdNative.FeedAdListener {
        override fun onError(i: Int, s: String?) {
            this.callback.onError()
        }

        /**
         * Non-express ads are dropped: if the SDK returns 3 ads and one is not express, onSuccess
         * gets 2; if all are non-express, onError fires instead.
         */
        override fun onFeedAdLoad(ads: List<TTFeedAd>?) {
            if (ads == null || ads.isEmpty()) {
                this.callback.onError()
                return
            }
            val list: MutableList<TTFeedAd> = ArrayList()
            for (ad in ads) {
                val adManager = ad.mediationManager
                if (adManager.isExpress) {
                    list.add(ad)
                }
            }
            if (list.isNotEmpty()) {
                this.callback.onSuccess(list)
            } else {
                this.callback.onError()
            }
        }
    }

    /**
     * Feed广告(多个)加载回调
     */
    class FeedListListener(private var callback: FeedAdListCallback) : TTAdNative.FeedAdListener {
        override fun onError(i: Int, s: String?) {
            this.callback.onError()
        }

        /**
         * Same filtering as ExpressFeedListListener: only express ads pass, and an empty result
         * becomes onError.
         */
        override fun onFeedAdLoad(ads: List<TTFeedAd>?) {
            if (ads == null || ads.isEmpty()) {
                this.callback.onError()
                return
            }
            val list: MutableList<TTFeedAd> = ArrayList()
            for (ad in ads) {
                val adManager = ad.mediationManager
                if (adManager.isExpress) {
                    list.add(ad)
                }
            }
            if (list.isNotEmpty()) {
                this.callback.onSuccess(list)
            } else {
                this.callback.onError()
            }
        }
    }

    /************************************
     * 渲染回调
     ************************************/
    class ExpressRenderListener : MediationExpressRenderListener {
        /**
         * Render success, render failure, clicks and shows cause no action here, so the rendered
         * size and any failure are not reported to the caller.
         */
        override fun onRenderSuccess(view: View?, width: Float, height: Float, b: Boolean) {
        }
        override fun onRenderFail(view: View?, s: String?, i: Int) {
        }
        override fun onAdClick() {}
        override fun onAdShow() {}
    }

    /**
     * Feed流广告的不喜欢按钮
     */
    class FeedDislikeListener(private var viewGroup: ViewGroup) : TTAdDislike.DislikeInteractionCallback {
        /**
         * Any dislike choice clears and hides the container and also hides its parent; the
         * container must have a ViewGroup parent, or this cast throws.
         */
        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
            viewGroup.removeAllViews()
            viewGroup.visibility = View.GONE
            (viewGroup.parent as ViewGroup).visibility = View.GONE
        }
        /**
         * Cancelling or showing the dislike dialog leaves the views unchanged.
         */
        override fun onCancel() {}
        override fun onShow() {}
    }
}

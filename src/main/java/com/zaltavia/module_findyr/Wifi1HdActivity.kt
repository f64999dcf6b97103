/*
 * Shows a screen of five optimize rows, each unlocked by watching a rewarded video; when the ad
 * closes after a reward, the ecpm is reported and RechargeOptimizeActivity is opened with the
 * row's index from 1 to 5. The per-row completion state lives in SPUtils as five boolean keys plus
 * the date key "key_recharge_date", and onResume reads them on every return to decide whether each
 * row or its matching finished frame is visible. This class itself only ever writes those flags as
 * false, during the new-day reset. A feed ad is loaded into a banner container sized to the screen
 * width minus 34dp.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader
import ad.gromore.RewardVideoLoader
import adconfig.AdConfig
import app.report.ReportManager
import app.config.router.ActivityNavigator
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import java.util.Calendar

/**
 * ARouter resolves this path string to the activity, so navigation elsewhere must use exactly this
 * value.
 */
@Route(path = "/moduleCoreFindyr/Wifi1HdActivity")
class Wifi1HdActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_wifi1_hd
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {

    }

    /**
     * Wires the back button and the five optimize rows; the row handlers are identical apart from
     * the index passed to navigate and the view they are attached to.
     */
    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // Row 1 shows the loading dialog before the request, and each of onError, onAdShow,
        // onAdClose and onAdComplete cancels it, so whichever callback arrives first dismisses it.
        findViewById<LinearLayout>(R.id.ll_optimize1).setOnClickListener {
            LoadingDialog.show(this)
            // Declared inside the click handler, so every click starts from false and one ad's
            // reward never carries over to the next click; onReward writes it and onAdClose reads
            // it.
            var rewardSucess = false
            RewardVideoLoader.loadRewardVideo(
                this@Wifi1HdActivity,
                AdConfig.sigmobAppId,
                object : RewardVideoLoader.RewardVideoListener {
                    // On a load failure the user sees "Video failed to load, please try again
                    // later" and nothing is reported or opened.
                    override fun onError() {
                        LoadingDialog.cancel()
                        ToastUtil.showToast("视频加载失败，请稍后再试")
                    }

                    override fun onAdShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onAdVideoBarClick() {
                    }

                    // The latest value wins, so a later onReward(false) clears an earlier true
                    // before onAdClose reads it.
                    override fun onReward(isReward: Boolean) {
                        rewardSucess = isReward
                    }

                    override fun onAdSkip() {

                    }

                    override fun onAdClose(ecpm: String) {
                        LoadingDialog.cancel()
                        if (rewardSucess) {
                            ReportManager.reportAdEcpm(ecpm.toDouble().toInt())
                            // Passes 1, this row's index, as the second argument; rows 2 to 5 pass
                            // 2 to 5 in the same position.
                            ActivityNavigator.navigate("/moduleCoreFindyr/RechargeOptimizeActivity",1)
                        } else {
                            // A close without a reward shows "Please finish watching the video"
                            // and stays on this screen.
                            ToastUtil.showToast("请看完视频")
                        }
                    }

                    override fun onAdComplete() {
                        LoadingDialog.cancel()
                    }
                })

        }

        // Same flow as row 1; a rewarded close navigates with index 2.
        findViewById<LinearLayout>(R.id.ll_optimize2).setOnClickListener {
            LoadingDialog.show(this)
            var rewardSucess = false
            RewardVideoLoader.loadRewardVideo(
                this@Wifi1HdActivity,
                AdConfig.sigmobAppId,
                object : RewardVideoLoader.RewardVideoListener {
                    override fun onError() {
                        LoadingDialog.cancel()
                        ToastUtil.showToast("视频加载失败，请稍后再试")
                    }

                    override fun onAdShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onAdVideoBarClick() {
                    }

                    override fun onReward(isReward: Boolean) {
                        rewardSucess = isReward
                    }

                    override fun onAdSkip() {

                    }

                    override fun onAdClose(ecpm: String) {
                        LoadingDialog.cancel()
                        if (rewardSucess) {
                            ReportManager.reportAdEcpm(ecpm.toDouble().toInt())
                            ActivityNavigator.navigate("/moduleCoreFindyr/RechargeOptimizeActivity",2)
                        } else {
                            ToastUtil.showToast("请看完视频")
                        }
                    }

                    override fun onAdComplete() {
                        LoadingDialog.cancel()
                    }
                })

        }

        // Same flow as row 1; a rewarded close navigates with index 3.
        findViewById<LinearLayout>(R.id.ll_optimize3).setOnClickListener {
            LoadingDialog.show(this)
            var rewardSucess = false
            RewardVideoLoader.loadRewardVideo(
                this@Wifi1HdActivity,
                AdConfig.sigmobAppId,
                object : RewardVideoLoader.RewardVideoListener {
                    override fun onError() {
                        LoadingDialog.cancel()
                        ToastUtil.showToast("视频加载失败，请稍后再试")
                    }

                    override fun onAdShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onAdVideoBarClick() {
                    }

                    override fun onReward(isReward: Boolean) {
                        rewardSucess = isReward
                    }

                    override fun onAdSkip() {

                    }

                    override fun onAdClose(ecpm: String) {
                        LoadingDialog.cancel()
                        if (rewardSucess) {
                            ReportManager.reportAdEcpm(ecpm.toDouble().toInt())
                            ActivityNavigator.navigate("/moduleCoreFindyr/RechargeOptimizeActivity",3)
                        } else {
                            ToastUtil.showToast("请看完视频")
                        }
                    }

                    override fun onAdComplete() {
                        LoadingDialog.cancel()
                    }
                })

        }
        // Same flow as row 1; a rewarded close navigates with index 4.
        findViewById<LinearLayout>(R.id.ll_optimize4).setOnClickListener {
            LoadingDialog.show(this)
            var rewardSucess = false
            RewardVideoLoader.loadRewardVideo(
                this@Wifi1HdActivity,
                AdConfig.sigmobAppId,
                object : RewardVideoLoader.RewardVideoListener {
                    override fun onError() {
                        LoadingDialog.cancel()
                        ToastUtil.showToast("视频加载失败，请稍后再试")
                    }

                    override fun onAdShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onAdVideoBarClick() {
                    }

                    override fun onReward(isReward: Boolean) {
                        rewardSucess = isReward
                    }

                    override fun onAdSkip() {

                    }

                    override fun onAdClose(ecpm: String) {
                        LoadingDialog.cancel()
                        if (rewardSucess) {
                           ReportManager.reportAdEcpm(ecpm.toDouble().toInt())
                            ActivityNavigator.navigate("/moduleCoreFindyr/RechargeOptimizeActivity",4)
                        } else {
                            ToastUtil.showToast("请看完视频")
                        }
                    }

                    override fun onAdComplete() {
                        LoadingDialog.cancel()
                    }
                })

        }
        // Same flow as row 1; a rewarded close navigates with index 5.
        findViewById<LinearLayout>(R.id.ll_optimize5).setOnClickListener {
            LoadingDialog.show(this)
            var rewardSucess = false
            RewardVideoLoader.loadRewardVideo(
                this@Wifi1HdActivity,
                AdConfig.sigmobAppId,
                object : RewardVideoLoader.RewardVideoListener {
                    override fun onError() {
                        LoadingDialog.cancel()
                        ToastUtil.showToast("视频加载失败，请稍后再试")
                    }

                    override fun onAdShow() {
                        LoadingDialog.cancel()
                    }

                    override fun onAdVideoBarClick() {
                    }

                    override fun onReward(isReward: Boolean) {
                        rewardSucess = isReward
                    }

                    override fun onAdSkip() {

                    }

                    override fun onAdClose(ecpm: String) {
                        LoadingDialog.cancel()
                        if (rewardSucess) {
                            ReportManager.reportAdEcpm(ecpm.toDouble().toInt())
                            ActivityNavigator.navigate("/moduleCoreFindyr/RechargeOptimizeActivity",5)
                        } else {
                            ToastUtil.showToast("请看完视频")
                        }
                    }

                    override fun onAdComplete() {
                        LoadingDialog.cancel()
                    }
                })

        }

    }

    /**
     * Makes the status bar transparent, then starts the banner load.
     */
    override fun initView() {
        StatusBarUtils.transparencyBar(this, true)

        // The banner container is looked up as a LinearLayout, so the layout must declare
        // fl_banner with that type or the cast fails.
        val flBanner = findViewById<LinearLayout>(R.id.fl_banner)
        loadBanner(this, flBanner)
    }

    /**
     * Sizes the container to the screen width minus 34dp of margin and requests a feed ad of that
     * width in dp. For example, a 1080 px screen at density 3 gives dp2px(34) = 102 and finalWidth
     * = 978 px, and px2dp turns that into 326 dp for the request. The fourth argument is passed as
     * 0f.
     */
    fun loadBanner(mContext: Context, flBanner: LinearLayout) {
        val screenWidth = ScreenUtils.getScreenWidth()
        val finalWidth = screenWidth - DensityUtils.dp2px(34f)

        // The container's width is set before the ad request so that the view and the width given
        // to the loader describe the same size.
        val lp = flBanner.getLayoutParams()
        lp.width = finalWidth
        flBanner.setLayoutParams(lp)

        FeedAdLoader.loadFeedAd2(
            mContext,
            flBanner,
            DensityUtils.px2dp(finalWidth),
            0f,
            object : FeedAdLoader.SingleFeedAdCallback {
                //广告数据加载回来回调
                override fun onSuccess(ad: TTFeedAd?) {
                    // Shown only once an ad has arrived; on error it is set to GONE so no empty
                    // gap is left in the layout.
                    flBanner.visibility = View.VISIBLE
                }


                override fun onError() {
                    flBanner.visibility = View.GONE
                }
            })
    }

    /**
     * This screen draws its own back button (iv_back), so the base toolbar is turned off and its
     * title left empty.
     */
    override fun enableToolbar(): Boolean {
        return false
    }

    override fun getToolbarTitle(): String {
        return ""
    }

    /**
     * Runs on every return to the screen, including coming back from RechargeOptimizeActivity, so
     * the row states are rebuilt from SPUtils each time and not kept in fields.
     */
    override fun onResume() {
        super.onResume()
        // The saved completion flags only count for the day stored under "key_recharge_date"; on another day they are reset
        if (formatDate(0) == SPUtils.getInstance().get("key_recharge_date", "")) {
            // The keys map to rows in order: pm to 1, ly to 2, mkf to 3, wx to 4, gps to 5. A true
            // flag shows the finished frame and hides the clickable row, so a completed row cannot
            // start another ad that day.
            if (SPUtils.getInstance().get("key_recharge_pm", false))  {
                findViewById<FrameLayout>(R.id.fl_optimize_finish1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_optimize1).visibility = View.GONE
            }else{
                findViewById<FrameLayout>(R.id.fl_optimize_finish1).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_optimize1).visibility = View.VISIBLE
            }
            if (SPUtils.getInstance().get("key_recharge_ly", false))  {
                findViewById<FrameLayout>(R.id.fl_optimize_finish2).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_optimize2).visibility = View.GONE
            }else{
                findViewById<FrameLayout>(R.id.fl_optimize_finish2).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_optimize2).visibility = View.VISIBLE
            }
            if (SPUtils.getInstance().get("key_recharge_mkf", false))  {
                findViewById<FrameLayout>(R.id.fl_optimize_finish3).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_optimize3).visibility = View.GONE
            }else{
                findViewById<FrameLayout>(R.id.fl_optimize_finish3).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_optimize3).visibility = View.VISIBLE
            }
            if (SPUtils.getInstance().get("key_recharge_wx", false))  {
                findViewById<FrameLayout>(R.id.fl_optimize_finish4).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_optimize4).visibility = View.GONE
            }else{
                findViewById<FrameLayout>(R.id.fl_optimize_finish4).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_optimize4).visibility = View.VISIBLE
            }
            if (SPUtils.getInstance().get("key_recharge_gps", false))  {
                findViewById<FrameLayout>(R.id.fl_optimize_finish5).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_optimize5).visibility = View.GONE
            }else{
                findViewById<FrameLayout>(R.id.fl_optimize_finish5).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_optimize5).visibility = View.VISIBLE
            }
        }else{
            // Clears all five flags and shows every row. "key_recharge_date" is not written here,
            // so this reset repeats on each resume until something stores today's date under that
            // key.
            SPUtils.getInstance().put("key_recharge_pm", false)
            SPUtils.getInstance().put("key_recharge_ly", false)
            SPUtils.getInstance().put("key_recharge_mkf", false)
            SPUtils.getInstance().put("key_recharge_wx", false)
            SPUtils.getInstance().put("key_recharge_gps", false)
            findViewById<FrameLayout>(R.id.fl_optimize_finish1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_optimize1).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_optimize_finish2).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_optimize2).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_optimize_finish3).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_optimize3).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_optimize_finish4).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_optimize4).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_optimize_finish5).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_optimize5).visibility = View.VISIBLE
        }


    }


    private fun goNext() {
    }


    /**
     * Returns the date `day` days from today as year.month.day, adding 1 because Calendar.MONTH is
     * zero-based and applying no zero padding, so the fifth of March becomes year followed by
     * ".3.5". Calendar.add rolls across months and years, so -1 on the first of a month gives the
     * last day of the previous month. onResume compares the result with the stored string, so the
     * stored date must use this same format or it never matches.
     */
    private fun formatDate(day: Int): String? {
        val mt = Calendar.getInstance()
        mt.add(Calendar.DAY_OF_MONTH, day)
        return mt[Calendar.YEAR].toString() + "." + (mt[Calendar.MONTH] + 1) + "." + mt[Calendar.DAY_OF_MONTH]
    }

    private fun loadRewardAd() {
        val fullScreenVideoLoader =
            FullScreenVideoLoader()
        fullScreenVideoLoader.loadFullScreenVideo(
            this,
            AdConfig.sigmobAppKey,
            object : FullScreenVideoLoader.FullScreenVideoCallback {
                override fun onAdShow() {
                }

                override fun onClose() {
                    goNext()
                }

                override fun onFail() {
                    goNext()
                }
            })
    }

}

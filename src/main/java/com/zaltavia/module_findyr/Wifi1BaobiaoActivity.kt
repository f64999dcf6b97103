/*
 * Shows a report screen whose single button toggles a protection setting behind a rewarded video.
 * initView loads a feed banner, labels tv1 from the key_wifi1_baobiao flag in SPUtils and requests
 * a full-screen video. When the reward video closes with a reward, or fails, a set flag is cleared
 * and the screen finishes. A clear flag instead opens Wifi1BaobiaoFinishActivity before finishing.
 * A close without a reward keeps the screen open with a toast, and leaving by the back arrow or
 * the system back key flags five main fragments for refresh.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_findyr.fragment.Wifi1MainFragment
import com.zaltavia.module_findyr.fragment.Wifi3MainFragment
import com.zaltavia.module_findyr.fragment.Wifi4MainFragment
import com.zaltavia.module_findyr.fragment.Wifi5MainFragment
import com.zaltavia.module_findyr.fragment.Wifi6MainFragment
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog

import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader
import ad.gromore.RewardVideoLoader
import adconfig.AdConfig
import app.report.ReportManager
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.alibaba.android.arouter.facade.annotation.Route
import app.config.router.ActivityNavigator
import kotlinx.android.synthetic.main.activity_wifi1_baobiao.*

@Route(name = "", path = "/moduleCoreFindyr/Wifi1BaobiaoActivity")
class Wifi1BaobiaoActivity : BaseActivity() {

    // Requests a full-screen video with AdConfig.sigmobAppKey. All three callbacks are empty, so
    // the result does not affect this screen.
    private fun loadRewardAd() {
        var loader = FullScreenVideoLoader()
        loader.loadFullScreenVideo(
            this, AdConfig.sigmobAppKey,
            object : FullScreenVideoLoader.FullScreenVideoCallback {
                override fun onAdShow() {

                }

                override fun onClose() {

                }

                override fun onFail() {

                }

            });
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi1_baobiao
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {

    }

    override fun initListener() {
        // Sets the refresh flag on five main fragments before finishing. onBackPressed repeats
        // these calls after super.onBackPressed().
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Wifi3MainFragment.setNeedRefresh(true)
                Wifi4MainFragment.setNeedRefresh(true)
                Wifi1MainFragment.setNeedRefresh(true)
                Wifi5MainFragment.setNeedRefresh(true)
                Wifi6MainFragment.setNeedRefresh(true)

                finish()
            }
        })

        ll_open_protect.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Local to each click, so every tap starts unrewarded. onAdClose sees true only if
                // onReward reported a reward first.
                var mReward = false
                // Cancelled by whichever of show, complete, close or error fires.
                LoadingDialog.show(this@Wifi1BaobiaoActivity)
                RewardVideoLoader.loadRewardVideo(
                    this@Wifi1BaobiaoActivity, AdConfig.sigmobAppId,
                    object : RewardVideoLoader.RewardVideoListener {
                        override fun onAdShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onAdComplete() {
                            LoadingDialog.cancel()
                        }

                        override fun onReward(isReward: Boolean) {
                            mReward = isReward
                        }


                        override fun onAdVideoBarClick() {

                        }

                        override fun onAdSkip() {

                        }

                        override fun onAdClose(reward: String) {
                            LoadingDialog.cancel()
                            // Only a granted reward reaches the toggle. The eCPM report truncates
                            // the parsed string, e.g. "8.9" reports 8.
                            if (mReward) {
                                ReportManager.reportAdEcpm(reward.toDouble().toInt())

                                // When the flag is set, this clears it and closes. When it is
                                // clear, it is left unchanged here and the finish screen opens.
                                if (SPUtils.getInstance().get("key_wifi1_baobiao", false)) {
                                    SPUtils.getInstance().put("key_wifi1_baobiao", false)

                                    finish()
                                } else {
                                    ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1BaobiaoFinishActivity")
                                    finish()
                                }
                            } else {
                                // The screen stays open so the button can be tapped again for a
                                // new video.
                                ToastUtil.showToast("请看完视频")
                            }
                        }

                        // A load failure skips the reward check and the report but runs the same
                        // toggle as a rewarded close.
                        override fun onError() {
                            LoadingDialog.cancel()
                            if (SPUtils.getInstance().get("key_wifi1_baobiao", false)) {
                                SPUtils.getInstance().put("key_wifi1_baobiao", false)

                                finish()
                            } else {
                                ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1BaobiaoFinishActivity")
                                finish()
                            }
                        }
                    })

            }
        })
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(this, true)

        loadBannerAd(this, fl_banner)

        // The label reflects the flag as read at start and is not updated later. Every branch that
        // toggles the flag also finishes the activity.
        if (SPUtils.getInstance().get("key_wifi1_baobiao", false)) {
            findViewById<TextView>(R.id.tv1).text = "取消保护"
        } else {
            findViewById<TextView>(R.id.tv1).text = "开启保护"
        }

        loadRewardAd()
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun getToolbarTitle(): String {
        return ""
    }

    // Width is the screen width minus 34 dp, given to the loader in dp with a height of 0f. The
    // container is shown on success and removed from layout on error.
    fun loadBannerAd(context: Context, fl_banner: LinearLayout) {
        val adWidth: Int = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)

        var params = fl_banner.layoutParams
        params.width = adWidth
        fl_banner.layoutParams = params

        FeedAdLoader.loadFeedAd2(
            context,
            fl_banner,
            DensityUtils.px2dp(adWidth.toFloat()),
            0f,
            object : FeedAdLoader.SingleFeedAdCallback {
                override fun onSuccess(ad: TTFeedAd?) {
                    fl_banner.visibility = View.VISIBLE
                }

                override fun onError() {
                    fl_banner.visibility = View.GONE
                }

            })
    }

    override fun onBackPressed() {
        // The activity finishes through super first, then all five fragments are flagged, matching
        // the back arrow's set.
        super.onBackPressed()
        Wifi3MainFragment.setNeedRefresh(true)
        Wifi4MainFragment.setNeedRefresh(true)
        Wifi1MainFragment.setNeedRefresh(true)
        Wifi5MainFragment.setNeedRefresh(true)
        Wifi6MainFragment.setNeedRefresh(true)
    }
}

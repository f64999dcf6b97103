/*
 * Runs a Wi-Fi speed screen that gates each action behind a rewarded video and then either runs a
 * simulated speed test or opens another screen. When shown, it displays the current SSID. On init
 * it toggles the video markers from the ad config stored in SPUtils, loads a feed ad into
 * fl_banner and preloads a full-screen video. The start button runs startSpeedTest after the ad
 * closes or fails. That method resets the readouts, waits five seconds, starts runPingTest on its
 * own thread, fills the speeds with random numbers and turns the needle through rotateView.
 * rotateView depends on currentRotation, so each animation starts where the previous one ended.
 */
package com.zaltavia.module_findyr.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.LinearLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.mvvm.factory.HomeModelFactory
import com.zaltavia.module_findyr.mvvm.viewmodel.HomeZbViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.NetUtils
import com.zaltavia.utils.NetUtils.NetType
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.bean.AdGromoreConfigData
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import app.coroutine.MainThread.runOnMain
import adconfig.AdConfig
import app.ad.config.JsonUtils
import app.report.ReportManager
import app.config.router.ActivityNavigator
import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader
import ad.gromore.RewardVideoLoader
import ad.gromore.RewardVideoLoader.RewardVideoListener
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_wifi1_wlcs.*
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.InetAddress
import java.util.Calendar

/**
 * Wifi网络测速
 */
class Wifi1WlcsFragment : BaseMvvmFragment<ViewDataBinding, HomeZbViewModel>() {

    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    private var disposable: Disposable? = null

    // 当前旋转角度
    private var currentRotation = 0f

    companion object {
        @JvmStatic
        fun newInstance(): Wifi1WlcsFragment{
            return Wifi1WlcsFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi1_wlcs
    }

    override fun initData() {

    }

    /**
     * All three click handlers follow the same pattern: check connectivity, show LoadingDialog,
     * load a rewarded video, then react in the listener. They differ only in what happens after an
     * error or close.
     */
    override fun initListener() {
        fl_start_cs.setOnClickListener {
            if (NetUtils.isNetWorkState() == NetType.NO_NET) {
                ToastUtil.showToast("请打开网络连接")
            } else {
                // Declared inside the click lambda, so each tap starts unrewarded. A reward earned
                // on an earlier ad never carries over to this one.
                var isReward = false
                LoadingDialog.show(requireContext())
                RewardVideoLoader.loadRewardVideo(
                    requireContext(),
                    AdConfig.sigmobAppId,
                    object : RewardVideoListener {

                        // A failed ad load still starts the test, so an ad outage never blocks the
                        // feature.
                        override fun onError() {
                            LoadingDialog.cancel()
                            startSpeedTest()
                        }

                        override fun onAdSkip() {

                        }

                        // The test starts whether or not the reward was granted. The ecpm is
                        // reported only for rewarded views, and toInt truncates, so "12.7" is
                        // reported as 12.
                        override fun onAdClose(ecpm: String) {
                            LoadingDialog.cancel()
                            if (isReward) {
                                var adValue = ecpm.toDouble()
                                ReportManager.reportAdEcpm(adValue.toInt())
                            }
                            startSpeedTest()
                        }

                        override fun onReward(bool: Boolean) {
                            // Holds whatever the last onReward call passed. onAdClose reads it
                            // afterwards to decide what to do.
                            isReward = bool
                        }

                        // The dialog may also be cancelled again in onAdComplete and onAdClose, so
                        // cancel is called repeatedly for one ad.
                        override fun onAdShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onAdComplete() {
                            LoadingDialog.cancel()
                        }

                        override fun onAdVideoBarClick() {

                        }
                    })
            }
        }
        // Unlike the start button, navigation here requires the reward: closing early shows the
        // finish-the-video toast and stays put. A load error still navigates.
        ll_wifi_speed_up.setOnClickListener {
            if (NetUtils.isNetWorkState() == NetUtils.NetType.NO_NET) {
                ToastUtil.showToast("请打开网络连接")
            } else {
                var isReward = false
                LoadingDialog.show(requireContext())
                RewardVideoLoader.loadRewardVideo(
                    requireContext(),
                    AdConfig.sigmobAppId,
                    object : RewardVideoListener {

                        override fun onError() {
                            LoadingDialog.cancel()
                            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1WljsActivity")
                        }

                        override fun onAdSkip() {

                        }

                        override fun onAdClose(ecpm: String) {
                            LoadingDialog.cancel()
                            if (isReward) {
                                var adValue = ecpm.toDouble()
                                ReportManager.reportAdEcpm(adValue.toInt())
                                ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1WljsActivity")
                            } else {
                                ToastUtil.showToast("请看完视频")
                            }
                        }

                        override fun onReward(bool: Boolean) {
                            isReward = bool
                        }

                        override fun onAdShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onAdComplete() {
                            LoadingDialog.cancel()
                        }

                        override fun onAdVideoBarClick() {

                        }
                    })
            }
        }
        // Same flow and same route as the Wi-Fi speed-up handler above.
        ll_game_speed_up.setOnClickListener {
            if (NetUtils.isNetWorkState() == NetType.NO_NET) {
                ToastUtil.showToast("请打开网络连接")
            } else {
                var isReward = false
                LoadingDialog.show(requireContext())
                RewardVideoLoader.loadRewardVideo(
                    requireContext(),
                    AdConfig.sigmobAppId,
                    object : RewardVideoListener {

                        override fun onError() {
                            LoadingDialog.cancel()
                            ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1WljsActivity")
                        }

                        override fun onAdSkip() {

                        }

                        override fun onAdClose(ecpm: String) {
                            LoadingDialog.cancel()
                            if (isReward) {
                                var adValue = ecpm.toDouble()
                                ReportManager.reportAdEcpm(adValue.toInt())
                                ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1WljsActivity")
                            } else {
                                ToastUtil.showToast("请看完视频")
                            }
                        }

                        override fun onReward(bool: Boolean) {
                            isReward = bool
                        }

                        override fun onAdShow() {
                            LoadingDialog.cancel()
                        }

                        override fun onAdComplete() {
                            LoadingDialog.cancel()
                        }

                        override fun onAdVideoBarClick() {

                        }
                    })
            }
        }
    }

    /**
     * Runs each time the fragment becomes visible, so the no-network toast can repeat and the SSID
     * is refreshed on every return.
     */
    override fun onFragmentVisible(destroy: Boolean?) {
        super.onFragmentVisible(destroy)
        //透明状态栏
        StatusBarUtils.transparencyBar(requireActivity(), false)
        if (NetUtils.isNetWorkState() == NetType.NO_NET) {
            ToastUtil.showToast("请打开网络连接")
        } else {
            val ctx: Context = Utils.getAppContext().applicationContext
            val wifiManager =
                ctx.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            // The SSID comes wrapped in double quotes, and every quote is removed, so "\"Home\""
            // shows as Home.
            tv_wifi_name.text = wifiInfo.ssid.replace("\"", "")
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getViewModelClass(): Class<HomeZbViewModel> {
        return HomeZbViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The !! turns a null factory into a NullPointerException at ViewModel creation.
        return HomeModelFactory.getOrCreate(requireActivity().application)!!
    }

    override fun getTitleResId(): Int {
        return 0
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        iv_back.visibility = View.GONE
        tv_yx.text =
            "${ReplaceLetterUtils.replaceText("yx_y")}${ReplaceLetterUtils.replaceText("yx_x")}加速"

        // The default is an empty string, so when nothing is stored the whole block is skipped and
        // both markers keep their layout visibility.
        val adgromoreData = SPUtils.getInstance().get("ad_gromore", "")
        if (adgromoreData.isNotEmpty()) {
            val gromoreitemjson = JsonUtils.fromJsonList(
                adgromoreData,
                AdGromoreConfigData.BusData::class.java
            )
            var video_code: String? = ""
            // The last entry with type_id 5 wins: entries with codes "a" then "b" leave video_code
            // as "b".
            for (item in gromoreitemjson) {
                if (item.type_id == 5) {
                    video_code = item.code
                }
            }
            // Only the empty string hides the markers, so a null code would still make them
            // visible.
            if (video_code != "") {
                //ISAD

                iv_video1.visibility = View.VISIBLE
                iv_video2.visibility = View.VISIBLE
            } else {
                //NOAD

                iv_video1.visibility = View.GONE
                iv_video2.visibility = View.GONE
            }
        }

        //banner
        loadBannerAd(requireContext(), fl_banner)

        //全屏视频预加载
        loadRewardAd()
    }


    // 开启测试
    private fun startSpeedTest() {
        // Returns the needle to 0 from whatever angle the previous run left it at.
        rotateView(iv_zz, 0f)
        // The button stays disabled for the whole delayed run, which stops taps from stacking
        // overlapping tests.
        fl_start_cs.isEnabled = false
        fl_start_cs.isClickable = false
        tv_btn.text = "测速中ing..."
        tv_delay.text = "0"
        tv_download_speed.text = "0.00"
        tv_upload_speed.text = "0.00"
        tv_speed.text = "0.00"
        // UI writes inside this block go through runOnMain, and the button is re-enabled at its
        // end.
        postDelayed(5 * 1000L) {
            // The ping result arrives later from its own thread and fills tv_delay independently.
            // The delay can therefore appear after the button is already enabled again.
            runPingTest()
            // The range is inclusive, so the download value is any integer from 10 to 200.
            val random = (10..200).random()
            val strd = random.toString()
            Log.e("XXXXXXXXXXXXXdownload", strd)
            runOnMain {
                tv_download_speed.text = strd
            }
            // Upload goes up to 220, so only upload can reach the branch for values above 200.
            val random2 = (10..220).random()
            val stru = random2.toString()
            Log.e("XXXXXXXXXXXXXupload", stru)
            runOnMain {
                // Exact round values get a smaller angle than the values just above them. 205
                // gives 240, 150 gives 210, 151 gives 230, 120 gives 200, 37 gives 140 and 12
                // gives 80.
                if (stru.toInt() > 200) {
                    rotateView(iv_zz, 240f)
                } else if (stru.toInt() == 150) {
                    rotateView(iv_zz, 210f)
                } else if (stru.toInt() > 150) {
                    rotateView(iv_zz, 230f)
                } else if (stru.toInt() == 100) {
                    rotateView(iv_zz, 180f)
                } else if (stru.toInt() > 100) {
                    rotateView(iv_zz, 200f)
                } else if (stru.toInt() == 50) {
                    rotateView(iv_zz, 150f)
                } else if (stru.toInt() > 50) {
                    rotateView(iv_zz, 170f)
                } else if (stru.toInt() == 20) {
                    rotateView(iv_zz, 120f)
                } else if (stru.toInt() > 20) {
                    rotateView(iv_zz, 140f)
                } else if (stru.toInt() == 15) {
                    rotateView(iv_zz, 90f)
                } else if (stru.toInt() > 15) {
                    rotateView(iv_zz, 110f)
                } else if (stru.toInt() == 10) {
                    rotateView(iv_zz, 60f)
                } else if (stru.toInt() > 10) {
                    rotateView(iv_zz, 80f)
                } else if (stru.toInt() == 5) {
                    rotateView(iv_zz, 30f)
                } else if (stru.toInt() > 5) {
                    rotateView(iv_zz, 50f)
                } else if (stru.toInt() > 0) {
                    rotateView(iv_zz, 20f)
                }
                // The upload figure is also shown as the main speed.
                tv_upload_speed.text = stru
                tv_speed.text = stru
                tv_btn.text = "开始测速"
                fl_start_cs.isEnabled = true
                fl_start_cs.isClickable = true
                // getDateAfterDays(0) stores today's date alongside the key_wifi_wlcs flag once a
                // run completes.
                SPUtils.getInstance().put(
                    "key_recharge_date",
                    getDateAfterDays(0)
                )
                SPUtils.getInstance().put("key_wifi_wlcs", true)
            }
        }
    }

    // yyyy.m.d格式日期
    private fun getDateAfterDays(daysToAdd: Int): String {
        // Calendar.MONTH counts from zero, hence the +1. There is no zero padding, so month index
        // 2 and day 5 produce year.3.5. add() rolls over month and year ends.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, daysToAdd)
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        return "$year.$month.$day"
    }

    /**
     * The ping runs on a new raw thread because exec and readLine block. It sends one packet to
     * the address of InetAddress.getLocalHost().
     */
    private fun runPingTest() {
        Thread(Runnable {
            var delay = ""
            val ip = InetAddress.getLocalHost().hostAddress //ping的地址

            val p = Runtime.getRuntime().exec("/system/bin/ping -c 1 $ip")
            // 读取ping的内容
            val input = BufferedReader(
                InputStreamReader(p.inputStream)
            )
            var line: String?
            while (input.readLine().also { line = it } != null) {
                Log.e("XXXXXXXXXXXXXline", line.toString())
                // Takes the first line containing "time=" and keeps the text between "time=" and
                // the first "ms". A line ending in "time=0.045 ms" yields "0.045 ", including the
                // space.
                if (line?.contains("time=") == true) { // 查找是否包含 "time="
                    val startIndex: Int = line!!.indexOf("time=")
                    val endIndex: Int = line!!.indexOf("ms")
                    val delayTime: String = line!!.substring(startIndex + 5, endIndex)
                    delay = delayTime
                    break;
                }
            }
            // Reading stops at the first match and the process is destroyed right away. If no line
            // matches, delay stays "" and tv_delay is cleared.
            input.close()
            p.destroy()
            Log.e("XXXXXXXXXXXXXdelay", delay)
            // This code is on the background thread, so the view update is posted to the main
            // thread.
            runOnMain {
                tv_delay.text = delay
            }
        }).start()
    }

    //旋转加载动画
    private fun rotateView(targetView: View, targetRotation: Float) {
        // The pivot sits at 90% of the view's width and 20% of its height, so the needle swings
        // around that point rather than the centre.
        val rotateAnimation = RotateAnimation(
            currentRotation, targetRotation,
            Animation.RELATIVE_TO_SELF, 0.9f,
            Animation.RELATIVE_TO_SELF, 0.2f
        )
        rotateAnimation.duration = 500
        // fillAfter keeps the view drawn at the final angle after the 500 ms run instead of
        // snapping back.
        rotateAnimation.fillAfter = true
        rotateAnimation.repeatCount = 0
        targetView.startAnimation(rotateAnimation)
        // Updated immediately rather than when the animation ends. A call made mid-animation
        // therefore starts from this target, not from the angle currently on screen.
        currentRotation = targetRotation
    }


    /**
     * 加载banner信息流广告
     */
    fun loadBannerAd(context: Context, flBanner: LinearLayout) {
        // Width is the screen minus 34dp of margin, and height is 10/9 of it with integer
        // division. On a 1080 px screen at density 3 that gives 978 px by 1086 px, then both are
        // converted back to dp for the loader.
        val adWidth: Int = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        val adHeight = adWidth * 10 / 9
        FeedAdLoader.loadFeedAd2(
            context,
            flBanner,
            DensityUtils.px2dp(adWidth),
            DensityUtils.px2dp(adHeight),
            object :
                FeedAdLoader.SingleFeedAdCallback {
                // The banner container is shown only once an ad arrives and is hidden on error.
                override fun onSuccess(ad: TTFeedAd?) {
                    flBanner.visibility = View.VISIBLE
                }

                override fun onError() {
                    flBanner.visibility = View.GONE
                }
            })
    }


    /**
     * 加载全屏视频广告
     */
    private fun loadRewardAd() {
        // Preloads the full-screen video with AdConfig's app key, while the click handlers load
        // rewarded videos with the app id.
        FullScreenVideoLoader().loadFullScreenVideo(
            requireContext(),
            AdConfig.sigmobAppKey,
            object :
                FullScreenVideoLoader.FullScreenVideoCallback {
                override fun onAdShow() {

                }

                override fun onClose() {

                }

                override fun onFail() {

                }
            })
    }

}

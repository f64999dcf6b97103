/*
 * Runs a network speed-test screen: on open it shows the connected Wi-Fi name, sizes and loads a
 * banner feed ad and requests a full-screen video ad. Pressing start locks the button, swings the
 * needle image to 0, and after five seconds fills in a random download value (10..200) and upload
 * value (10..220). The upload value picks the needle's final angle, and the button is then
 * unlocked. Every needle swing goes through rotateViewFromActivity, which keeps lastRotation so
 * each animation starts from the previous target. The two speed-up rows open the acceleration
 * route only after a rewarded video reports a reward and then closes.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.util.Log
import android.view.View
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.view.dialog.LoadingDialog
import app.coroutine.MainThread
import app.config.router.ActivityNavigator
import app.report.ReportManager
import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader
import ad.gromore.RewardVideoLoader
import adconfig.AdConfig
import io.reactivex.disposables.Disposable
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.InetAddress
import java.util.Calendar

/**
 * 网络测速
 */
@Route(
    path = "/moduleCoreFindyr/Wifi1WlcsActivity",
    name = ""
)
class Wifi1WlcsActivity : BaseActivity() {

    /**
     * The built-in toolbar is off and its title is empty; the layout's own iv_back image finishes
     * the activity instead.
     */
    override fun enableToolbar() = false

    /**
     * Angle the needle was last sent to, in degrees; it is the start angle of the next rotation,
     * so it must be updated on every call.
     */
    private var lastRotation: Float = 0f

    private var disposable: Disposable? = null

    override fun getLayoutId() = R.layout.activity_wifi1_wlcs

    override fun getToolbarTitle(): String {
        return ""
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // Disabling the frame during a run keeps repeated taps from queuing overlapping
        // five-second runs; the delayed block turns it back on at its end.
        findViewById<FrameLayout>(R.id.fl_start_cs).setOnClickListener {
            findViewById<FrameLayout>(R.id.fl_start_cs).isEnabled = false
            findViewById<FrameLayout>(R.id.fl_start_cs).isClickable = false
            findViewById<TextView>(R.id.tv_btn).text = "测速中ing..."
            // Swings the needle from the last reading back to 0 while the test runs.
            rotateViewFromActivity(findViewById<ImageView>(R.id.iv_zz), 0f) // 旋转ImageView
            postDelayed(5000L) {
                //5秒后回调
                val download = (10..200).random().toString()
                Log.e("XXXXXXXXXXXXXdownload", download)
                MainThread.runOnMain {
                    findViewById<TextView>(R.id.tv_download_speed).text = download
                }


                val upload = (10..220).random().toString()
                Log.e("XXXXXXXXXXXXXupload", upload)
                // Equality is tested before "greater than" at each threshold, so exact values get
                // their own angle: 180 gives 230, 150 gives 210, 120 gives 200, 100 gives 180, 60
                // gives 170, 30 gives 140, 12 gives 80 and 10 gives 60. Exactly 200 fails the
                // first test and falls to the greater-than-150 case, giving 230; only 201 to 220
                // gives 240.
                runOnUiThread {
                    if (upload.toInt() > 200) {
                        rotateViewFromActivity(findViewById<ImageView>(R.id.iv_zz), 240f) // 旋转ImageView
                    } else if (upload.toInt() == 150) {
                        rotateViewFromActivity(findViewById<ImageView>(R.id.iv_zz), 210f) // 旋转ImageView
                    } else if (upload.toInt() > 150) {
                        rotateViewFromActivity(findViewById<ImageView>(R.id.iv_zz), 230f) // 旋转ImageView
                    } else if (upload.toInt() == 100) {
                        rotateViewFromActivity(findViewById<ImageView>(R.id.iv_zz), 180f) // 旋转ImageView
                    } else if (upload.toInt() > 100) {
                        rotateViewFromActivity(findViewById<ImageView>(R.id.iv_zz), 200f) // 旋转ImageView
                    } else if (upload.toInt() == 50) {
                        rotateViewFromActivity(findViewById<ImageView>(R.id.iv_zz), 150f) // 旋转ImageView
                    } else if (upload.toInt() > 50) {
                        rotateViewFromActivity(findViewById<ImageView>(R.id.iv_zz), 170f) // 旋转ImageView
                    } else if (upload.toInt() == 20) {
                        rotateViewFromActivity(findViewById<ImageView>(R.id.iv_zz), 120f) // 旋转ImageView
                    } else if (upload.toInt() > 20) {
                        rotateViewFromActivity(findViewById<ImageView>(R.id.iv_zz), 140f) // 旋转ImageView
                    } else if (upload.toInt() == 15) {
                        rotateViewFromActivity(findViewById<ImageView>(R.id.iv_zz), 90f) // 旋转ImageView
                    } else if (upload.toInt() > 15) {
                        rotateViewFromActivity(findViewById<ImageView>(R.id.iv_zz), 110f) // 旋转ImageView
                    } else if (upload.toInt() == 10) {
                        rotateViewFromActivity(findViewById<ImageView>(R.id.iv_zz), 60f) // 旋转ImageView
                    } else if (upload.toInt() > 10) {
                        rotateViewFromActivity(findViewById<ImageView>(R.id.iv_zz), 80f) // 旋转ImageView
                    } else if (upload.toInt() == 5) {
                        rotateViewFromActivity(findViewById<ImageView>(R.id.iv_zz), 30f) // 旋转ImageView
                    } else if (upload.toInt() > 5) {
                        rotateViewFromActivity(findViewById<ImageView>(R.id.iv_zz), 50f) // 旋转ImageView
                    } else if (upload.toInt() > 0) {
                        rotateViewFromActivity(findViewById<ImageView>(R.id.iv_zz), 20f) // 旋转ImageView
                    }

                    // The same upload value goes into both tv_upload_speed and the large tv_speed
                    // reading; the download value is shown only in tv_download_speed.
                    findViewById<TextView>(R.id.tv_upload_speed).text = upload
                    findViewById<TextView>(R.id.tv_speed).text = upload
                    findViewById<TextView>(R.id.tv_btn).text = "开始测速"
                    findViewById<FrameLayout>(R.id.fl_start_cs).isEnabled = true
                    findViewById<FrameLayout>(R.id.fl_start_cs).isClickable = true
                }
            }
        }

        // The loading dialog stays up until the first of show, complete, close or error cancels
        // it; later cancel calls come after it is already dismissed.
        findViewById<LinearLayout>(R.id.ll_wifi_speed_up).setOnClickListener {
            // Captured by the listener: onReward stores the flag and onAdClose reads it, so the
            // result depends on onReward running before the close.
            var jb = false
            LoadingDialog.show(this)
            RewardVideoLoader.loadRewardVideo(this, AdConfig.sigmobAppId, object : RewardVideoLoader.RewardVideoListener {
                override fun onReward(b: Boolean) {
                    jb = b
                }

                override fun onAdClose(ecpm: String) {
                    LoadingDialog.cancel()
                    if (jb){
                        // The eCPM string is parsed as a double and truncated toward zero, so
                        // "35.8" is reported as 35.
                        ReportManager.reportAdEcpm(ecpm.toDouble().toInt())
                        ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1WljsActivity")
                    }else{
                        ToastUtil.showToast("请看完视频")
                    }
                }

                override fun onAdComplete() {
                    LoadingDialog.cancel()
                }

                override fun onAdVideoBarClick() {
                }

                override fun onAdShow() {
                    LoadingDialog.cancel()
                }

                override fun onAdSkip() {
                }

                override fun onError() {
                    LoadingDialog.cancel()
                    ToastUtil.showToast("视频加载失败，请稍后再试")
                }
            })
        }


        // Same reward-gated flow as the Wi-Fi speed-up row, leading to the same route.
        findViewById<LinearLayout>(R.id.ll_game_speed_up).setOnClickListener {
            var jb = false
            LoadingDialog.show(this)
            RewardVideoLoader.loadRewardVideo(this, AdConfig.sigmobAppId, object : RewardVideoLoader.RewardVideoListener {
                override fun onReward(b: Boolean) {
                    jb = b
                }

                override fun onAdClose(ecpm: String) {
                    LoadingDialog.cancel()
                    if (jb){
                        ReportManager.reportAdEcpm(ecpm.toDouble().toInt())
                        ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1WljsActivity")
                    }else{
                        ToastUtil.showToast("请看完视频")
                    }
                }

                override fun onAdComplete() {
                    LoadingDialog.cancel()
                }

                override fun onAdVideoBarClick() {
                }

                override fun onAdShow() {
                    LoadingDialog.cancel()
                }

                override fun onAdSkip() {
                }

                override fun onError() {
                    LoadingDialog.cancel()
                    ToastUtil.showToast("视频加载失败，请稍后再试")
                }
            })

        }
    }

    /**
     * 返回今天起第day天的日期，格式为 年.月.日
     */
    private fun getDate(day: Int): String {
        // Calendar.add carries across month and year ends, so a day count that passes the end of a
        // month gives the next month's date.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, day)
        // Calendar.MONTH counts from 0, hence the +1; fields are not zero-padded, so single-digit
        // months and days print as one digit.
        return calendar.get(Calendar.YEAR).toString() + "." + (calendar.get(Calendar.MONTH) + 1).toString() + "." + calendar.get(Calendar.DATE).toString()
    }

    /**
     * ping本机地址，把读到的延迟显示在tv_delay上
     */
    private fun getNetworkDelay() {
        // Runs on a plain thread because waiting on the ping process would block the UI.
        Thread {
            var delay = ""
            val hostAddress = InetAddress.getLocalHost().hostAddress
            // "-c 1" sends a single echo request, so at most one reply line carries "time=".
            val process = Runtime.getRuntime().exec("/system/bin/ping -c 1 $hostAddress")
            val reader = BufferedReader(InputStreamReader(process.inputStream))
            while (true) {
                val line = reader.readLine() ?: break
                Log.e("XXXXXXXXXXXXXline", line)
                if (line.contains("time=")) {
                    // Takes the text from just after "time=" up to the first "ms"; for "time=12.3
                    // ms" that gives "12.3 " including the trailing space.
                    delay = line.substring(line.indexOf("time=") + 5, line.indexOf("ms"))
                    break
                }
            }
            reader.close()
            process.destroy()
            Log.e("XXXXXXXXXXXXXdelay", delay)
            // The result is read on the worker thread, so the TextView is updated through
            // runOnUiThread.
            runOnUiThread {
                findViewById<TextView>(R.id.tv_delay).text = delay
            }
        }.start()
    }

    private fun loadSplashAd() {
        // Failure and close both end in onAdContinue, so the same step follows whether or not the
        // video was shown.
        FullScreenVideoLoader().loadFullScreenVideo(this, AdConfig.sigmobAppKey, object : FullScreenVideoLoader.FullScreenVideoCallback {
            override fun onFail() {
                onAdContinue()
            }

            override fun onAdShow() {
            }

            override fun onClose() {
                onAdContinue()
            }

        })
    }

    private fun onAdContinue() {
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtils.transparencyBar(this, false)
        // The label is built from two replaceText lookups followed by the fixed suffix "加速".
        findViewById<TextView>(R.id.tv_yx).text = ReplaceLetterUtils.replaceText("yx_y") + ReplaceLetterUtils.replaceText("yx_x") + "加速"
        val context = Utils.getAppContext()
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        // The system reports the SSID wrapped in double quotes, so they are stripped: "\"Office\""
        // shows as Office.
        findViewById<TextView>(R.id.tv_wifi_name).text = wifiInfo.ssid.replace("\"", "")
        val flBanner = findViewById<LinearLayout>(R.id.fl_banner)
        loadBannerAd(this, flBanner)
        loadSplashAd()
    }

    fun loadBannerAd(
        context: Context,
        fl_banner: LinearLayout
    ) {
        // 横幅宽度为屏幕宽度减去34dp（px）
        val expectedWidthDp = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        // The pixel width is written into the container's layout params before loading, and the
        // same width, passed through px2dp, is what the feed loader receives.
        val layoutParams = fl_banner.layoutParams
        layoutParams.width = expectedWidthDp
        fl_banner.layoutParams = layoutParams
        val widthRatioPercentage = DensityUtils.px2dp(expectedWidthDp)
        // A title size of 0 is passed to loadFeedAd2.
        val titleSize = 0f
        FeedAdLoader.loadFeedAd2(context, fl_banner, widthRatioPercentage.toFloat(), titleSize, object :
            FeedAdLoader.SingleFeedAdCallback {
            override fun onSuccess(ad: TTFeedAd?) {
                // The banner container is shown only once an ad has loaded and hidden on error, so
                // a failed load leaves no empty space.
                fl_banner.visibility = View.VISIBLE
            }

            override fun onError() {
                fl_banner.visibility = View.GONE
            }
        })
    }

    /**
     * 对View执行旋转动画
     */
    private fun rotateViewFromActivity(view: View, endRotation: Float) {
        // The pivot sits at 90% of the view's width and 20% of its height, so the image swings
        // around a point near its top-right corner rather than its center.
        val rotateAnimation = RotateAnimation(
            lastRotation,           // 从上一次停止的角度开始
            endRotation,            // 结束旋转角度
            RotateAnimation.RELATIVE_TO_SELF, 0.9f,     // 旋转中心X（相对自身宽度90%）
            RotateAnimation.RELATIVE_TO_SELF, 0.2f      // 旋转中心Y（相对自身高度20%）
        ).apply {
            duration = 500                      // 动画时长500ms
            fillAfter = true                    // 保持动画结束后的状态
            repeatCount = 0                  // 不重复
        }
        // Because fillAfter is set, the view stays at endRotation after the 500 ms animation.
        view.startAnimation(rotateAnimation)
        // This is set as soon as the animation starts, not when it ends; a second call during a
        // running animation starts from this target, not from the angle currently on screen.
        lastRotation = endRotation // 更新最后停止的角度
    }

    /**
     * Only the base class's teardown runs here.
     */
    override fun onDestroy() {
        super.onDestroy()
    }
}

/*
 * Exposes native app functions to JavaScript running in an X5WebView. Pages can read the session's
 * user id, app id and token from TokenManager, open app screens by route, launch WeChat or QQ,
 * save images, bind WeChat and trigger ads. The WebView calls @JavascriptInterface methods off the
 * main thread, so work that shows dialogs or ads is posted through MainThread.runOnMain. Many
 * flows end with webView.loadUrl("javascript:init()"), which runs the page's own init function so
 * it can refresh after an ad, a bind or a dialog closes. Most methods take their Activity from
 * ActivityStackManager's current activity rather than the constructor context.
 */
package web.bridge

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.bean.BindWxReq
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bitmap.BitmapUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.WithdrawSuccessDialog
import com.zaltavia.view.webview.X5WebView
import com.app.lib.core.navigation.ActivityStackManager
import app.config.router.ActivityNavigator
import app.config.observer.DataObserver
import app.share.ShareHelper as ShareLogin
import api.BindApi
import ad.gromore.BannerAdManager
import ad.gromore.FullScreenVideoLoader
import ad.gromore.RewardVideoLoader
import adconfig.AdConfig
import app.coroutine.MainThread
import app.report.ReportManager
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Both constructor values are nullable. The ad paths of gotojump dereference context with !!, and
 * finish casts it to Activity, so those calls need a non-null Activity context.
 */
class JsBridge(private val context: Context?, val webView: X5WebView?) {

    @JavascriptInterface
    fun getUserId(): String {
        return TokenManager.useID.toString()
    }

    @JavascriptInterface
    fun getAppId(): String {
        return TokenManager.appId
    }

    @JavascriptInterface
    fun getToken(): String {
        return TokenManager.token
    }

    @JavascriptInterface
    fun getMessage(message: String): String {
        return message + "world !"
    }

    /**
     * 播放cp全屏视频广告
     */
    @JavascriptInterface
    fun playCpAd() {
        // PlayCpAdAction is a singleton function object, so every call posts the same instance.
        // Its invoke still builds a new loader each time.
        MainThread.runOnMain(PlayCpAdAction)
    }

    /** 跳转App界面 */
    @JavascriptInterface
    fun gotojump(path: String) {
        // An empty path returns at once. Unknown codes, and the codes whose branches are empty,
        // fall through the when and do nothing.
        if (path.isEmpty()) return
        when (path) {
            "1" -> {
            }
            "2" -> {
                // The loading dialog is shown before the ad is requested. The ad listener cancels
                // it on show, close or error.
                MainThread.runOnMain {
                    LoadingDialog.show(context!!)
                    showRewardAd()
                }
            }

            "3" -> {

            }
            "4" -> {
            }

            "5" -> {

            }
            "6" -> {

            }
            "7" -> {

            }
            "8" -> {

            }
            "9" -> {

            }
            "10" -> {

            }
            "11" -> {

            }

            "12" -> {
                // Code "12" navigates to the withdrawal screen directly, without posting to the
                // main thread.
                ActivityNavigator.navigate("/moduleWithdraw/WithdrawActivity")
            }
            "13" -> {
            }
            "14" -> {
                // Code "14" follows the same steps as "2", but its close handler reports through
                // reportWithdrawAdGromore instead of reportAd.
                MainThread.runOnMain {
                    LoadingDialog.show(context!!)
                    showInterstitialAd()
                }
            }
        }
    }

    /** 绑定微信 */
    @JavascriptInterface
    fun bindwx() {
        val activity = ActivityStackManager.getInstance().currentActivity()
        // The current activity is cast to FragmentActivity because the login helper takes one. The
        // listener below receives the authorised profile.
        ShareLogin.login(activity as FragmentActivity, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
            override fun onStart(share_media: SHARE_MEDIA?) {
            }

            override fun onComplete(platform: SHARE_MEDIA, i: Int, data: Map<String, String>) {
                Log.e("data", data.toString() + "")
                val openid = data["openid"]
                val nickName = data["name"]
                val imgUrl = data["profile_image_url"]
                // Only the exact value "男" maps to 1. Any other value, including a missing gender,
                // maps to 2.
                val sex = if (data["gender"] == "男") 1 else 2
                val unionid = data["unionid"]
                val bindWxReq = BindWechatCodeReq(openid, nickName, imgUrl, sex, unionid)
                val json = RetrofitManager.getInstance().getParams(bindWxReq)
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
                // The signature is the MD5 of the JSON text followed by its length in decimal. For
                // example, a 42-character json is hashed as json + "42".
                val sign = MD5Coder.encode(json + json.length)
                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java).bindWxCode(sign, body).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(object : DataObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                    override fun onNext(response: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                        // When busData.reload is true, the stored token is cleared and
                        // RestartLoginActivity opens with the avatar URL as its parameter.
                        // Otherwise a success toast is shown and the page is re-initialised.
                        if (response.data.busData.reload) {
                            TokenManager.saveToken("")
                            ActivityNavigator.navigateWithParam("/moduleWithdraw/RestartLoginActivity", imgUrl)
                        } else {
                            ToastUtil.showToast("恭喜绑定成功，可发起${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}")
                            webView?.loadUrl("javascript:init()")
                        }
                    }
                })
            }

            override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
            }

            override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
            }
        })
    }

    /** 提交绑定微信请求，type为0时提示绑定成功，为1时清除token并重新登录 */
    private fun bindWxByReq(type: Int, param: String, bindWxReq: BindWxReq) {
        val json = RetrofitManager.getInstance().getParams(bindWxReq)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        val sign = MD5Coder.encode(json + json.length)
        RetrofitManager.getInstance().getmRetrofit().create(BindApi::class.java).bindWx(sign, body).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(object : DataObserver<RespDTO<Any>>() {
            override fun onError(e: Throwable) {
                ToastUtil.showToast(e.message)
                webView?.loadUrl("javascript:init()")
            }

            override fun onNext(response: RespDTO<Any>) {
                when (type) {
                    0 -> {
                        ToastUtil.showToast("恭喜绑定成功，可发起${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}")
                        webView?.loadUrl("javascript:init()")
                    }
                    1 -> {
                        TokenManager.saveToken("")
                        ActivityNavigator.navigateWithParam("/moduleWithdraw/RestartLoginActivity", param)
                    }
                }
            }
        })
    }

    @JavascriptInterface
    fun gotoWechat() {
        AppOpenUtils.openWechat(context)
    }

    @JavascriptInterface
    fun jumpRealName() {
        ActivityNavigator.navigate("/moduleMine/RealNameActivity")
    }

    /**
     * Closes whatever Activity was passed as context, not the current activity from the stack.
     */
    @JavascriptInterface
    fun finish() {
        (context as Activity).finish()
    }

    @JavascriptInterface
    fun toastMessage(message: String) {
        // Only writes the message to the log; nothing is shown on screen.
        Log.i("toastMessage", "传递过来的值是： $message")
    }

    @JavascriptInterface
    fun savePic(imageUrl: String) {
        // Fetching and saving run on a new thread, so the JavaScript call returns immediately.
        Thread(SavePicTask(imageUrl)).start()
    }

    /**
     * Holds the image path given at construction. When run, it loads a bitmap from that path and
     * passes it to BitmapUtils.saveGallery with the name "officialWechat".
     */
    class SavePicTask(imgPath: String) : Runnable {
        val imagePath: String

        override fun run() {
            BitmapUtils.saveGallery(BitmapUtils.getBitMap(imagePath), "officialWechat", true)
        }

        init {
            imagePath = imgPath
        }
    }

    /**
     * 显示提现成功弹窗
     */
    @JavascriptInterface
    fun resultDialog(type: Int) {
        // The dialog is created on the main thread. Its listener lets the dialog request a banner
        // inside its own layout, and re-initialises the page when the dialog is dismissed.
        MainThread.runOnMain {
            val activity = ActivityStackManager.getInstance().currentActivity()
            WithdrawSuccessDialog.show(activity, type, object : WithdrawSuccessDialog.WithdrawSuccessDialogListener {
                override fun showNativeExpress(flBanner: LinearLayout) {
                    loadNativeBanner(flBanner)
                }

                override fun clickDismiss() {
                    webView?.loadUrl("javascript:init()")
                }
            })
        }
    }

    /** 加载cp全屏视频广告 */
    object PlayCpAdAction : kotlin.Function0<kotlin.Unit> {
        /**
         * A fresh loader is created on each invocation. CpAdListener leaves every callback empty,
         * so playing this ad reports nothing and does not refresh the page.
         */
        override fun invoke() {
            val fullScreenVideoLoader = FullScreenVideoLoader()
            val activity = ActivityStackManager.getInstance().currentActivity()
            fullScreenVideoLoader.loadFullScreenVideo(activity, AdConfig.sigmobAppKey, CpAdListener())
        }

        class CpAdListener : FullScreenVideoLoader.FullScreenVideoCallback {
            override fun onClose() {
            }

            override fun onAdShow() {
            }

            override fun onFail() {
            }
        }
    }

    /**
     * 展示激励视频
     */
    private fun showRewardAd() {
        // isReward is captured by the listener: onReward sets it and onAdClose reads it. A report
        // is sent only when the ad granted a reward before closing.
        var isReward = false
        RewardVideoLoader.loadRewardVideo(context!!, AdConfig.sigmobAppId, object : RewardVideoLoader.RewardVideoListener {
            override fun onAdShow() {
                LoadingDialog.cancel()
            }

            override fun onReward(reward: Boolean) {
                isReward = reward
            }

            override fun onAdSkip() {
            }

            override fun onAdClose(ecpm: String) {
                if (isReward) {
                    ReportManager.reportAd("1", 1)
                }
                LoadingDialog.cancel()
                // The page init runs 1000 ms after the ad closes, not immediately.
                postDelayed(1000) {
                    webView?.loadUrl("javascript:init()")
                }
            }

            override fun onAdVideoBarClick() {
            }

            override fun onAdComplete() {
            }

            override fun onError() {
                // On error the dialog is dismissed, but the page is not re-initialised and nothing
                // is reported.
                LoadingDialog.cancel()
            }
        })
    }

    /**
     * 展示激励视频，看完后上报提现广告
     */
    private fun showInterstitialAd() {
        // Same flow as showRewardAd, with the same loader and app id. Only the report made on a
        // rewarded close differs.
        var isReward = false
        RewardVideoLoader.loadRewardVideo(context!!, AdConfig.sigmobAppId, object : RewardVideoLoader.RewardVideoListener {
            override fun onAdShow() {
                LoadingDialog.cancel()
            }

            override fun onReward(reward: Boolean) {
                isReward = reward
            }

            override fun onAdSkip() {
            }

            override fun onAdClose(ecpm: String) {
                if (isReward) {
                    ReportManager.reportWithdrawAdGromore()
                }
                LoadingDialog.cancel()
                postDelayed(1000) {
                    webView?.loadUrl("javascript:init()")
                }
            }

            override fun onAdVideoBarClick() {
            }

            override fun onAdComplete() {
            }

            override fun onError() {
                LoadingDialog.cancel()
            }
        })
    }

    private fun loadNativeBanner(flBanner: LinearLayout) {
        val currentActivity = ActivityStackManager.getInstance().currentActivity()
        val metrics = currentActivity.resources.displayMetrics
        // The banner spans the screen width minus a 30 dp margin, and its height keeps a 300:45
        // ratio. For example, on a 1080 px screen at density 3, width = 1080 - 90 = 990 and height
        // = 990 * 45 / 300 = 148, since integer division drops the .5.
        val width = metrics.widthPixels - DensityUtils.dp2px(30f)
        val bannerParams = flBanner.getLayoutParams()
        bannerParams.width = width
        bannerParams.height = width * 45 / 300
        flBanner.setLayoutParams(bannerParams)
        val bannerAdManager = BannerAdManager
        // The pixel sizes are converted back to dp for the loader. The container is hidden on
        // error and made visible once an ad loads.
        bannerAdManager.loadBannerAd(ActivityStackManager.getInstance().currentActivity(), flBanner, DensityUtils.px2dp(width), DensityUtils.px2dp(bannerParams.height), object : BannerAdManager.BannerCallback {
            override fun onError() {
                flBanner.visibility = View.GONE
            }

            override fun onAdLoaded(ad: TTNativeExpressAd?) {
                flBanner.visibility = View.VISIBLE
            }
        })
    }

    @JavascriptInterface
    fun jumpQQChat(qq: String) {
        AppOpenUtils.openQQChat(ActivityStackManager.getInstance().currentActivity(), qq)
    }

    @JavascriptInterface
    fun jumpQQGroup() {
        // The no-argument overload opens the group number from ConfigManager. The overload below
        // opens whatever number the page passes in.
        AppOpenUtils.openQQGroup2(ActivityStackManager.getInstance().currentActivity(), ConfigManager.qq_number_group)
    }

    @JavascriptInterface
    fun jumpQQGroup(qq: String) {
        AppOpenUtils.openQQGroup2(ActivityStackManager.getInstance().currentActivity(), qq)
    }

    companion object {
        const val SECRET = "jrcpsecret"
    }
}

/*
 * Shows the current network state on a home-screen card. With Wi-Fi connected and location
 * permission granted, the card shows the SSID; on mobile data it shows the carrier name; otherwise
 * it shows a not-connected prompt. Three paths drive the same view update: the two connect buttons
 * after a location-permission request, a BroadcastReceiver for Wi-Fi state changes that is
 * registered when fragment visibility changes, and an EventBus event with code 17021. Each path
 * also decides whether the tips frame shows by comparing today's date string with a stored
 * recharge date and a stored flag. The receiver is unregistered in onDestroyView and onDestroy,
 * and loadBannerAd sizes its container before requesting an ad.
 */
package com.zaltavia.module_findyr.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.mvvm.factory.HomeModelFactory
import com.zaltavia.module_findyr.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.NetUtils
import com.zaltavia.utils.NetUtils.NetType
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.Utils
import com.zaltavia.utils.WifiUtils
import com.zaltavia.utils.sp.SPUtils

import com.tbruyelle.rxpermissions2.RxPermissions
import ad.gromore.FeedAdLoader

import app.config.event.EventMessage

import org.greenrobot.eventbus.Subscribe

import io.reactivex.functions.Consumer

import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_wifi5_main_1.*

import org.greenrobot.eventbus.ThreadMode

/**
 * Views are reached through Kotlin synthetic properties from fragment_wifi5_main_1, so every view
 * update here is valid only while the fragment's view exists.
 */
class Wifi5_1Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    /**
     * 返回今天加上 day 天后的日期，格式为 年.月.日
     */
    private fun formatDate(day: Int): String {
        // Calendar.add rolls month and year over, so an offset past the end of a month lands in
        // the next month rather than overflowing the day field.
        val date = Calendar.getInstance()
        date.add(Calendar.DATE, day)
        val year = date[Calendar.YEAR].toString()
        // Calendar.MONTH is zero-based, hence the +1, and no zero padding is applied. For example,
        // month index 2 with day 5 ends in "3.5", so any stored value compared with this string
        // must use the same unpadded form.
        val month = (date[Calendar.MONTH] + 1).toString()
        val day = date[Calendar.DATE].toString()
        return "$year.$month.$day"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wifi5_main_1
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
    }

    /**
     * Both connect buttons run the same flow: if Wi-Fi is on, request location permissions and
     * switch to the connected view; if it is off, ask to turn Wi-Fi on. The subscription result is
     * discarded, which is what the CheckResult suppression covers.
     */
    @SuppressLint("CheckResult")
    override fun initListener() {
        tv_un_connect.setOnClickListener {
            // With Wi-Fi off there is no permission prompt, only WifiUtils.openWifi; the card can
            // then change through the receiver once WIFI_STATE_CHANGED reports enabled.
            if (WifiUtils.isWifiOpen()) {
                // RxPermissions.request emits a single true only when every listed permission is
                // granted, so denying either location permission leaves the views untouched.
                RxPermissions(requireActivity()).request(*permissions)
                    .subscribe(object : Consumer<Boolean> {
                        override fun accept(b: Boolean) {
                            if (b) {
                                tv_un_connect.visibility = View.GONE
                                tv_wifi_name.visibility = View.VISIBLE
                                tv_acquire_wifi.visibility = View.GONE
                                tv_speed_up.visibility = View.VISIBLE
                                // The tips frame is hidden only when the stored recharge date
                                // equals today's string and key_wifi_wljs is true; any other
                                // combination, including a recharge stored on an earlier day,
                                // shows it.
                                if (formatDate(0) == SPUtils.getInstance()
                                        .get("key_recharge_date", "")
                                ) {
                                    if (SPUtils.getInstance()
                                            .get("key_wifi_wljs", false)
                                    ) {
                                        fl_tips.visibility = View.GONE
                                    } else {
                                        fl_tips.visibility = View.VISIBLE
                                    }
                                } else {
                                    fl_tips.visibility = View.VISIBLE
                                }
                                // WifiInfo.getSSID wraps the name in double quotes when it decodes
                                // as UTF-8, so the quotes are stripped before display.
                                val wifiManager = Utils.getAppContext().applicationContext.getSystemService(
                                    Context.WIFI_SERVICE
                                ) as WifiManager
                                val info = wifiManager.connectionInfo
                                tv_wifi_name.text = info.ssid.replace("\"", "")
                            }
                        }
                    })
            } else {
                WifiUtils.openWifi(requireContext())
            }
        }
        // Same flow as the tv_un_connect handler; a change to one of these handlers needs the same
        // change in the other.
        tv_acquire_wifi.setOnClickListener {
            if (WifiUtils.isWifiOpen()) {
                RxPermissions(requireActivity()).request(*permissions)
                    .subscribe(object : Consumer<Boolean> {
                        override fun accept(b: Boolean) {
                            if (b) {
                                tv_un_connect.visibility = View.GONE
                                tv_wifi_name.visibility = View.VISIBLE
                                tv_acquire_wifi.visibility = View.GONE
                                tv_speed_up.visibility = View.VISIBLE
                                if (formatDate(0) == SPUtils.getInstance()
                                        .get("key_recharge_date", "")
                                ) {
                                    if (SPUtils.getInstance()
                                            .get("key_wifi_wljs", false)
                                    ) {
                                        fl_tips.visibility = View.GONE
                                    } else {
                                        fl_tips.visibility = View.VISIBLE
                                    }
                                } else {
                                    fl_tips.visibility = View.VISIBLE
                                }
                                val wifiManager = Utils.getAppContext().applicationContext.getSystemService(
                                    Context.WIFI_SERVICE
                                ) as WifiManager
                                val info = wifiManager.connectionInfo
                                tv_wifi_name.text = info.ssid.replace("\"", "")
                            }
                        }
                    })
            } else {
                WifiUtils.openWifi(requireContext())
            }
        }

        // All clicks share the one lazily created listener, which opens its fixed activity route
        // whichever view was clicked.
        tv_speed_up.setOnClickListener(OpenWljsClickListener.instance)
    }

    /**
     * register is called for true, false and null values of visible alike, so hiding the fragment
     * also triggers it; the receiver's own flag stops a second registration.
     */
    override fun onFragmentVisible(visible: Boolean?) {
        super.onFragmentVisible(visible)
        // Registration runs on every visibility change and registers the receiver once. It is
        // unregistered in onDestroyView and onDestroy.
        receiver.register()
    }


    /**
     * Created on first access with the host activity, so it must not be touched before the
     * fragment is attached, because requireActivity throws then. The same instance is reused after
     * unregister, and its flag lets it register again.
     */
    private val receiver: WifiStateReceiver by lazy {
        WifiStateReceiver(requireActivity())
    }
    /**
     * Both location permissions must be granted before the SSID is shown; the WIFI branches in the
     * receiver and in onEvent check the same pair.
     */
    private val permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
    )

    @SuppressLint("SetTextI18n")
    override fun initData() {

    }

    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {

    }


    /**
     * Inner so that onReceive can reach the fragment's views and formatDate; it registers and
     * unregisters through the same context it was built with.
     */
    inner class WifiStateReceiver(val context: Context) : BroadcastReceiver() {

        /**
         * Makes register and unregister idempotent. unregisterReceiver throws
         * IllegalArgumentException for a receiver that is not registered, and this guard avoids
         * that when onDestroyView and onDestroy both run.
         */
        private var registered = false

        fun register() {
            if (registered) return
            registered = true
            context.registerReceiver(
                this, IntentFilter().apply {
                    addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                    addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                    // This string is the value of ConnectivityManager.CONNECTIVITY_ACTION, so
                    // these broadcasts reach the last branch of onReceive, which only logs.
                    addAction("android.net.conn.CONNECTIVITY_CHANGE")
                })
        }

        fun unregister() {
            if (registered) {
                context.unregisterReceiver(this)
                registered = false
            }
        }

        @SuppressLint("SetTextI18n")
        override fun onReceive(context: Context, intent: Intent) {
            // Only WIFI_STATE_CHANGED changes the views; scan-result and connectivity broadcasts
            // are received but cause no UI change.
            when (intent.action) {
                WifiManager.SCAN_RESULTS_AVAILABLE_ACTION -> {
                    //扫描结果点的变化

                }
                WifiManager.WIFI_STATE_CHANGED_ACTION -> {
                    // Wi-Fi states other than enabled and disabled, such as enabling or disabling,
                    // fall through both checks and leave the views as they are.
                    if (intent.getIntExtra(
                            WifiManager.EXTRA_WIFI_STATE,
                            0
                        ) == WifiManager.WIFI_STATE_ENABLED
                    ) {
                        Log.e("XXXXXXXXXX", "wifi 连接")
                        // An enabled radio does not mean a network is up, so the view is chosen
                        // from NetUtils.isNetWorkState(). No network shows the prompt, Wi-Fi shows
                        // the SSID, mobile data shows the carrier name, and any other type changes
                        // nothing.
                        when (NetUtils.isNetWorkState()) {
                            NetType.NO_NET -> {
                                tv_un_connect.visibility = View.VISIBLE
                                tv_wifi_name.visibility = View.GONE
                                tv_acquire_wifi.visibility = View.VISIBLE
                                tv_speed_up.visibility = View.GONE
                                fl_tips.visibility = View.GONE
                            }

                            NetType.WIFI -> {
                                // Without both location grants the not-connected prompt appears
                                // even though Wi-Fi is active; isGranted only checks the grants
                                // and never prompts the user.
                                if (RxPermissions(this@Wifi5_1Fragment).isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                                    && RxPermissions(this@Wifi5_1Fragment).isGranted(
                                        Manifest.permission.ACCESS_COARSE_LOCATION
                                    )
                                ) {
                                    tv_un_connect.visibility = View.GONE
                                    tv_wifi_name.visibility = View.VISIBLE
                                    tv_acquire_wifi.visibility = View.GONE
                                    tv_speed_up.visibility = View.VISIBLE
                                    if (formatDate(0) == SPUtils.getInstance()
                                            .get("key_recharge_date", "")
                                    ) {
                                        if (SPUtils.getInstance().get("key_wifi_wljs", false)) {
                                            fl_tips.visibility = View.GONE
                                        } else {
                                            fl_tips.visibility = View.VISIBLE
                                        }
                                    } else {
                                        fl_tips.visibility = View.VISIBLE
                                    }
                                    val wifiManager = Utils.getAppContext().applicationContext.getSystemService(
                                        Context.WIFI_SERVICE
                                    ) as WifiManager
                                    val info = wifiManager.connectionInfo
                                    tv_wifi_name.text = info.ssid.replace("\"", "")
                                } else {
                                    tv_un_connect.visibility = View.VISIBLE
                                    tv_wifi_name.visibility = View.GONE
                                    tv_acquire_wifi.visibility = View.VISIBLE
                                    tv_speed_up.visibility = View.GONE
                                    fl_tips.visibility = View.GONE
                                }

                            }

                            NetType.NET_4G -> {
                                tv_un_connect.visibility = View.GONE
                                tv_wifi_name.visibility = View.VISIBLE
                                tv_acquire_wifi.visibility = View.GONE
                                tv_speed_up.visibility = View.VISIBLE
                                if (formatDate(0) == SPUtils.getInstance()
                                        .get("key_recharge_date", "")
                                ) {
                                    if (SPUtils.getInstance()
                                            .get("key_wifi_wljs", false)
                                    ) {
                                        fl_tips.visibility = View.GONE
                                    } else {
                                        fl_tips.visibility = View.VISIBLE
                                    }
                                } else {
                                    fl_tips.visibility = View.VISIBLE
                                }
                                // On mobile data the wifi-name view is reused for the carrier name
                                // reported by TelephonyManager.
                                val manager = Utils.getAppContext().applicationContext.getSystemService(
                                    Context.TELEPHONY_SERVICE
                                ) as TelephonyManager
                                tv_wifi_name.text = manager.networkOperatorName

                            }

                            else -> {
                            }
                        }
                    } else if (intent.getIntExtra(
                            WifiManager.EXTRA_WIFI_STATE,
                            0
                        ) == WifiManager.WIFI_STATE_DISABLED

                    ) {
                        // Wi-Fi turned off resets the card to the not-connected prompt without
                        // checking whether mobile data is active.
                        Log.e("XXXXXXXXXX", "wifi 断开")
                        tv_un_connect.visibility = View.VISIBLE
                        tv_wifi_name.visibility = View.GONE
                        tv_acquire_wifi.visibility = View.VISIBLE
                        tv_speed_up.visibility = View.GONE
                        fl_tips.visibility = View.GONE
                    }
                }


                ConnectivityManager.CONNECTIVITY_ACTION -> {
                    Log.e("XXXXXXXX", "监听网络时候连接成功")
                }
            }
        }
    }


    /**
     * Delivered on the main thread, so the views can be changed directly. Only events with code
     * 17021 act, and they run the same network check as the receiver's enabled branch without
     * first checking the Wi-Fi radio state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any?>) {
        if (event.code() == 17021) {
            when (NetUtils.isNetWorkState()) {
                NetType.NO_NET -> {
                    tv_un_connect.visibility = View.VISIBLE
                    tv_wifi_name.visibility = View.GONE
                    tv_acquire_wifi.visibility = View.VISIBLE
                    tv_speed_up.visibility = View.GONE
                    fl_tips.visibility = View.GONE
                }

                NetType.WIFI -> {
                    if (RxPermissions(this).isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                        && RxPermissions(this).isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
                    ) {
                        tv_un_connect.visibility = View.GONE
                        tv_wifi_name.visibility = View.VISIBLE
                        tv_acquire_wifi.visibility = View.GONE
                        tv_speed_up.visibility = View.VISIBLE
                        if (formatDate(0) == SPUtils.getInstance()
                                .get("key_recharge_date", "")
                        ) {
                            if (SPUtils.getInstance().get("key_wifi_wljs", false)) {
                                fl_tips.visibility = View.GONE
                            } else {
                                fl_tips.visibility = View.VISIBLE
                            }
                        } else {
                            fl_tips.visibility = View.VISIBLE
                        }
                        val wifiManager =
                            Utils.getAppContext().applicationContext.getSystemService(
                                Context.WIFI_SERVICE
                            ) as WifiManager
                        val info = wifiManager.connectionInfo
                        tv_wifi_name.text = info.ssid.replace("\"", "")
                    } else {
                        tv_un_connect.visibility = View.VISIBLE
                        tv_wifi_name.visibility = View.GONE
                        tv_acquire_wifi.visibility = View.VISIBLE
                        tv_speed_up.visibility = View.GONE
                        fl_tips.visibility = View.GONE
                    }

                }

                NetType.NET_4G -> {
                    tv_un_connect.visibility = View.GONE
                    tv_wifi_name.visibility = View.VISIBLE
                    tv_acquire_wifi.visibility = View.GONE
                    tv_speed_up.visibility = View.VISIBLE
                    if (formatDate(0) == SPUtils.getInstance()
                            .get("key_recharge_date", "")
                    ) {
                        if (SPUtils.getInstance()
                                .get("key_wifi_wljs", false)
                        ) {
                            fl_tips.visibility = View.GONE
                        } else {
                            fl_tips.visibility = View.VISIBLE
                        }
                    } else {
                        fl_tips.visibility = View.VISIBLE
                    }
                    val manager = Utils.getAppContext().applicationContext.getSystemService(
                        Context.TELEPHONY_SERVICE
                    ) as TelephonyManager
                    tv_wifi_name.text = manager.networkOperatorName
                }

                else -> {
                }
            }
        }


    }


    /**
     * 加载banner广告
     */
    fun loadBannerAd(
        context: Context,
        fl_banner: LinearLayout
    ) {
        // The banner width is the screen width less 17dp on each side. For example, on a 1080px
        // screen where dp2px scales by 3, 34dp is 102px, giving 978px, which is passed to the
        // loader as 326dp.
        val adWidth: Int = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(17F * 2)
        // The container's width is fixed before the request so that the ad is laid out at the same
        // width the loader is given.
        val params = fl_banner.layoutParams
        params.width = adWidth
        fl_banner.layoutParams = params

        // BannerAdListener shows the container on success and removes it from the layout on error.
        FeedAdLoader.loadFeedAd2(
            context,
            fl_banner,
            DensityUtils.px2dp(adWidth.toFloat()),
            0f,
            BannerAdListener(fl_banner)
        )
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The !! makes a null factory fail at once with NullPointerException instead of later
        // inside ViewModelProvider.
        return HomeModelFactory.getOrCreate(requireActivity().application)!!
    }

    override fun getBindingVariable(): Int {
        return 0
    }

    /**
     * Unregistering before super stops broadcasts before the synthetic views they update are torn
     * down.
     */
    override fun onDestroyView() {
        receiver.unregister()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver is also unregistered in onDestroyView. This pairs with the registrations
        // made in onVisibilityChanged.
        receiver.unregister()
    }

    companion object Factory {
        @JvmStatic
        fun newInstance(): Wifi5_1Fragment = Wifi5_1Fragment()
    }
}

/*
 * Drives a home screen that shows the current connection (Wi-Fi SSID, mobile operator or offline),
 * a scanned list of nearby Wi-Fi networks with feed ads mixed in, a row of daily check tiles and
 * reward bubbles fed by a server index call. The same render-network-then-scan routine runs from
 * four entry points: onFragmentVisible, the EventBus onEvent handler, the permission button and
 * the WifiStateReceiver, so a change to one copy usually has to go into the others. Daily tile
 * state lives in SPUtils keys that refreshStatus clears whenever the stored recharge date is not
 * today. initView must run first: it attaches the adapter, registers the receiver and starts the
 * version check that initViewObservable answers.
 */
package com.zaltavia.module_findyr.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.WifiIndexData
import com.zaltavia.frame.api.bean.WifiVideoData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.AnswerAwardByGReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.adapter.Wifi1InfoAdapter
import com.zaltavia.module_findyr.mvvm.factory.HomeModelFactory
import com.zaltavia.module_findyr.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_findyr.widget.Wifi1NewerAcquireDialog
import com.zaltavia.module_findyr.widget.Wifi1WithdrawMdzDialog
import com.zaltavia.module_findyr.widget.Wifi3NetQuestionDialog
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.NetUtils
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.Utils
import com.zaltavia.utils.WifiUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.UpdateDialog

import com.thanosfisherman.wifiutils.wifiScan.ScanResultsListener
import com.tbruyelle.rxpermissions2.RxPermissions
import app.config.event.EventMessage
import com.app.lib.core.navigation.ActivityStackManager
import app.config.observer.DataObserver
import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader
import ad.dialog.AwardDialog
import adconfig.AdConfig

import org.greenrobot.eventbus.Subscribe

import io.reactivex.functions.Consumer

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.ThreadMode

import java.util.Calendar

class Wifi1MainFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    /**
     * Timestamp in epoch milliseconds of the last feed-ad request that got through; only
     * loadFeedAds reads or writes it, as a 3000 ms throttle, despite the name.
     */
    var lastClickTime: Long = 0


    private var hasNewVersion = false

    /**
     * Single adapter shared by every scan callback; its list ends up holding ScanResult rows and
     * TTFeedAd items together, because loadFeedAds inserts ads into the same data list.
     */
    val adapter = Wifi1InfoAdapter(ArrayList())

    private var selectedIndex = 0

    /**
     * Lazy, so requireActivity() is not called until initView first touches the receiver; the
     * receiver then keeps the activity as its registration context until onDestroy unregisters it.
     */
    private val receiver by lazy { WifiStateReceiver(requireActivity()) }

    var pendingRetryCount = 0

    /**
     * Both location permissions are requested together; the visibility checks elsewhere treat the
     * scan list as allowed only when both are granted.
     */
    private val locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    override fun initData() {
        super.initData()
    }


    override fun getBindingVariable(): Int = 0


    /**
     * Runs each time the fragment becomes visible and rebuilds the whole screen from live state
     * rather than from cached fields, so returning from another screen always shows the current
     * network, tiles and scan list.
     */
    @SuppressLint("SetTextI18n")
    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        // refreshStatus comes first so the tiles and the server index call reflect today's stored
        // flags before the network section is redrawn.
        refreshStatus()
        StatusBarUtils.transparencyBar(requireActivity(), false)
        // needRefresh is a companion flag that other screens set; it is read once here and cleared
        // right after, so one flag set yields at most one extra full-screen video load.
        if (needRefresh) {
            loadVideoAd(false)
        }
        needRefresh = false

        // A null result from NetUtils leaves the connection section exactly as it was last drawn;
        // the three branches otherwise choose between the offline layout, Wi-Fi with the connected
        // icon, and mobile data without it.
        val netWorkState = NetUtils.isNetWorkState()
        if (netWorkState != null) {
            when (netWorkState) {
                NetUtils.NetType.NO_NET -> {
                    requireView().findViewById<LinearLayout>(R.id.ll_un_connect).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_connect).visibility = View.GONE
                    requireView().findViewById<FrameLayout>(R.id.fl_un_connect_btn).visibility = View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility = View.GONE
                    requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility = View.GONE
                }
                NetUtils.NetType.WIFI -> {
                    requireView().findViewById<LinearLayout>(R.id.ll_un_connect).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_connect).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_wifi_ylj).visibility = View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.fl_un_connect_btn).visibility = View.GONE
                    // key_wifi1_wljs chooses between the connect button and the speed-up button;
                    // initView writes false to it, so after each view creation the connect button
                    // shows until other code sets the key.
                    if (SPUtils.getInstance().get("key_wifi1_wljs",false)) {
                        requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility = View.GONE
                        requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility = View.VISIBLE
                        requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility = View.GONE
                    }
                    val context = Utils.getAppContext().applicationContext
                    val manager: WifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    // Android reports a UTF-8 SSID wrapped in double quotes, so the quotes are
                    // stripped before display; for example a reported "\"Home\"" is shown as Home.
                    val info: WifiInfo = manager.connectionInfo //获取连接信息
                    requireView().findViewById<TextView>(R.id.tv_wifi_name).setText(info.getSSID().replace("\"", ""))
                }
                NetUtils.NetType.NET_4G -> {
                    requireView().findViewById<LinearLayout>(R.id.ll_un_connect).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_connect).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_wifi_ylj).visibility = View.GONE
                    requireView().findViewById<FrameLayout>(R.id.fl_un_connect_btn).visibility = View.GONE
                    if (SPUtils.getInstance().get("key_wifi1_wljs",false)) {
                        requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility = View.GONE
                        requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility = View.VISIBLE
                        requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility = View.GONE
                    }
                    val context = Utils.getAppContext().applicationContext
                    // On mobile data the title shows the carrier name from TelephonyManager in
                    // place of an SSID.
                    val manager: TelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    requireView().findViewById<TextView>(R.id.tv_wifi_name).setText(manager.networkOperatorName)
                }
            }
        }
        // The nearby list needs both Wi-Fi switched on and both location permissions; otherwise
        // ll_permission is shown with a prompt and a button whose click handler (see initListener)
        // either requests permissions or opens Wi-Fi.
        if (WifiUtils.isWifiOpen()) {
            if (RxPermissions(this).isGranted(Manifest.permission.ACCESS_FINE_LOCATION) && RxPermissions(this).isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                requireView().findViewById<LinearLayout>(R.id.ll_permission).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.recycler).visibility = View.VISIBLE
                //wifi列表
                com.thanosfisherman.wifiutils.WifiUtils.withContext(requireContext()).scanWifi(object : ScanResultsListener {
                    override fun onScanResults(results: List<ScanResult>) {
                        // Entries with an empty SSID are dropped; the cast works because Kotlin's
                        // filter builds a new ArrayList, so results1 can be reordered without
                        // touching the scanner's list.
                        var results1 = results.filter { !TextUtils.isEmpty(it.SSID) } as MutableList<ScanResult>
                        val appContext = Utils.getAppContext().applicationContext
                        val manager: WifiManager = appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                        val connection = manager.connectionInfo
                        // Moves the currently connected network to the top: the stored SSID has
                        // its quotes stripped so it can equal the raw ScanResult SSID, and the
                        // loop breaks right after remove/add because continuing the for-each
                        // iterator over a modified list would throw
                        // ConcurrentModificationException.
                        for (item in results1) {
                            if (item.SSID == connection.ssid.replace("\"", "")) {
                                results1.remove(item)
                                results1.add(0, item)
                                break
                            }
                        }
                        // An empty scan leaves the adapter's previous rows in place and requests
                        // no ads.
                        if (results1.isNotEmpty()) {
                            requireView().findViewById<RecyclerView>(R.id.recycler).setFocusable(false);
                            requireView().findViewById<RecyclerView>(R.id.recycler).setFocusableInTouchMode(false);
                            // Feed ads are loaded only after the list is set, because loadFeedAds
                            // picks insertion points from adapter.data.size at the moment the ads
                            // arrive.
                            adapter.setList(results1)
                            //成功加载二级列表广告
                            loadFeedAds()
                        }
                    }
                }).start()
            } else {
                // Wi-Fi is on but a location permission is missing: the list is hidden and the
                // prompt button is relabelled as a permission request.
                requireView().findViewById<LinearLayout>(R.id.ll_permission).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tips).setText("需要开启定位权限，查看附近可用WIFI")
                requireView().findViewById<TextView>(R.id.tv_go_open_permission).setText("去授权定位")
                requireView().findViewById<RecyclerView>(R.id.recycler).visibility = View.GONE
            }
        } else {
            // Wi-Fi is off: the same prompt is relabelled so its click opens Wi-Fi instead.
            requireView().findViewById<LinearLayout>(R.id.ll_permission).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_tips).setText("打开WIFI，连接热点")
            requireView().findViewById<TextView>(R.id.tv_go_open_permission).setText("去开启")
            requireView().findViewById<RecyclerView>(R.id.recycler).visibility = View.GONE
        }
    }

    /**
     * Requests express feed ads sized to the list width and splices them into the Wi-Fi list at
     * fixed positions, at most one request every three seconds.
     */
    private fun loadFeedAds() {
        // Throttle: with lastClickTime = 8000 a call at 10000 sees 2000 ms and is dropped, while a
        // call at 11500 sees 3500 ms and proceeds; the four scan paths can fire close together,
        // and this keeps them from stacking requests.
        if (System.currentTimeMillis() - lastClickTime > 3000) {
            lastClickTime = System.currentTimeMillis()
            // Width is the screen width minus 34dp of margins, converted back to dp for the
            // loader; on a 1080px screen at density 3.0 that is 1080 - 102 = 978px, about 326dp.
            // Height 0f is passed as the second size.
            var width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
            // onError only logs; a failed load leaves the list without ads and the throttle
            // timestamp already updated, so no retry happens for three seconds.
            FeedAdLoader.loadExpressFeedAds(requireContext(), DensityUtils.px2dp(width.toFloat()), 0f, object : FeedAdLoader.FeedAdListCallback {
                override fun onError() {
                    Log.e("XXXXXXX", "error")
                    //失败
                }

                override fun onSuccess(ttFeedAds: List<TTFeedAd>) {
                    Log.e("XXXXXXXXXX", ttFeedAds.size.toString())
                    //成功
                    if (ttFeedAds.isNotEmpty()) {
                        // Ads go at indexes 2, 5 and 8 of the growing list, so each ad follows two
                        // network rows; each size check is taken once before inserting, and an ad
                        // is placed only if enough rows exist past its slot. Counts other than 1
                        // to 3 insert nothing.
                        when (ttFeedAds.size) {
                            1 -> {
                                // With one ad, more than two items are needed; with exactly two
                                // networks the ad is discarded rather than appended at the end.
                                if (adapter.data.size > 2) {
                                    adapter.addData(2, ttFeedAds[0])
                                }
                            }
                            2 -> {
                                // Example with seven networks: the ad at 2 gives eight items, then
                                // the ad at 5 lands after original networks 2 and 3, giving rows
                                // N0 N1 Ad N2 N3 Ad N4 N5 N6.
                                if (adapter.data.size > 5) {
                                    adapter.addData(2, ttFeedAds[0])
                                    adapter.addData(5, ttFeedAds[1])
                                } else if (adapter.data.size > 2) {
                                    adapter.addData(2, ttFeedAds[0])
                                }
                            }
                            // Three ads need more than eight items for all three slots; with six
                            // to eight items the third ad is dropped, and with three to five items
                            // only the first is used.
                            3 -> {
                                if (adapter.data.size > 8) {
                                    adapter.addData(2, ttFeedAds[0])
                                    adapter.addData(5, ttFeedAds[1])
                                    adapter.addData(8, ttFeedAds[2])
                                } else if (adapter.data.size > 5) {
                                    adapter.addData(2, ttFeedAds[0])
                                    adapter.addData(5, ttFeedAds[1])
                                } else if (adapter.data.size > 2) {
                                    adapter.addData(2, ttFeedAds[0])
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Starts a full-screen video ad load with AdConfig.sigmobAppKey; the loader's close callback
     * does nothing here, so no screen state depends on the video finishing.
     */
    private fun loadVideoAd(isVideo: Boolean) {
        val fullScreenVideoLoader = FullScreenVideoLoader()
        // A new FullScreenVideoLoader is built on every call, so each caller (visibility refresh,
        // initView, permission button) starts its own independent load.
        fullScreenVideoLoader.loadFullScreenVideo(requireContext(), AdConfig.sigmobAppKey, object : FullScreenVideoLoader.FullScreenVideoCallback {
            override fun onClose() {

            }

        })
    }


    /**
     * Wires the tile and button clicks; several handlers have empty bodies and currently do
     * nothing when tapped.
     */
    override fun initListener() {
        requireView().findViewById<LinearLayout>(R.id.ll_wlcs).setOnClickListener {
        }
        requireView().findViewById<LinearLayout>(R.id.ll_sjcc).setOnClickListener {
        }
        requireView().findViewById<LinearLayout>(R.id.ll_cwjc).setOnClickListener {
        }
        requireView().findViewById<FrameLayout>(R.id.fl_xhzq).setOnClickListener {
        }
        requireView().findViewById<FrameLayout>(R.id.fl_baobiao).setOnClickListener {
        }
        requireView().findViewById<FrameLayout>(R.id.fl_aqjc).setOnClickListener {
        }
        requireView().findViewById<FrameLayout>(R.id.fl_hdgl).setOnClickListener {
        }
        // Shown only in the offline layout; it asks WifiUtils to switch Wi-Fi on, and the later
        // WIFI_STATE_ENABLED broadcast is what redraws the screen.
        requireView().findViewById<FrameLayout>(R.id.fl_un_connect_btn).setOnClickListener {
            WifiUtils.openWifi(requireContext())
        }
        requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).setOnClickListener {
        }
        // One button serves both prompts set elsewhere: with Wi-Fi on it requests location
        // permission, otherwise it opens Wi-Fi; the label was already set to match by whichever
        // render path ran last.
        requireView().findViewById<TextView>(R.id.tv_go_open_permission).setOnClickListener {
            // The video ad load starts on every tap, before and regardless of which branch
            // follows.
            loadVideoAd(false)
            // RxPermissions.request emits a single Boolean that is true only when every permission
            // in the array was granted; a denial emits false and the prompt stays on screen
            // unchanged.
            if (WifiUtils.isWifiOpen()) {
                //wifi已经开启，申请定位权限
                RxPermissions(requireActivity()).request(*locationPermissions).subscribe(object : Consumer<Boolean> {
                    override fun accept(granted: Boolean?) {
                        // On grant the list is revealed and scanned right away, using the same
                        // filter, reorder and ad steps as onFragmentVisible, so a user who grants
                        // need not leave the screen to see networks.
                        if (granted!!) { //允许
                            requireView().findViewById<LinearLayout>(R.id.ll_permission).visibility = View.GONE
                            requireView().findViewById<RecyclerView>(R.id.recycler).visibility = View.VISIBLE
                            //wifi列表
                            com.thanosfisherman.wifiutils.WifiUtils.withContext(requireContext()).scanWifi(object : ScanResultsListener {
                                override fun onScanResults(results: List<ScanResult>) {
                                    var results1 = results.filter { !TextUtils.isEmpty(it.SSID) } as MutableList<ScanResult>
                                    val appContext = Utils.getAppContext().applicationContext
                                    val manager: WifiManager = appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                                    val connection = manager.connectionInfo
                                    for (item in results1) {
                                        if (item.SSID == connection.ssid.replace("\"", "")) {
                                            results1.remove(item)
                                            results1.add(0, item)
                                            break
                                        }
                                    }
                                    if (results1.isNotEmpty()) {
                                        requireView().findViewById<RecyclerView>(R.id.recycler).setFocusable(false);
                                        requireView().findViewById<RecyclerView>(R.id.recycler).setFocusableInTouchMode(false);
                                        adapter.setList(results1)
                                        //成功加载二级列表广告
                                        loadFeedAds()
                                    }
                                }
                            }).start()
                        }
                    }

                })
            } else {
                // Reached when Wi-Fi is off; the receiver's WIFI_STATE_ENABLED branch takes over
                // once the radio comes up.
                WifiUtils.openWifi(requireContext())
            }
        }

    }

    /**
     * Sets up the view once per view creation; the order matters because the receiver and the
     * version check both call back into the views and the adapter prepared here.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Both keys are overwritten on every view creation: the speed-up button state starts false
        // and skin_current_step is fixed at 2, whatever was stored before.
        SPUtils.getInstance().put("key_wifi1_wljs", false)
        SPUtils.getInstance().put("skin_current_step", 2)
        // The RecyclerView gets its layout manager and the shared adapter once here; the scan
        // callbacks later only replace the adapter's data.
        requireView().findViewById<RecyclerView>(R.id.recycler).apply {
            layoutManager = LinearLayoutManager(requireContext())
            // this@Wifi1MainFragment is required because inside apply a bare adapter would name
            // the RecyclerView's own adapter property and assign it to itself.
            adapter = this@Wifi1MainFragment.adapter
        }
        //加载信息
        refreshStatus()

        // key_wifi1_speed_up_step is set to true after a successful reward call in loadWifiIndex,
        // which switches the speed-up label to its follow-up text and hides the video icon.
        if (SPUtils.getInstance().get("key_wifi1_speed_up_step", false)) {
            requireView().findViewById<ImageView>(R.id.iv_video1).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_speed_up).setText("继续领" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b"))
        } else {
            requireView().findViewById<ImageView>(R.id.iv_video1).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_speed_up).setText("Wifi加速" + ReplaceLetterUtils.replaceText("hb_h") + ReplaceLetterUtils.replaceText("hb_b"))
        }
        //注册广播
        receiver.register()
        // Fires the version request whose answer arrives through updateVersionEvent, observed in
        // initViewObservable; the observer decides between the update dialog and the question
        // dialog.
        viewModel.requestUpdateVersion()
        // Together with onFragmentVisible, a first visible view may start more than one video
        // load; loadVideoAd keeps no shared loader, so the loads run independently.
        loadVideoAd(true)
        // R.id.fl_banner is looked up as a LinearLayout, so the layout must declare that view as a
        // LinearLayout or findViewById returns a view of the wrong type for this call.
        loadBanner(requireContext(), requireView().findViewById<LinearLayout>(R.id.fl_banner))
    }

    /**
     * Resizes the banner container to the list width and lets FeedAdLoader fill it with a single
     * feed ad; both callbacks are empty, so success and failure leave the container as the loader
     * left it.
     */
    fun loadBanner(context: Context, flBanner: LinearLayout) {
        // The width is set on the container before loading so it matches the width, in dp, that is
        // passed to the loader: screen width minus 34dp, as in loadFeedAds.
        var width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        var layoutParams1: ViewGroup.LayoutParams = flBanner.getLayoutParams();
        layoutParams1.width = width;
        flBanner.setLayoutParams(layoutParams1);
        FeedAdLoader.loadFeedAd2(context, flBanner, DensityUtils.px2dp(width.toFloat()), 0f, object : FeedAdLoader.SingleFeedAdCallback {
            override fun onError() {
                //失败
            }

            override fun onSuccess(ttFeedAd: TTFeedAd?) {
                //成功
            }
        })
    }

    /**
     * Answers the update check from initView: a newer server version_number shows UpdateDialog on
     * the top activity from ActivityStackManager, otherwise the daily network question dialog may
     * appear.
     */
    override fun initViewObservable() {
        viewModel.updateVersionEvent.observe(this, Observer { it ->
            if (it.version_number > AppInfoUtils.getVersionCode()) {
                hasNewVersion = true
                UpdateDialog.show(
                    ActivityStackManager.getInstance().currentActivity(), "发现新版本", it.version, it.version_number, it.content, "https://files.example/" + it.apk_url, it.update_type
                )
            } else {
                hasNewVersion = false

                // The question dialog is skipped only when key_wifi3_net_question_day equals today
                // and key_wifi3_net_question is true; a missing or different day shows it, and
                // this observer writes neither key.
                if (SPUtils.getInstance().get("key_wifi3_net_question_day", "") == formatDate(0)) {
                    if (!SPUtils.getInstance().get("key_wifi3_net_question", false)) {
                        Wifi3NetQuestionDialog.show(requireContext())
                    }
                } else {
                    Wifi3NetQuestionDialog.show(requireContext())
                }

            }
        })
    }

    /**
     * Unregisters the receiver in onDestroy, not onDestroyView, so broadcasts can arrive while the
     * view is gone; onReceive returns early in that case.
     */
    override fun onDestroy() {
        super.onDestroy()
        receiver.unregister()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wifi1_main
    }

    /**
     * Builds a date key as year.month.day with no zero padding for the day offset by dayAgo from
     * now; the value is added, so 0 gives today and a positive value moves forward.
     */
    private fun formatDate(dayAgo: Int): String {
        val cal = Calendar.getInstance()
        // Calendar.add rolls across month and year ends, so an offset from the last day of a month
        // gives the first day of the next one.
        cal.add(Calendar.DAY_OF_MONTH, dayAgo)
        val year = cal[Calendar.YEAR]
        // Calendar.MONTH counts from 0, hence the +1: for the ninth of January the key ends in
        // .1.9, never .01.09, and it must be compared only with keys written by the same method.
        val month = cal[Calendar.MONTH] + 1
        val day = cal[Calendar.DAY_OF_MONTH]
        return "$year.$month.$day"
    }

    /**
     * Starts the server index request and redraws the daily check tiles from SPUtils flags,
     * clearing those flags first whenever the stored recharge date is not today.
     */
    private fun refreshStatus() {
        // An empty token means no login, which selects the endpoint whose response hides the
        // withdraw bubble; any other token uses the full index call.
        if (TokenManager.token == "") {
            loadWifiIndexNoLogin()
        } else {
            loadWifiIndex()
        }
        // resetState is currently an empty hook, so it changes nothing before the tiles are
        // redrawn.
        resetState()
        // Flags count only for the day in key_recharge_date; this method never writes that key, so
        // until other code stores today's date every call takes the clearing branch.
        if (formatDate(0) == SPUtils.getInstance().get("key_recharge_date", "")) {

            if (SPUtils.getInstance().get("key_wifi1_xhzq", false)) {
                requireView().findViewById<TextView>(R.id.tv_xhzq_status).setText("强")
                requireView().findViewById<TextView>(R.id.tv_xhzq_status).setTextColor(Color.parseColor("#0D9B1C"))
            } else {
                requireView().findViewById<TextView>(R.id.tv_xhzq_status).setText("弱")
                requireView().findViewById<TextView>(R.id.tv_xhzq_status).setTextColor(Color.parseColor("#FF5501"))
            }

            if (SPUtils.getInstance().get("key_wifi1_baobiao", false)) {
                requireView().findViewById<FrameLayout>(R.id.fl_bb_xw).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_bb_aq).visibility = View.VISIBLE
            } else {
                requireView().findViewById<FrameLayout>(R.id.fl_bb_xw).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl_bb_aq).visibility = View.GONE
            }
            if (SPUtils.getInstance().get("key_wifi1_aqjc", false)) {
                requireView().findViewById<FrameLayout>(R.id.fl_aqjc_xw).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_aqjc_aq).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_aqjc_content).setTextColor(Color.parseColor("#0D9B1C"))
            } else {
                requireView().findViewById<FrameLayout>(R.id.fl_aqjc_xw).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl_aqjc_aq).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_aqjc_content).setTextColor(Color.parseColor("#FF5501"))
            }
            // The fifth tile shows its good state only when all five key_recharge flags are true;
            // any single false flag keeps the warning layout and the orange text.
            if (SPUtils.getInstance().get("key_recharge_pm", false) && SPUtils.getInstance().get("key_recharge_ly", false) && SPUtils.getInstance().get("key_recharge_mkf", false) && SPUtils.getInstance().get(
                    "key_recharge_wx", false
                ) && SPUtils.getInstance().get("key_recharge_gps", false)
            ) {
                requireView().findViewById<FrameLayout>(R.id.fl_hdgl_xw).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.fl_hdgl_aq).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_hdgl_content).setTextColor(Color.parseColor("#0D9B1C"))
            } else {
                requireView().findViewById<FrameLayout>(R.id.fl_hdgl_xw).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fl_hdgl_aq).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_hdgl_content).setTextColor(Color.parseColor("#FF5501"))
            }
        } else {
            // Clears all eight daily flags and draws every tile in its warning state, so on a new
            // day each check starts again from false.
            SPUtils.getInstance().put("key_wifi1_xhzq", false)
            SPUtils.getInstance().put("key_wifi1_baobiao", false)
            SPUtils.getInstance().put("key_wifi1_aqjc", false)
            SPUtils.getInstance().put("key_recharge_pm", false)
            SPUtils.getInstance().put("key_recharge_ly", false)
            SPUtils.getInstance().put("key_recharge_mkf", false)
            SPUtils.getInstance().put("key_recharge_wx", false)
            SPUtils.getInstance().put("key_recharge_gps", false)
            requireView().findViewById<TextView>(R.id.tv_xhzq_status).setText("弱")
            requireView().findViewById<TextView>(R.id.tv_xhzq_status).setTextColor(Color.parseColor("#FF5501"))
            requireView().findViewById<FrameLayout>(R.id.fl_bb_xw).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.fl_bb_aq).visibility = View.GONE

            requireView().findViewById<FrameLayout>(R.id.fl_aqjc_xw).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.fl_aqjc_aq).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_aqjc_content).setTextColor(Color.parseColor("#FF5501"))

            requireView().findViewById<FrameLayout>(R.id.fl_hdgl_xw).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.fl_hdgl_aq).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_hdgl_content).setTextColor(Color.parseColor("#FF5501"))
        }

    }

    /**
     * 首页数据
     */
    fun loadWifiIndex() {
        // Builds the shared request body from RetrofitManager's common params and signs it, then
        // fetches the index and uses the bubble flags to decide which reward entry to show.
        val params = RetrofitManager.getInstance().getParams(null)
        // The same params string is used for both the JSON body and the signature, so the server
        // can recompute the sign from the body it receives.
        val bRequest = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The sign is MD5 of the params text followed by its own length in decimal; for a body of
        // {} that is MD5 of {}2.
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getWifiIndex(sign, bRequest).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : DataObserver<RespDTO<BusDataDTO<WifiIndexData>>>() {

                override fun onNext(wifiIndexDataBusDataDTORespDTO: RespDTO<BusDataDTO<WifiIndexData>>) {
                    var b = wifiIndexDataBusDataDTORespDTO.data.busData
                    // ad_open is stored before the view check, so the connect-ad flag is still
                    // saved when the response arrives after the view is gone.
                    SPUtils.getInstance().put("key_wifi1_connect_ad", b.ad_open)
                    // Responses arrive asynchronously; when the view has been destroyed the method
                    // stops here instead of letting requireView throw.
                    if (this@Wifi1MainFragment.view == null) return
                    // With bubbles enabled, either hasWithdrawal or a stored key_wifi1_newer shows
                    // the withdraw entry fl_tx; otherwise the new-user entry ll_xrhb shows.
                    // Bubbles disabled hides both.
                    if (b.bubble_open) {//展示气泡
                        if (b.hasWithdrawal) {//有提现入口
                            requireView().findViewById<FrameLayout>(R.id.fl_tx).visibility = View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.ll_xrhb).visibility = View.GONE

                        } else {
                            if (SPUtils.getInstance().get("key_wifi1_newer", false)) {//拿完新人红包
                                requireView().findViewById<FrameLayout>(R.id.fl_tx).visibility = View.VISIBLE
                                requireView().findViewById<LinearLayout>(R.id.ll_xrhb).visibility = View.GONE
                            } else {//没有拿完新人红包
                                requireView().findViewById<FrameLayout>(R.id.fl_tx).visibility = View.GONE
                                requireView().findViewById<LinearLayout>(R.id.ll_xrhb).visibility = View.VISIBLE
                            }
                        }
                    } else {//不展示气泡
                        requireView().findViewById<FrameLayout>(R.id.fl_tx).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_xrhb).visibility = View.GONE
                    }

                    // Listeners are set again on every response and capture that response's
                    // busData b, so a tap always opens the dialog with the latest index data;
                    // tapping the new-user entry also marks it as taken.
                    requireView().findViewById<LinearLayout>(R.id.ll_xrhb).setOnClickListener(View.OnClickListener {
                        SPUtils.getInstance().put("key_wifi1_newer", true)
                        Wifi1NewerAcquireDialog.show(requireContext(), b)
                    })
                    // iv_video is hidden after every successful index response, whichever bubble
                    // branch ran.
                    requireView().findViewById<ImageView>(R.id.iv_video).visibility = View.GONE
                    // The withdraw dialog passes back mdzGive as text, which drives a second,
                    // separately signed reward request.
                    requireView().findViewById<FrameLayout>(R.id.fl_tx).setOnClickListener(View.OnClickListener {
                        Wifi1WithdrawMdzDialog.show(requireContext(), b, object : Wifi1WithdrawMdzDialog.ClickListener {
                            override fun click(mdzGive: String) {
                                //点我赚
                                var a: Int = (mdzGive.toDouble().toInt() + TokenManager.useID)
                                // mdzGive is parsed as a double and truncated to an Int; for
                                // mdzGive 12.7, useID 5 and appId 3, a is 17 and appIdCha is 17 +
                                // 3 + 100 = 120. A non-numeric appId makes parseInt throw
                                // NumberFormatException.
                                var appIdCha = a + Integer.parseInt(ConfigManager.appId) + 100
                                // The inner signature is MD5 of four concatenated decimal strings,
                                // truncated amount, useID, appId, useID again; with the values
                                // above that is MD5 of 12535.
                                val mSign = MD5Coder.encode(mdzGive.toDouble().toInt().toString() + TokenManager.useID.toString() + ConfigManager.appId + (TokenManager.useID).toString())
                                // The reward DTO carries the truncated amount, appIdCha and mSign,
                                // and the resulting params are then signed a second time the same
                                // way as the index request.
                                val params1 = RetrofitManager.getInstance().getParams(AnswerAwardByGReq(1, 1, mdzGive.toDouble().toInt(), appIdCha, mSign))
                                val bRequest1 = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params1)
                                val sign1 = MD5Coder.encode(params1 + params1.length)
                                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                    .getWifiVideo(sign1, bRequest1).compose(RxAdapter.schedulersTransformer())
                                    .compose(RxAdapter.exceptionTransformer())
                                    .subscribe(object : DataObserver<RespDTO<BusDataDTO<WifiVideoData>>>() {

                                        override fun onNext(wifiIndexDataBusDataDTORespDTO: RespDTO<BusDataDTO<WifiVideoData>>) {
                                            //完成一次加速步骤
                                            SPUtils.getInstance().put("key_wifi1_speed_up_step", true)
                                            // This b shadows the index data; the coin from the
                                            // reward response goes to AwardDialog with a
                                            // CompleteListener, after the speed-up step flag has
                                            // already been saved.
                                            var b = wifiIndexDataBusDataDTORespDTO.data.busData
                                            AwardDialog.showAwardDialog(requireContext(), b.coin, true, CompleteListener())
                                        }
                                    })
                            }
                        })
                    })
                }
            })
    }

    /**
     * 首页数据(未登录状态)
     */
    fun loadWifiIndexNoLogin() {
        // Same signing and body as loadWifiIndex but against the logged-out endpoint; there is no
        // view null check before the views are touched.
        val params = RetrofitManager.getInstance().getParams(null)
        val bRequest = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .getWifiIndexNoLogin(sign, bRequest).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : DataObserver<RespDTO<BusDataDTO<WifiIndexData>>>() {
                override fun onNext(wifiIndexDataBusDataDTORespDTO: RespDTO<BusDataDTO<WifiIndexData>>) {
                    var b = wifiIndexDataBusDataDTORespDTO.data.busData
                    // Logged out, an enabled bubble always shows the new-user entry and never the
                    // withdraw entry, regardless of stored flags.
                    SPUtils.getInstance().put("key_wifi1_connect_ad", b.ad_open)
                    if (b.bubble_open) {//展示气泡
                        requireView().findViewById<FrameLayout>(R.id.fl_tx).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_xrhb).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<FrameLayout>(R.id.fl_tx).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_xrhb).visibility = View.GONE
                    }
                    // The new-user entry is given an empty click handler here, replacing any
                    // listener set earlier by loadWifiIndex.
                    requireView().findViewById<LinearLayout>(R.id.ll_xrhb).setOnClickListener {
                    }
                }
            })
    }

    /**
     * EventBus delivers on the main thread, which the view updates below need; the subscriber only
     * receives events while this object is registered on the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        // Only event code 17021 is handled; it reruns the network render and Wi-Fi scan from
        // onFragmentVisible without refreshStatus, the status bar change or the video ad.
        when (event.getCode()) {
            17021 -> {
                // Identical three-way connection render to onFragmentVisible, so keep the two in
                // step when changing layouts or keys.
                val netWorkState = NetUtils.isNetWorkState()
                if (netWorkState != null) {
                    when (netWorkState) {
                        NetUtils.NetType.NO_NET -> {
                            requireView().findViewById<LinearLayout>(R.id.ll_un_connect).visibility = View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.ll_connect).visibility = View.GONE
                            requireView().findViewById<FrameLayout>(R.id.fl_un_connect_btn).visibility = View.VISIBLE
                            requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility = View.GONE
                            requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility = View.GONE
                        }
                        NetUtils.NetType.WIFI -> {
                            requireView().findViewById<LinearLayout>(R.id.ll_un_connect).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.ll_connect).visibility = View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.iv_wifi_ylj).visibility = View.VISIBLE
                            requireView().findViewById<FrameLayout>(R.id.fl_un_connect_btn).visibility = View.GONE
                            if (SPUtils.getInstance().get("key_wifi1_wljs", false)) {
                                requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility = View.GONE
                                requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility = View.VISIBLE
                            } else {
                                requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility = View.VISIBLE
                                requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility = View.GONE
                            }

                            val context = Utils.getAppContext().applicationContext
                            val manager: WifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                            val info: WifiInfo = manager.connectionInfo //获取连接信息
                            requireView().findViewById<TextView>(R.id.tv_wifi_name).setText(info.getSSID().replace("\"", ""))
                        }
                        NetUtils.NetType.NET_4G -> {
                            requireView().findViewById<LinearLayout>(R.id.ll_un_connect).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.ll_connect).visibility = View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.iv_wifi_ylj).visibility = View.GONE
                            requireView().findViewById<FrameLayout>(R.id.fl_un_connect_btn).visibility = View.GONE
                            if (SPUtils.getInstance().get("key_wifi1_wljs", false)) {
                                requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility = View.GONE
                                requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility = View.VISIBLE
                            } else {
                                requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility = View.VISIBLE
                                requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility = View.GONE
                            }
                            val context = Utils.getAppContext().applicationContext
                            val manager: TelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                            requireView().findViewById<TextView>(R.id.tv_wifi_name).setText(manager.networkOperatorName)
                        }
                    }
                }

                // Same permission gate and scan as onFragmentVisible, including the skip of empty
                // results and the feed-ad splice.
                if (WifiUtils.isWifiOpen()) {
                    if (RxPermissions(this).isGranted(Manifest.permission.ACCESS_FINE_LOCATION) && RxPermissions(this).isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        requireView().findViewById<LinearLayout>(R.id.ll_permission).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.recycler).visibility = View.VISIBLE
                        //wifi列表
                        com.thanosfisherman.wifiutils.WifiUtils.withContext(requireContext()).scanWifi(object : ScanResultsListener {
                            override fun onScanResults(results: List<ScanResult>) {
                                var results1 = results.filter { !TextUtils.isEmpty(it.SSID) } as MutableList<ScanResult>
                                val appContext = Utils.getAppContext().applicationContext
                                val manager: WifiManager = appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                                val connection = manager.connectionInfo
                                for (item in results1) {
                                    if (item.SSID == connection.ssid.replace("\"", "")) {
                                        results1.remove(item)
                                        results1.add(0, item)
                                        break
                                    }
                                }
                                if (results1.isNotEmpty()) {
                                    requireView().findViewById<RecyclerView>(R.id.recycler).setFocusable(false);
                                    requireView().findViewById<RecyclerView>(R.id.recycler).setFocusableInTouchMode(false);
                                    adapter.setList(results1)
                                    //成功加载二级列表广告
                                    loadFeedAds()
                                }
                            }
                        }).start()
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.ll_permission).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_tips).setText("需要开启定位权限，查看附近可用WIFI")
                        requireView().findViewById<TextView>(R.id.tv_go_open_permission).setText("去授权定位")
                        requireView().findViewById<RecyclerView>(R.id.recycler).visibility = View.GONE
                    }
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_permission).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_tips).setText("打开WIFI，连接热点")
                    requireView().findViewById<TextView>(R.id.tv_go_open_permission).setText("去开启")
                    requireView().findViewById<RecyclerView>(R.id.recycler).visibility = View.GONE
                }
            }

        }
    }

    /**
     * Hook called by refreshStatus before tiles are redrawn; it has no body, so adding logic here
     * changes every refresh.
     */
    fun resetState() {
    }

    /**
     * Inner class, so it reaches the fragment's views and adapter directly; it listens for scan
     * results, Wi-Fi radio changes and connectivity changes once register is called.
     */
    inner class WifiStateReceiver(val context: Context) : BroadcastReceiver() {

        /**
         * All three actions share one registration; calling register twice without unregister
         * would register the same receiver again on the activity context.
         */
        fun register() {
            context.registerReceiver(this, IntentFilter().apply {
                addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            })
        }

        /**
         * unregisterReceiver throws IllegalArgumentException if this receiver is not currently
         * registered, so it must pair with exactly one successful register.
         */
        fun unregister() {
            context.unregisterReceiver(this)
        }

        @SuppressLint("SetTextI18n")
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts can outlive the view, since unregistering waits until onDestroy; with no
            // view every action is ignored.
            if (this@Wifi1MainFragment.view == null) return
            when (intent.action) {
                WifiManager.SCAN_RESULTS_AVAILABLE_ACTION -> {
                }

                WifiManager.WIFI_STATE_CHANGED_ACTION -> {
                    // A missing extra yields 0, which is neither ENABLED nor DISABLED, so
                    // intermediate enabling and disabling states change nothing.
                    when (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)) {
                        WifiManager.WIFI_STATE_ENABLED -> {
                            Log.e("XXXXXXXXXX", "wifi 连接")
                            // Unlike the other paths, the permission row is decided before the
                            // connection state is redrawn, and the scan below starts even when
                            // location permission is missing.
                            if (RxPermissions(this@Wifi1MainFragment).isGranted(Manifest.permission.ACCESS_FINE_LOCATION) && RxPermissions(this@Wifi1MainFragment).isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                requireView().findViewById<LinearLayout>(R.id.ll_permission).visibility = View.GONE
                                requireView().findViewById<RecyclerView>(R.id.recycler).visibility = View.VISIBLE
                            } else {
                                requireView().findViewById<LinearLayout>(R.id.ll_permission).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tv_tips).setText("需要开启定位权限，查看附近可用WIFI")
                                requireView().findViewById<TextView>(R.id.tv_go_open_permission).setText("去授权定位")
                                requireView().findViewById<RecyclerView>(R.id.recycler).visibility = View.GONE
                            }

                            // Right after the radio turns on the connection may not exist yet, so
                            // this often takes the NO_NET or mobile branch until a later refresh.
                            val netWorkState = NetUtils.isNetWorkState()
                            if (netWorkState != null) {
                                when (netWorkState) {
                                    NetUtils.NetType.NO_NET -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_un_connect).visibility = View.VISIBLE
                                        requireView().findViewById<LinearLayout>(R.id.ll_connect).visibility = View.GONE
                                        requireView().findViewById<FrameLayout>(R.id.fl_un_connect_btn).visibility = View.VISIBLE
                                        requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility = View.GONE
                                        requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility = View.GONE
                                    }
                                    NetUtils.NetType.WIFI -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_un_connect).visibility = View.GONE
                                        requireView().findViewById<LinearLayout>(R.id.ll_connect).visibility = View.VISIBLE
                                        requireView().findViewById<ImageView>(R.id.iv_wifi_ylj).visibility = View.VISIBLE
                                        requireView().findViewById<FrameLayout>(R.id.fl_un_connect_btn).visibility = View.GONE
                                        if (SPUtils.getInstance().get("key_wifi1_wljs",false)) {
                                            requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility = View.GONE
                                            requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility = View.VISIBLE
                                        } else {
                                            requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility = View.VISIBLE
                                            requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility = View.GONE
                                        }
                                        val context = Utils.getAppContext().applicationContext
                                        val manager: WifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                                        val info: WifiInfo = manager.connectionInfo //获取连接信息
                                        requireView().findViewById<TextView>(R.id.tv_wifi_name).setText(info.getSSID().replace("\"", ""))
                                    }
                                    NetUtils.NetType.NET_4G -> {
                                        requireView().findViewById<LinearLayout>(R.id.ll_un_connect).visibility = View.GONE
                                        requireView().findViewById<LinearLayout>(R.id.ll_connect).visibility = View.VISIBLE
                                        requireView().findViewById<ImageView>(R.id.iv_wifi_ylj).visibility = View.GONE
                                        requireView().findViewById<FrameLayout>(R.id.fl_un_connect_btn).visibility = View.GONE
                                        if (SPUtils.getInstance().get("key_wifi1_wljs",false)) {
                                            requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility = View.GONE
                                            requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility = View.VISIBLE
                                        } else {
                                            requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility = View.VISIBLE
                                            requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility = View.GONE
                                        }
                                        val context = Utils.getAppContext().applicationContext
                                        val manager: TelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                                        requireView().findViewById<TextView>(R.id.tv_wifi_name).setText(manager.networkOperatorName)
                                    }
                                }
                            }
                            // Scans on Wi-Fi enable with the same filter and reorder as the other
                            // paths.
                            com.thanosfisherman.wifiutils.WifiUtils.withContext(requireContext()).scanWifi(object : ScanResultsListener {
                                override fun onScanResults(results: List<ScanResult>) {
                                    var results1 = results.filter { !TextUtils.isEmpty(it.SSID) } as MutableList<ScanResult>
                                    val appContext = Utils.getAppContext().applicationContext
                                    val manager: WifiManager = appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                                    val connection = manager.connectionInfo
                                    for (item in results1) {
                                        if (item.SSID == connection.ssid.replace("\"", "")) {
                                            results1.remove(item)
                                            results1.add(0, item)
                                            break
                                        }
                                    }
                                    // Unlike the other scan callbacks, this one passes the list to
                                    // the adapter and asks for ads even when it is empty,
                                    // replacing rows from a previous scan.
                                    requireView().findViewById<RecyclerView>(R.id.recycler).setFocusable(false);
                                    requireView().findViewById<RecyclerView>(R.id.recycler).setFocusableInTouchMode(false);
                                    adapter.setList(results1)
                                    //成功加载二级列表广告
                                    loadFeedAds()
                                }
                            }).start()
                        }
                        // Radio off: offline layout plus the open-Wi-Fi prompt, matching the
                        // NO_NET and Wi-Fi-off branches of the other render paths.
                        WifiManager.WIFI_STATE_DISABLED -> { //"wifi 断开"
                            Log.e("XXXXXXXXXX", "wifi 断开")
                            requireView().findViewById<LinearLayout>(R.id.ll_un_connect).visibility = View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.ll_connect).visibility = View.GONE
                            requireView().findViewById<FrameLayout>(R.id.fl_un_connect_btn).visibility = View.VISIBLE
                            requireView().findViewById<FrameLayout>(R.id.fl_connect_btn).visibility = View.GONE
                            requireView().findViewById<FrameLayout>(R.id.fl_speed_up_btn).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.ll_permission).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_tips).setText("打开WIFI，连接热点")
                            requireView().findViewById<TextView>(R.id.tv_go_open_permission).setText("去开启")
                            requireView().findViewById<RecyclerView>(R.id.recycler).visibility = View.GONE
                        }
                    }
                }
                // Connectivity changes are only logged; the screen redraw relies on the Wi-Fi
                // state branch, on onEvent and on onFragmentVisible.
                ConnectivityManager.CONNECTIVITY_ACTION -> {
                    Log.e("XXXXXXXX", "监听网络时候连接成功")
                }
            }
        }
    }

    companion object {
        //刷新状态判断
        @JvmField var needRefresh = false

        /**
         * Reads the shared flag without clearing it; only onFragmentVisible resets it.
         */
        fun isNeedRefresh(): Boolean {
            return needRefresh
        }


        /**
         * this.needRefresh names the companion's field, which the parameter of the same name
         * otherwise shadows.
         */
        fun setNeedRefresh(needRefresh: Boolean) {
            this.needRefresh = needRefresh
        }
        /**
         * setRefresh and setBackFromFinish are aliases; both end in setNeedRefresh, so either one
         * makes the next onFragmentVisible load a video ad.
         */
        fun setRefresh(b: Boolean) = setNeedRefresh(b)
        fun setBackFromFinish(b: Boolean) = setNeedRefresh(b)

        /**
         * Static factory for Java callers; it passes no arguments, so the fragment needs no
         * bundle.
         */
        @JvmStatic
        fun newInstance(): Wifi1MainFragment {
            return Wifi1MainFragment()
        }
    }

    /**
     * Tells the base class which ViewModel type to create with the factory below.
     */
    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    /**
     * The !! throws NullPointerException if getOrCreate returns null; the factory is built from
     * the activity's application, so requireActivity must succeed when this runs.
     */
    override fun createViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getOrCreate(requireActivity().application)!!
    }
}

/*
 * Drives a WiFi home screen: it shows the current network name, up to three nearby networks, a
 * four-page pager that turns by itself with indicator dots, status text for several tool tiles,
 * and ad and reward entry points fed by a server index call. initView builds the dots, pager, list
 * adapter and banner, starts the carousel thread and calls refreshStatus, then asks the view model
 * for the latest version, whose result initData observes. onFragmentVisible runs refreshStatus
 * again, may show a full-screen video, and registers the WiFi broadcast receiver once. The
 * receiver, the EventBus handler and several click handlers each repeat the same routine: check
 * location permission, scan, move the connected network to the front and show at most three.
 * Teardown is split: onDestroyView stops the carousel thread and onDestroy unregisters the
 * receiver.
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
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.WifiIndexData
import com.zaltavia.frame.api.bean.WifiVideoData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.AnswerAwardByGReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.adapter.MyFrageStatePagerAdapter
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
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.Utils
import com.zaltavia.utils.WifiUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.UpdateDialog

import com.thanosfisherman.wifiutils.wifiScan.ScanResultsListener
import com.tbruyelle.rxpermissions2.RxPermissions
import app.config.observer.DataObserver
import com.app.lib.core.navigation.ActivityStackManager
import app.config.router.ActivityNavigator
import app.coroutine.MainThread
import app.config.event.EventMessage
import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader
import ad.dialog.AwardDialog
import adconfig.AdConfig

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import okhttp3.MediaType
import okhttp3.RequestBody

import java.util.Calendar

/**
 * Uses the layout-id variant of BaseMvvmFragment with HomeViewModel. Every view is looked up with
 * requireView() rather than through the binding, so any method that touches views may only run
 * while the fragment's view exists.
 */
class Wifi4MainFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {

    /**
     * Loop condition of the carousel thread. It is written from the background thread (set true)
     * and from the main thread (set false in onDestroyView), so it is volatile to keep both
     * threads seeing the latest value.
     */
    @Volatile
    var carouselRunning: Boolean = false
    /**
     * The thread that owns the carousel loop. The loop exits as soon as this stops pointing at the
     * running thread, so clearing it or replacing it ends an older loop even if carouselRunning is
     * true again.
     */
    @Volatile
    private var carouselThread: Thread? = null
    /**
     * Guards the receiver so it is registered at most once per fragment instance.
     * onFragmentVisible sets it and onDestroy clears it; without it, each visibility change would
     * register the same receiver again.
     */
    private var receiverRegistered: Boolean = false
    /**
     * One indicator per pager page, filled by initDots. onPageSelected indexes into it with the
     * page position, so its size must match the four pages added in initView.
     */
    private var dots: Array<ImageView?>? = null
    private var currentDot: ImageView? = null
    /**
     * Set to the wall-clock time in milliseconds when a full-screen video is shown through
     * showAd(false); calls with record = true leave it unchanged.
     */
    var lastAdShowTime: Long = 0L

    /**
     * Chooses in initData between showing the question dialog and opening the exception screen. It
     * is private and no code in this class assigns it, so it stays true.
     */
    private var netQuestionEnabled: Boolean = true

    /**
     * Shared by every scan callback. Each one replaces the list through setList with at most three
     * results, so the adapter always shows the outcome of the most recent scan that got that far.
     */
    val wifiListAdapter: Wifi1InfoAdapter = Wifi1InfoAdapter(ArrayList())

    /**
     * Both location permissions are requested together, and each permission check in this class
     * requires both to be granted before scan results are shown.
     */
    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    private var updateAvailable: Boolean = false
    private var pendingIndex: Int = 0
    /**
     * Builds four dot views and adds them to the guide_ll_point container. The first dot starts
     * selected to match page 0 of the pager. This must run before the pager's page listener fires,
     * because that listener dereferences dots with !!.
     */
    private fun initDots() {
        // Stores the container in the dotsContainer field declared further down, and the loop
        // below adds the dots to that field.
        dotsContainer = requireView().findViewById(R.id.guide_ll_point)
        //初始化导航小圆点
        dots = arrayOfNulls<ImageView>(4)
        for (i in 0 until 4) {
            currentDot = ImageView(requireContext())
            // LinearLayout.LayoutParams takes raw pixels, so each dot is 18 by 18 px with 5 px
            // side margins whatever the screen density.
            val params = LinearLayout.LayoutParams(
                18,
                18
            )
            params.setMargins(5, 0, 5, 0)
            currentDot!!.layoutParams = params
            currentDot!!.setPadding(50, 0, 50, 0)
            dots!![i] = currentDot
            // Only index 0 gets the selected drawable. For i from 1 to 3 the unselected one is
            // used, so exactly one dot is highlighted at start.
            if (i == 0) {
                //默认选择第一个点
                currentDot!!.setBackgroundResource(R.drawable.wifi4_main_circle_selected)
            } else {
                currentDot!!.setBackgroundResource(R.drawable.wifi4_main_circle_unselected)
            }
            dotsContainer!!.addView(dots!![i])
        }
    }

    /**
     * newInstance builds a plain instance with no arguments. The shouldRefresh flag lives in the
     * companion, so it is shared by every instance of this fragment in the process and can be set
     * from other screens before this one becomes visible.
     */
    companion object {
        @JvmStatic
        fun newInstance(): Wifi4MainFragment {
            return Wifi4MainFragment()
        }

        private var shouldRefresh = false

        /**
         * Sets the process-wide flag that onFragmentVisible reads once and then clears. A true
         * value makes the next visibility show a full-screen video.
         */
        fun setShouldRefresh(shouldRefresh: Boolean) {
            this.shouldRefresh = shouldRefresh
        }
        /**
         * The four setters below are aliases. Each one forwards to setShouldRefresh with the same
         * value, so they all set the one shared flag.
         */
        fun setNeedRefresh(b: Boolean) = setShouldRefresh(b)
        fun setRefresh(b: Boolean) = setShouldRefresh(b)
        fun setBackFromResult(b: Boolean) = setShouldRefresh(b)
        fun setBackPressed(b: Boolean) = setShouldRefresh(b)

        /**
         * Read only by onFragmentVisible, which resets the flag to false right after reading it,
         * so a single true value causes at most one video.
         */
        fun isShouldRefresh(): Boolean {
            return shouldRefresh
        }
    }

    /**
     * Loads and shows a full-screen video through FullScreenVideoLoader with the app key from
     * AdConfig. record decides only whether the show time is stored: initView passes true and the
     * button and visibility paths pass false. Close and failure callbacks do nothing, so no caller
     * is told how the video ended.
     */
    private fun showAd(record: Boolean) {
        FullScreenVideoLoader().loadFullScreenVideo(
            requireContext(),
            AdConfig.sigmobAppKey,
            object : FullScreenVideoLoader.FullScreenVideoCallback {
                // Runs when the video is shown. The time is stored only when record is false, so
                // the video started from initView never updates lastAdShowTime.
                override fun onAdShow() {
                    if (!record) {
                        lastAdShowTime = System.currentTimeMillis()
                    }
                }

                override fun onClose() {

                }

                override fun onFail() {

                }

            })
    }

    /**
     * Listens for WiFi scan, WiFi state and connectivity broadcasts and updates this fragment's
     * views. As an inner class it reaches the fragment through this@Wifi4MainFragment. It is
     * registered on the context given to it, which is the activity (see the receiver property).
     */
    inner class WifiStateReceiver(val context: Context) : BroadcastReceiver() {
        /**
         * Registers for three actions. Only WIFI_STATE_CHANGED_ACTION leads to UI work in
         * onReceive; the other two are matched there but only log or do nothing.
         */
        fun registerReceiver() {
            val filter = IntentFilter().apply {
                addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            }
            context.registerReceiver(this, filter)
        }

        /**
         * Unregistering a receiver that is not registered throws IllegalArgumentException, so
         * callers must pair this with a successful registerReceiver; onDestroy does this through
         * the receiverRegistered flag.
         */
        fun unregisterReceiver() {
            context.unregisterReceiver(this)
        }

        @SuppressLint("SetTextI18n")
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
            }
            if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) { //wifi打开与否
                // A missing EXTRA_WIFI_STATE reads as 0. Only the ENABLED and DISABLED states are
                // handled below; any other value changes nothing.
                val wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                // The receiver is registered on the activity and stays registered until onDestroy,
                // so broadcasts can arrive while this fragment has no view. Returning here keeps
                // the requireView calls below from throwing.
                if (view == null) return
                // With WiFi on, the permission panel and the list depend on location permission.
                // When both permissions are granted the list and "more" link are shown; otherwise
                // the panel is shown with the permission prompt text.
                if (wifistate == WifiManager.WIFI_STATE_ENABLED) {
                    Log.e("XXXXXXXXXX", "wifi 连接");
                    //wifi连接
                    if (RxPermissions(this@Wifi4MainFragment).isGranted(Manifest.permission.ACCESS_FINE_LOCATION) &&
                        RxPermissions(this@Wifi4MainFragment).isGranted(
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    ) {
                        requireView().findViewById<LinearLayout>(R.id.ll_permission)
                            .visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_more_connect).visibility =
                            View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recycler).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.ll_permission)
                            .visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_tips).text = "开启定位权限查看附近可用WiFi"
                        requireView().findViewById<TextView>(R.id.tv_go_open_permission).text =
                            "去授权定位"
                        requireView().findViewById<TextView>(R.id.tv_more_connect).visibility =
                            View.GONE
                        requireView().findViewById<RecyclerView>(R.id.recycler).visibility =
                            View.GONE
                    }
                    // Shows the network label from NetUtils' current network type. WiFi shows the
                    // SSID only when location permission is held, mobile data shows the carrier
                    // name, and no network shows the unconnected label. Any other type leaves the
                    // labels as they were.
                    when (NetUtils.isNetWorkState()) {
                        NetUtils.NetType.WIFI -> {
                            //wifi 网路
                            if (RxPermissions(this@Wifi4MainFragment).isGranted(Manifest.permission.ACCESS_FINE_LOCATION) &&
                                RxPermissions(this@Wifi4MainFragment).isGranted(
                                    Manifest.permission.ACCESS_COARSE_LOCATION
                                )
                            ) {
                                requireView().findViewById<TextView>(R.id.tv_un_connect).visibility =
                                    View.GONE
                                requireView().findViewById<TextView>(R.id.tv_wifi_name).visibility =
                                    View.VISIBLE
                                val wifiManager =
                                    Utils.getAppContext().applicationContext.getSystemService(
                                        Context.WIFI_SERVICE
                                    ) as WifiManager
                                // WifiInfo.ssid comes wrapped in double quotes when the name is
                                // valid UTF-8, so the quotes are stripped before display;
                                // "\"Home\"" becomes "Home".
                                val wifiInfo = wifiManager.connectionInfo
                                requireView().findViewById<TextView>(R.id.tv_wifi_name).text =
                                    wifiInfo.ssid.replace("\"", "")


                            } else {
                                //未授权 无法联网
                                requireView().findViewById<TextView>(R.id.tv_un_connect).visibility =
                                    View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tv_wifi_name).visibility =
                                    View.GONE
                            }

                        }
                        NetUtils.NetType.NET_4G -> {
                            requireView().findViewById<TextView>(R.id.tv_un_connect).visibility =
                                View.GONE

                            requireView().findViewById<TextView>(R.id.tv_wifi_name).visibility =
                                View.VISIBLE
                            // On mobile data the same label shows the network operator name from
                            // TelephonyManager instead of an SSID.
                            val tm =
                                (Utils.getAppContext().applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as
                                        TelephonyManager)
                            //获取网络运营商名字
                            requireView().findViewById<TextView>(R.id.tv_wifi_name).text =
                                tm.getNetworkOperatorName()
                        }
                        NetUtils.NetType.NO_NET -> {
                            //无网络
                            requireView().findViewById<TextView>(R.id.tv_un_connect).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_wifi_name).visibility =
                                View.GONE
                        }
                        else -> {
                        }
                    }
                    // Starts a scan even when location permission is missing. The callback does no
                    // permission check of its own, so it relies on the panel logic above to hide
                    // the list in that case.
                    com.thanosfisherman.wifiutils.WifiUtils.withContext(requireContext()).scanWifi(object : ScanResultsListener {
                        override fun onScanResults(allScanResult: List<ScanResult>) {
                            // Hidden networks report an empty SSID; they are dropped before
                            // ranking so they never take one of the three visible slots.
                            val list =
                                allScanResult.filter { !TextUtils.isEmpty(it.SSID) }.toMutableList()
                            val wifiMgr =
                                Utils.getAppContext().applicationContext
                                    .getSystemService(Context.WIFI_SERVICE) as WifiManager
                            val wifiInfo: WifiInfo = wifiMgr.connectionInfo
                            // Moves the connected network to the front. The loop breaks right
                            // after changing the list, because continuing a for-each over a list
                            // that was just modified would throw ConcurrentModificationException.
                            // Example: [A, B, Home] with Home connected becomes [Home, A, B].
                            for (scanResult in list) {
                                if (scanResult.SSID == wifiInfo.ssid.replace("\"", "")) {
                                    // found it
                                    list.remove(scanResult)
                                    list.add(0, scanResult)
                                    break
                                }
                            }
                            // Focus is turned off on the RecyclerView so that it does not take
                            // focus from the views around it when it is filled.
                            requireView().findViewById<RecyclerView>(R.id.recycler)
                                .isFocusable = false
                            requireView().findViewById<RecyclerView>(R.id.recycler)
                                .isFocusableInTouchMode = false
                            // Caps the list at three items. Unlike the click and event paths, this
                            // one has no isNotEmpty check, so an empty scan clears the adapter.
                            // subList returns a view backed by list, not a copy.
                            if (list.size > 3) {
                                wifiListAdapter.setList(list.subList(0, 3))
                            } else {
                                wifiListAdapter.setList(list)
                            }
                        }

                    }).start()
                } else if (wifistate == WifiManager.WIFI_STATE_DISABLED) {
                    // WiFi off: shows the unconnected label and swaps the permission panel to the
                    // "turn on WiFi" prompt, and hides the list and the "more" link, whatever the
                    // permission state.
                    Log.e("XXXXXXXXXX", "wifi 断开");
                    //wifi断开
                    requireView().findViewById<TextView>(R.id.tv_un_connect).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_wifi_name).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_permission).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_tips).text = "打开WIFI，连接热点"
                    requireView().findViewById<TextView>(R.id.tv_go_open_permission).text = "去开启"
                    requireView().findViewById<RecyclerView>(R.id.recycler).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_more_connect).visibility =
                        View.GONE
                }
            }
            // Connectivity changes are only logged here. The matching UI update for network
            // changes is done in onEvent when event code 17021 arrives.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                //网络连接变化
                Log.e("XXXXXXXX", "监听网络时候连接成功")
            }

        }
    }


    /**
     * Created on first access with the activity as context, so registration lives on the activity
     * rather than the fragment. requireActivity() throws if the fragment is not attached at that
     * moment.
     */
    private val receiver by lazy {
        WifiStateReceiver(requireActivity())
    }

    /**
     * Returns today's date shifted by addDays as year.month.day with no zero padding. Calendar
     * months are zero-based, hence the + 1, so month index 0 prints as 1. The output is compared
     * as a string with stored values, so anything written to those keys must use the same format.
     */
    private fun formatDate(addDays: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, addDays)
        return ("${calendar.get(Calendar.YEAR)}.${calendar.get(Calendar.MONTH) + 1}.${calendar.get(Calendar.DATE)}")
    }

    /**
     * Parent for the indicator dots, assigned in initDots.
     */
    private var dotsContainer: ViewGroup? = null

    /**
     * Reloads the server index (logged-in or guest), then fills the tool tiles from stored flags.
     * Tiles keep their stored state only when key_recharge_date equals today's formatDate string.
     * On any other day all eight flags are reset to false and every tile shows its warning state,
     * so flags last at most until the date stops matching.
     */
    private fun refreshStatus() {
        // An empty token string selects the guest index request; any other value uses the
        // logged-in request, which also wires up the withdraw and reward flow.
        if (TokenManager.token == "") {
            loadWifiIndexNoLogin()
        } else {
            loadWifiIndex()
        }
        loadExtraData()
        // Plain string equality. A missing key returns "" and never equals a formatted date, so a
        // first run takes the reset branch.
        val todayRecharged = formatDate(0) == SPUtils.getInstance()
            .get("key_recharge_date", "")
        // Each pair below shows a neutral grey message when its flag is true and an orange prompt
        // when it is false. Some pairs also show or hide an icon or a "wait" label.
        if (todayRecharged) {
            if (SPUtils.getInstance().get("key_wifi3_fpj", false)) {
                requireView().findViewById<TextView>(R.id.tv_fpj_tips).text = "安全模式已开启"
                requireView().findViewById<TextView>(R.id.tv_fpj_tips)
                    .setTextColor(Color.parseColor("#807C79"))
            } else {
                requireView().findViewById<TextView>(R.id.tv_fpj_tips).text = "密码存在泄露风险"
                requireView().findViewById<TextView>(R.id.tv_fpj_tips)
                    .setTextColor(Color.parseColor("#FF7F1E"))
            }

            if (SPUtils.getInstance().get("key_wifi1_baobiao", false)) {
                requireView().findViewById<TextView>(R.id.tv_wfbb_tips).text = "已开启"
                requireView().findViewById<TextView>(R.id.tv_wfbb_tips)
                    .setTextColor(Color.parseColor("#807C79"))
                requireView().findViewById<TextView>(R.id.tv_wfbb_tips_icon).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_wfbb_tips).text = "保护网络使用安全"
                requireView().findViewById<TextView>(R.id.tv_wfbb_tips)
                    .setTextColor(Color.parseColor("#FF7F1E"))
                requireView().findViewById<TextView>(R.id.tv_wfbb_tips_icon).visibility =
                    View.VISIBLE
            }

            if (SPUtils.getInstance().get("key_wifi3_cwjc", false)) {
                requireView().findViewById<TextView>(R.id.tv_fcw_tips).text = "暂未发现异常"
                requireView().findViewById<TextView>(R.id.tv_fcw_tips)
                    .setTextColor(Color.parseColor("#807C79"))
                requireView().findViewById<TextView>(R.id.tv_fcw_tips_icon).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_fcw_tips).text = "开启后网络更流畅"
                requireView().findViewById<TextView>(R.id.tv_fcw_tips)
                    .setTextColor(Color.parseColor("#FF7F1E"))
                requireView().findViewById<TextView>(R.id.tv_fcw_tips_icon).visibility =
                    View.VISIBLE
            }

            if (SPUtils.getInstance().get("key_wifi1_xhzq", false)) {
                requireView().findViewById<TextView>(R.id.tv_xxzq_tips).text = "信号强度: 良好"
                requireView().findViewById<TextView>(R.id.tv_xxzq_tips)
                    .setTextColor(Color.parseColor("#807C79"))
                requireView().findViewById<TextView>(R.id.tv_xxzq_tips_icon).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_xxzq_tips).text = "信号强度: 不稳定"
                requireView().findViewById<TextView>(R.id.tv_xxzq_tips)
                    .setTextColor(Color.parseColor("#FF7F1E"))
                requireView().findViewById<TextView>(R.id.tv_xxzq_tips_icon).visibility =
                    View.VISIBLE
            }


            if (SPUtils.getInstance().get("key_wifi3_lljk", false)) {
                requireView().findViewById<TextView>(R.id.tv_lljc_wait).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_lljc).text = "未发现风险"
            } else {
                requireView().findViewById<TextView>(R.id.tv_lljc_wait).visibility = View.VISIBLE
                // When this flag is false the count shown is picked at random from 5 to 15
                // inclusive, so it can change on every refresh.
                requireView().findViewById<TextView>(R.id.tv_lljc).text =
                    "${(5..15).random()}个异常应用"
            }


            if (SPUtils.getInstance().get("key_wifi3_zhaq", false)) {
                requireView().findViewById<TextView>(R.id.tv_zfaq).text = "未发现风险"
            } else {
                requireView().findViewById<TextView>(R.id.tv_zfaq).text = "存在支付漏洞"
            }

            if (SPUtils.getInstance().get("key_wifi3_wlhd", false)) {
                requireView().findViewById<TextView>(R.id.tv_wlhd_wait).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_wlhd).text = "耗电正常"
            } else {
                requireView().findViewById<TextView>(R.id.tv_wlhd_wait).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_wlhd).text = "存在异常耗电"
            }

            if (SPUtils.getInstance().get("key_wifi3_sjjs", false)) {
                requireView().findViewById<TextView>(R.id.tv_sjjs).text = "不需要清理"
            } else {
                requireView().findViewById<TextView>(R.id.tv_sjjs).text = "释放大量内存"
            }
        } else {
            // Not today: clears every per-day flag first so the next refresh on the same day
            // starts from false, then writes the warning text for each tile directly.
            SPUtils.getInstance().put("key_wifi3_fpj", false)
            SPUtils.getInstance().put("key_wifi1_baobiao", false)
            SPUtils.getInstance().put("key_wifi3_cwjc", false)
            SPUtils.getInstance().put("key_wifi1_xhzq", false)
            SPUtils.getInstance().put("key_wifi3_lljk", false)
            SPUtils.getInstance().put("key_wifi3_zhaq", false)
            SPUtils.getInstance().put("key_wifi3_wlhd", false)
            SPUtils.getInstance().put("key_wifi3_sjjs", false)
            requireView().findViewById<TextView>(R.id.tv_fpj_tips).text = "密码存在泄露风险"
            requireView().findViewById<TextView>(R.id.tv_fpj_tips)
                .setTextColor(Color.parseColor("#FF7F1E"))

            requireView().findViewById<TextView>(R.id.tv_wfbb_tips).text = "保护网络使用安全"
            requireView().findViewById<TextView>(R.id.tv_wfbb_tips)
                .setTextColor(Color.parseColor("#FF7F1E"))
            requireView().findViewById<TextView>(R.id.tv_wfbb_tips_icon).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.tv_fcw_tips).text = "开启后网络更流畅"
            requireView().findViewById<TextView>(R.id.tv_fcw_tips)
                .setTextColor(Color.parseColor("#FF7F1E"))
            requireView().findViewById<TextView>(R.id.tv_fcw_tips_icon).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.tv_xxzq_tips).text = "信号强度: 不稳定"
            requireView().findViewById<TextView>(R.id.tv_xxzq_tips)
                .setTextColor(Color.parseColor("#FF7F1E"))
            requireView().findViewById<TextView>(R.id.tv_xxzq_tips_icon).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.tv_lljc_wait).visibility = View.VISIBLE
            // Same random 5 to 15 count as the same-day branch.
            requireView().findViewById<TextView>(R.id.tv_lljc).text =
                "${(5..15).random()}个异常应用"
            requireView().findViewById<TextView>(R.id.tv_zfaq).text = "存在支付漏洞"

            requireView().findViewById<TextView>(R.id.tv_wlhd_wait).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_wlhd).text = "存在异常耗电"

            requireView().findViewById<TextView>(R.id.tv_sjjs).text = "释放大量内存"

        }
    }

    /**
     * Called on every refresh but has an empty body.
     */
    fun loadExtraData() {
    }

    /**
     * Only defers to the base class.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
    }

    /**
     * Attaches click handlers to the tool tiles and the connection controls. Most tiles hand their
     * clicks to Main*ClickListener objects. The unconnected label, the "go open" button and the
     * "more" link either turn WiFi on or ask for location permission first.
     */
    override fun initListener() {
        requireView().findViewById<LinearLayout>(R.id.ll_mfcs)
            .setOnClickListener(MainEventPostClickListener)
        // Tapping the unconnected label: if WiFi is off it only asks WifiUtils to open it; if it
        // is on it requests both permissions and, on grant, shows the list and scans.
        requireView().findViewById<TextView>(R.id.tv_un_connect)
            .setOnClickListener {
                if (WifiUtils.isWifiOpen()) {
                    // RxPermissions emits true only when every requested permission is granted. A
                    // denial leaves the panel and list as they were.
                    RxPermissions(requireActivity()).request(*locationPermissions).subscribe {
                        if (it) {
                            requireView().findViewById<LinearLayout>(R.id.ll_permission).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_more_connect).visibility =
                                View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.recycler).visibility =
                                View.VISIBLE
                            // Same scan, move-to-front and cap-at-three steps as the receiver, but
                            // an empty result leaves the previous list in the adapter rather than
                            // clearing it.
                            com.thanosfisherman.wifiutils.WifiUtils.withContext(requireContext())
                                .scanWifi(object : ScanResultsListener {
                                    override fun onScanResults(allScanResult: List<ScanResult>) {
                                        val list =
                                            allScanResult.filter {
                                                !TextUtils.isEmpty(it.SSID)
                                            }.toMutableList()
                                        val wifiMgr =
                                            Utils.getAppContext().applicationContext
                                                .getSystemService(
                                                    Context.WIFI_SERVICE
                                                ) as WifiManager
                                        val wifiInfo: WifiInfo = wifiMgr.connectionInfo
                                        for (scanResult in list) {
                                            if (scanResult.SSID == wifiInfo.ssid.replace(
                                                    "\"",
                                                    ""
                                                )
                                            ) {
                                                // found it
                                                list.remove(scanResult)
                                                list.add(0, scanResult)
                                                break
                                            }
                                        }
                                        if (list.isNotEmpty()) {
                                            requireView().findViewById<RecyclerView>(R.id.recycler).isFocusable = false
                                            requireView().findViewById<RecyclerView>(R.id.recycler).isFocusableInTouchMode = false
                                            if (list.size > 3) {
                                                wifiListAdapter.setList(list.subList(0, 3))
                                            } else {
                                                wifiListAdapter.setList(list)
                                            }
                                        }
                                    }
                                }).start()
                        }
                    }
                } else {
                    // WiFi is off, so no permission is requested; opening WiFi fires
                    // WIFI_STATE_CHANGED, which the receiver handles.
                    WifiUtils.openWifi(requireContext())
                }
            }
        requireView().findViewById<FrameLayout>(R.id.fl_fpj)
            .setOnClickListener(MainFpjClickListener)
        requireView().findViewById<FrameLayout>(R.id.fl_wfbb)
            .setOnClickListener(MainWifiReportClickListener)
        requireView().findViewById<FrameLayout>(R.id.fl_fcw)
            .setOnClickListener(MainCwjcClickListener)
        requireView().findViewById<FrameLayout>(R.id.fl_xxzq)
            .setOnClickListener(MainXhzqClickListener)
        // The "more" link runs the same WiFi-on and permission check, but passes the grant result
        // to MainNearbyWifiConsumer instead of scanning here.
        requireView().findViewById<TextView>(R.id.tv_more_connect)
            .setOnClickListener {
                if (WifiUtils.isWifiOpen()) {
                    RxPermissions(requireActivity()).request(*locationPermissions)
                        .subscribe(MainNearbyWifiConsumer)
                } else {
                    WifiUtils.openWifi(requireContext())
                }
            }
        // Permission panel button: shows a full-screen video first (with the time recorded), then
        // follows the same WiFi and permission steps as the unconnected label.
        requireView().findViewById<TextView>(R.id.tv_go_open_permission)
            .setOnClickListener {
                // Runs before the WiFi check, so the video starts whether the tap leads to a
                // permission request or to opening WiFi.
                showAd(false)
                if (WifiUtils.isWifiOpen()) {

                    // Scan handling is the same as the unconnected-label handler: filter empty
                    // SSIDs, move the connected network to the front, keep at most three.
                    RxPermissions(requireActivity()).request(*locationPermissions).subscribe {
                        if (it) {
                            requireView().findViewById<LinearLayout>(R.id.ll_permission).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_more_connect).visibility =
                                View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.recycler).visibility =
                                View.VISIBLE
                            com.thanosfisherman.wifiutils.WifiUtils.withContext(requireContext())
                                .scanWifi(object : ScanResultsListener {
                                    override fun onScanResults(allScanResult: List<ScanResult>) {
                                        val list =
                                            allScanResult.filter { !TextUtils.isEmpty(it.SSID) }.toMutableList()
                                        val wifiMgr =
                                            Utils.getAppContext().applicationContext
                                                .getSystemService(
                                                    Context.WIFI_SERVICE
                                                ) as WifiManager
                                        val wifiInfo: WifiInfo = wifiMgr.connectionInfo
                                        for (scanResult in list) {
                                            if (scanResult.SSID == wifiInfo.ssid.replace(
                                                    "\"",
                                                    ""
                                                )
                                            ) {
                                                // found it
                                                list.remove(scanResult)
                                                list.add(0, scanResult)
                                                break
                                            }
                                        }
                                        if (list.isNotEmpty()) {
                                            requireView().findViewById<RecyclerView>(R.id.recycler).isFocusable = false
                                            requireView().findViewById<RecyclerView>(R.id.recycler).isFocusableInTouchMode = false
                                            if (list.size > 3) {
                                                wifiListAdapter.setList(list.subList(0, 3))
                                            } else {
                                                wifiListAdapter.setList(list)
                                            }
                                        }
                                    }

                                }).start()
                        }
                    }

                } else {
                    WifiUtils.openWifi(requireContext())
                }
            }

        // The remaining tiles only attach their Main*ClickListener handlers; none of them read or
        // change state in this fragment.
        requireView().findViewById<FrameLayout>(R.id.fl_lljc)
            .setOnClickListener(MainLljkClickListener)

        requireView().findViewById<FrameLayout>(R.id.fl_zfaq)
            .setOnClickListener(MainZfaqClickListener)

        requireView().findViewById<FrameLayout>(R.id.fl_wlhd)
            .setOnClickListener(MainWlhdClickListener)

        requireView().findViewById<FrameLayout>(R.id.fl_sjjs)
            .setOnClickListener(MainSjjsClickListener)

    }

    /**
     * Fetches the index for a logged-in user and shows either the withdraw entry or the new-user
     * entry. Both get click handlers whose dialogs capture the response b. Each call adds a new
     * subscription, and refreshStatus calls it on every visibility change.
     */
    fun loadWifiIndex() {
        // Parameters with no request object. The same string d is both the JSON body and the input
        // to the signature, so they must not be built separately.
        val d = RetrofitManager.getInstance().getParams(null)

        val body: RequestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            d
        )

        // A new service proxy is created from the shared Retrofit instance on every call.
        val ServiceFactory = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)

        // The signature is MD5Coder applied to the body followed by its length in characters; a
        // body "{}" is signed as "{}2".
        var sign = MD5Coder.encode(d + d.length)
        // The two transformers set the threads the request runs and reports on and map errors
        // before DataObserver receives them. onNext touches views through requireView, so it will
        // throw if the response arrives after the view is gone.
        ServiceFactory.getWifiIndex(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer()).subscribe(object :
                DataObserver<RespDTO<BusDataDTO<WifiIndexData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<WifiIndexData>>) {
                    val b = t.data.busData
                    // Stores the server's ad_open value for other screens to read under
                    // key_wifi1_connect_ad.
                    SPUtils.getInstance().put("key_wifi1_connect_ad", b.ad_open)
                    // bubble_open false hides both entries. When true, the withdraw entry shows if
                    // the server reports a withdrawal or the local new-user flag is set; otherwise
                    // the new-user entry shows. Tapping the new-user entry sets that flag, so from
                    // the next refresh the withdraw entry shows.
                    if (b.bubble_open) {
                        if (b.hasWithdrawal) {
                            requireView().findViewById<FrameLayout>(R.id.fl_tx).visibility =
                                View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.ll_xrhb).visibility =
                                View.GONE
                        } else {
                            if (SPUtils.getInstance()
                                    .get("key_wifi1_newer", false)
                            ) {
                                requireView().findViewById<FrameLayout>(R.id.fl_tx).visibility =
                                    View.VISIBLE
                                requireView().findViewById<LinearLayout>(R.id.ll_xrhb).visibility =
                                    View.GONE
                            } else {
                                requireView().findViewById<FrameLayout>(R.id.fl_tx).visibility =
                                    View.GONE
                                requireView().findViewById<LinearLayout>(R.id.ll_xrhb).visibility =
                                    View.VISIBLE
                            }

                        }
                    } else {
                        requireView().findViewById<FrameLayout>(R.id.fl_tx).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_xrhb).visibility =
                            View.GONE
                    }
                    // The new-user click handler marks the flag before showing the dialog, so
                    // closing the dialog without acting still counts as claimed.
                    requireView().findViewById<LinearLayout>(R.id.ll_xrhb)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                SPUtils.getInstance().put("key_wifi1_newer", true)
                                Wifi1NewerAcquireDialog.show(requireContext(), b)
                            }
                        })
                    // The video icon is hidden on every successful index response, whatever the
                    // server returns.
                    requireView().findViewById<ImageView>(R.id.iv_video).visibility = View.GONE
                    // The withdraw dialog calls click with an amount string; that value is turned
                    // into a signed award request and sent to getWifiVideo.
                    requireView().findViewById<FrameLayout>(R.id.fl_tx)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                Wifi1WithdrawMdzDialog.show(
                                    requireContext(),
                                    b,
                                    object : Wifi1WithdrawMdzDialog.ClickListener {
                                        override fun click(s: String) {
                                            // s is parsed as Double then cut to Int, so "2.9"
                                            // gives 2; a non-numeric s throws
                                            // NumberFormatException, as does an app id that is not
                                            // an integer. Field four is amount + user id + app id
                                            // + 100, for example 2 + 10 + 5 + 100 = 117. Field
                                            // five is MD5Coder of amount, user id, app id and user
                                            // id joined as text, for example "210510".
                                            val params = AnswerAwardByGReq(
                                                1,
                                                1,
                                                s.toDouble().toInt(),
                                                s.toDouble().toInt() + TokenManager.getUseID()
                                                        + Integer.parseInt(ConfigManager.getAppId()) + 100,
                                                MD5Coder.encode(
                                                    s.toDouble().toInt()
                                                        .toString() + TokenManager.getUseID()
                                                        .toString() + ConfigManager.getAppId()
                                                        .toString() + TokenManager.getUseID()
                                                        .toString()
                                                )
                                            )

                                            // The award request is wrapped in the same parameter
                                            // envelope as the index call and signed the same way:
                                            // body plus its length.
                                            val dd =
                                                RetrofitManager.getInstance().getParams(params)

                                            val body: RequestBody = RequestBody.create(
                                                MediaType.get(RetrofitManager.JsonMediaType),
                                                dd
                                            )

                                            // A separate service proxy is created for this
                                            // request, independent of the one above.
                                            var sign = MD5Coder.encode(dd + dd.length)
                                            RetrofitManager.getInstance().getmRetrofit()
                                                .create(CommonService::class.java)
                                                .getWifiVideo(sign, body)
                                                .compose(RxAdapter.schedulersTransformer())
                                                .compose(RxAdapter.exceptionTransformer())
                                                .subscribe(object :
                                                    DataObserver<RespDTO<BusDataDTO<WifiVideoData>>>() {
                                                    // On success, marks key_wifi1_speed_up_step and
                                                    // shows the award dialog with the returned coin
                                                    // amount. MainAdCompleteCallback receives the
                                                    // dialog's completion; errors are left to
                                                    // DataObserver.
                                                    override fun onNext(t: RespDTO<BusDataDTO<WifiVideoData>>) {
                                                        SPUtils.getInstance()
                                                            .put(
                                                                "key_wifi1_speed_up_step",
                                                                true
                                                            )
                                                        val b = t.data.busData
                                                        AwardDialog.showAwardDialog(
                                                            requireContext(),
                                                            b.coin,
                                                            true,
                                                            MainAdCompleteCallback()
                                                        )
                                                    }
                                                })
                                        }
                                    })
                            }
                        })
                }
            })
    }

    /**
     * Guest version of the index call with the same envelope and signature. The withdraw frame is
     * always hidden for guests, and the new-user entry shows only when bubble_open is true.
     */
    fun loadWifiIndexNoLogin() {
        val d = RetrofitManager.getInstance().getParams(null)

        val body: RequestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            d
        )

        val ServiceFactory = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)

        var sign = MD5Coder.encode(d + d.length)
        ServiceFactory.getWifiIndexNoLogin(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer()).subscribe(object :
                DataObserver<RespDTO<BusDataDTO<WifiIndexData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<WifiIndexData>>) {
                    val b = t.data.busData
                    SPUtils.getInstance().put("key_wifi1_connect_ad", b.ad_open)
                    // Both branches hide the withdraw frame; bubble_open only decides whether the
                    // new-user entry is visible.
                    if (b.bubble_open) {
                        requireView().findViewById<FrameLayout>(R.id.fl_tx).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_xrhb).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<FrameLayout>(R.id.fl_tx).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_xrhb).visibility =
                            View.GONE
                    }
                    // For guests the new-user entry hands its click to MainLoginClickListener
                    // instead of the new-user dialog.
                    requireView().findViewById<LinearLayout>(R.id.ll_xrhb)
                        .setOnClickListener(MainLoginClickListener)
                }
            })

    }

    /**
     * Sizes the banner container to the screen width less 34 dp, then asks FeedAdLoader for a feed
     * ad at that width in dp, with 0f passed as the height.
     */
    fun loadBanner(context: Context, fl_banner: LinearLayout) {
        // Example: a 1080 px screen at density 3 gives 1080 - 102 = 978 px, which px2dp turns back
        // into 326 dp for the ad request.
        val width: Int = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        val params = fl_banner.layoutParams
        params.width = width
        fl_banner.layoutParams = params
        // MainBannerAdListener gets the container so it can act on the loaded ad.
        FeedAdLoader.loadFeedAd2(
            context, fl_banner,
            DensityUtils.px2dp(width),
            0f,
            MainBannerAdListener(fl_banner)
        )
    }

    /**
     * Runs on every return to this screen: refreshes the index and tiles, makes the status bar
     * transparent, shows a pending video if another screen set the shared flag, and registers the
     * receiver once.
     */
    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        refreshStatus()
        StatusBarUtils.transparencyBar(requireActivity(), true)
        // The flag is read and then cleared on the next line, so one setShouldRefresh(true) leads
        // to at most one video however many times the screen becomes visible.
        if (isShouldRefresh()) {
            showAd(false)
        }
        setShouldRefresh(false)
        // Registration happens here, not in a create callback, so the receiver starts listening
        // only once the fragment is first visible; onDestroy is the matching teardown.
        if (!receiverRegistered) {
            receiver.registerReceiver()
            receiverRegistered = true
        }
    }

    /**
     * EventBus handler run on the main thread. Only code 17021 is handled; every other code is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        // Repeats the receiver's network-label logic, then rebuilds the permission panel from
        // whether WiFi is on and whether both location permissions are granted. Unlike the
        // receiver, it has no view-null guard, so it must only arrive while the view exists.
        when (event.getCode()) {
            17021 -> {
                //网络变化
                when (NetUtils.isNetWorkState()) {
                    NetUtils.NetType.WIFI -> {
                        //wifi 网路
                        if (RxPermissions(this).isGranted(Manifest.permission.ACCESS_FINE_LOCATION) &&
                            RxPermissions(this).isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
                        ) {
                            requireView().findViewById<TextView>(R.id.tv_un_connect).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tv_wifi_name).visibility =
                                View.VISIBLE
                            val wifiManager =
                                Utils.getAppContext().applicationContext.getSystemService(
                                    Context.WIFI_SERVICE
                                ) as WifiManager
                            val wifiInfo = wifiManager.connectionInfo
                            requireView().findViewById<TextView>(R.id.tv_wifi_name).text =
                                wifiInfo.ssid.replace("\"", "")
                        } else {
                            //未授权 无法联网
                            requireView().findViewById<TextView>(R.id.tv_un_connect).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_wifi_name).visibility =
                                View.GONE
                        }

                    }
                    NetUtils.NetType.NET_4G -> {
                        //移动网络
                        requireView().findViewById<TextView>(R.id.tv_un_connect).visibility =
                            View.GONE

                        requireView().findViewById<TextView>(R.id.tv_wifi_name).visibility =
                            View.VISIBLE
                        val tm =
                            (Utils.getAppContext().applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as
                                    TelephonyManager)
                        //获取网络运营商名字
                        requireView().findViewById<TextView>(R.id.tv_wifi_name).text =
                            tm.getNetworkOperatorName()
                    }
                    NetUtils.NetType.NO_NET -> {
                        //无网络
                        requireView().findViewById<TextView>(R.id.tv_un_connect).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_wifi_name).visibility =
                            View.GONE
                    }
                    else -> {
                    }
                }
                // Three outcomes: WiFi on with permission shows the list and scans; WiFi on
                // without permission shows the location prompt; WiFi off shows the "turn on WiFi"
                // prompt. In the last two the list and "more" link are hidden.
                if (WifiUtils.isWifiOpen()) {
                    // Permission is only checked here, never requested; the user is asked only
                    // when they tap one of the panel buttons.
                    if (RxPermissions(this).isGranted(Manifest.permission.ACCESS_FINE_LOCATION) &&
                        RxPermissions(this).isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
                    ) {
                        requireView().findViewById<LinearLayout>(R.id.ll_permission).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_more_connect).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recycler).visibility = View.VISIBLE
                        com.thanosfisherman.wifiutils.WifiUtils.withContext(requireContext())
                            .scanWifi(object : ScanResultsListener {
                                override fun onScanResults(allScanResult: List<ScanResult>) {
                                    val list =
                                        allScanResult.filter { !TextUtils.isEmpty(it.SSID) }.toMutableList()
                                    val wifiMgr =
                                        Utils.getAppContext().applicationContext
                                            .getSystemService(
                                                Context.WIFI_SERVICE
                                            ) as WifiManager
                                    val wifiInfo: WifiInfo = wifiMgr.connectionInfo
                                    for (scanResult in list) {
                                        if (scanResult.SSID == wifiInfo.ssid.replace(
                                                "\"",
                                                ""
                                            )
                                        ) {
                                            // found it
                                            list.remove(scanResult)
                                            list.add(0, scanResult)
                                            break
                                        }
                                    }
                                    // An empty scan keeps the previous adapter contents, as in the
                                    // click handlers.
                                    if (list.isNotEmpty()) {
                                        requireView().findViewById<RecyclerView>(R.id.recycler).isFocusable = false
                                        requireView().findViewById<RecyclerView>(R.id.recycler).isFocusableInTouchMode = false
                                        if (list.size > 3) {
                                            wifiListAdapter.setList(list.subList(0, 3))
                                        } else {
                                            wifiListAdapter.setList(list)
                                        }
                                    }
                                }

                            }).start()
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.ll_permission).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_tips).text = "开启定位权限查看附近可用WiFi"
                        requireView().findViewById<TextView>(R.id.tv_go_open_permission).text = "去授权定位"
                        requireView().findViewById<TextView>(R.id.tv_more_connect).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.recycler).visibility = View.GONE
                    }
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_permission).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_tips).text = "打开WIFI，连接热点"
                    requireView().findViewById<TextView>(R.id.tv_go_open_permission).text = "去开启"
                    requireView().findViewById<TextView>(R.id.tv_more_connect).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.recycler).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Stops the carousel before the view goes away. Clearing carouselThread ends the loop even if
     * the thread is asleep and misses the flag, because the loop also requires carouselThread to
     * be the current thread.
     */
    override fun onDestroyView() {
        carouselRunning = false
        // interrupt wakes the thread from sleep. The catch below only prints the stack trace, so
        // one last page step is posted, and the view-null check in that task skips it.
        carouselThread?.interrupt()
        carouselThread = null
        super.onDestroyView()
    }

    /**
     * The receiver outlives the view and is unregistered here, only if it was registered, so
     * unregisterReceiver never runs for an unregistered receiver.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (receiverRegistered) {
            receiver.unregisterReceiver()
            receiverRegistered = false
        }
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    /**
     * Returns 0 as the binding variable id.
     */
    override fun getBindingVariable(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wifi4_main
    }

    /**
     * The factory comes from the application, so the view model factory does not hold this
     * fragment; the !! makes a null from getOrCreate throw here.
     */
    override fun createViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getOrCreate(requireActivity().application)!!
    }

    /**
     * Builds the screen once the view exists. Dots come before the pager listener, the list
     * adapter is attached before any scan can fill it, and the carousel and first refresh start
     * last.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Must come before the page listener is added, because onPageSelected dereferences dots
        // with !!.
        initDots()
        // Initialize the fragments
        val list = ArrayList<Fragment>()
        // Four pages to match the four dots from initDots; adding or removing a page means
        // changing the dot count too.
        list.add(Wifi4_1Fragment.newInstance())
        list.add(Wifi4_2Fragment.newInstance())
        list.add(Wifi4_3Fragment.newInstance())
        list.add(Wifi4_4Fragment.newInstance())

        // Set up the ViewPager with its adapter
        requireView().findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = list.size
        // The page limit of list.size keeps all four child fragments alive so rotating pages does
        // not recreate them.
        val adapter = MyFrageStatePagerAdapter(childFragmentManager, list)
        requireView().findViewById<ViewPager>(R.id.viewpager).adapter = adapter

        // Set up the page change listener for the ViewPager
        requireView().findViewById<ViewPager>(R.id.viewpager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                    // Not needed
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int,
                ) {
                    // Not needed
                }

                // Highlights the dot at position and resets every other dot. position comes from
                // the pager, so it is always within the four dots.
                override fun onPageSelected(position: Int) {
                    for (i in dots!!.indices) {
                        dots!![position]!!.setBackgroundResource(R.drawable.wifi4_main_circle_selected)
                        if (position != i) {
                            dots!![i]!!.setBackgroundResource(R.drawable.wifi4_main_circle_unselected)
                        }
                    }
                }
            })

        // Set up the RecyclerView for the fragment
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager =
            LinearLayoutManager(requireContext())
        // The shared wifiListAdapter is attached once here; later scans only call setList on it.
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = wifiListAdapter

        // Set up other fragment components
        SPUtils.getInstance().put("skin_current_step", 2)
        // skin_current_step is stored as 2 before the banner and video load.
        loadBanner(requireContext(), requireView().findViewById<LinearLayout>(R.id.fl_banner))
        // Video shown on first build with record = true, so this show does not update
        // lastAdShowTime.
        showAd(true)

        // Start a thread for the carousel feature
        val mThread = Thread(object : Runnable {
            // Loops every five seconds, stepping the pager on the main thread. It keeps running
            // while carouselRunning is true and this thread is still the one stored in
            // carouselThread.
            override fun run() {
                // Set inside the thread, not before start, so there is a short window in which
                // onDestroyView could clear it before it is set; the carouselThread check still
                // ends that loop.
                carouselRunning = true
                // Checking identity lets a newer carousel thread replace this one: once
                // carouselThread points elsewhere, this loop exits after its current sleep.
                while (carouselRunning && carouselThread === Thread.currentThread()) {
                    try {
                        Thread.sleep(5000)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    //切换到主线程滚动到下一页
                    MainThread.runOnMain {
                        // The task can run after the view is destroyed because it is posted from
                        // the background thread; returning early keeps requireView from throwing.
                        if (view == null) return@runOnMain
                        // Wraps around: with four pages, item 3 goes back to 0, and items 0 to 2
                        // advance by one.
                        if (requireView().findViewById<ViewPager>(R.id.viewpager).currentItem == list.size - 1) {
                            requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = 0
                        } else {
                            requireView().findViewById<ViewPager>(R.id.viewpager).currentItem =
                                requireView().findViewById<ViewPager>(R.id.viewpager).currentItem + 1
                        }
                    }
                }
            }
        })
        // Stored before start so the identity check in the loop already matches on its first pass.
        carouselThread = mThread
        mThread.start()


        // Update the UI and load other data
        refreshStatus()
        // The version result arrives through updateVersionEvent, which initData observes.
        viewModel.requestUpdateVersion()
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Observes with the fragment as owner. A server version_number above the installed version
        // code shows the update dialog; otherwise the question dialog or the exception screen may
        // open.
        viewModel.updateVersionEvent.observe(this, Observer<UpdateVersionData.BusData> { t ->
            if (t.version_number > AppInfoUtils.getVersionCode()) {
                // Only written here, true when the update dialog is shown.
                updateAvailable = true
                UpdateDialog.show(
                    ActivityStackManager.getInstance().currentActivity(),
                    "发现新版本",
                    t!!.version,
                    t.version_number,
                    t.content,
                    "https://apk-upload.example/" + t.apk_url,
                    t.update_type
                )
            } else {
                updateAvailable = false
                // Runs only when at least one of the four tile flags (cwjc, fpj, baobiao, xhzq) is
                // still false; when all four are true nothing else happens.
                if (!(SPUtils.getInstance().get("key_wifi3_cwjc", false) &&
                            SPUtils.getInstance().get("key_wifi3_fpj", false) &&
                            SPUtils.getInstance().get("key_wifi1_baobiao", false) &&
                            SPUtils.getInstance().get("key_wifi1_xhzq", false))
                ) {
                    if (netQuestionEnabled) {
                        // The day key is compared with today's formatDate string, so a missing key
                        // ("") always counts as not today.
                        var todayHint = SPUtils.getInstance()
                            .get("key_wifi3_net_question_day", "") == formatDate(0)

                        // The dialog is skipped only when it is already marked for today and
                        // key_wifi3_net_question is true; any other mix of those two values shows
                        // it again.
                        if (todayHint && SPUtils.getInstance()
                                .get("key_wifi3_net_question", false)
                        ) {

                        } else {
                            Wifi3NetQuestionDialog.show(requireContext())
                        }
                    } else {
                        // Reached only when netQuestionEnabled is false, which nothing in this
                        // class sets.
                        ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3ExceptionActivity")
                    }

                }
            }
        })
    }
}

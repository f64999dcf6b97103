/*
 * Drives the Wi-Fi home screen. It has five child pages in a pager that advances every five
 * seconds with a dot indicator, a list of up to three scanned networks with the connected one
 * moved to the front, and a grid of tool cards whose text and colour come from SharedPreferences
 * flags that are reset when the stored day differs from today. initView builds the pager, dots,
 * list and banner, starts the scroll thread and asks the view model for the latest version, whose
 * result reaches the observer set in initViewObservable. onFragmentVisible refreshes the cards,
 * consumes the static adPending flag and registers the Wi-Fi receiver, which onDestroy
 * unregisters. The receiver and the EventBus handler both show or hide the permission panel and
 * rescan.
 */
package com.zaltavia.module_findyr.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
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
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.Utils
import com.zaltavia.utils.WifiUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.UpdateDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.thanosfisherman.wifiutils.wifiScan.ScanResultsListener
import app.config.event.EventMessage
import app.coroutine.MainThread
import app.config.router.ActivityNavigator
import com.app.lib.core.navigation.ActivityStackManager
import app.config.observer.DataObserver
import ad.gromore.FullScreenVideoLoader
import ad.gromore.FeedAdLoader
import ad.dialog.AwardDialog
import adconfig.AdConfig
import org.greenrobot.eventbus.Subscribe
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_wifi5_main.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.ThreadMode

class Wifi5MainFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    /**
     * Set by the version observer: true when the server's version_number is above the installed
     * version code, false otherwise.
     */
    private var hasUpdate = false
    /**
     * Epoch milliseconds of the last full-screen video shown from a user action; the initial load
     * from initView does not update it.
     */
    var lastAdTime = 0L
    /**
     * Scratch reference that initDots reuses while building each dot; after initDots it points at
     * the last of the five dots.
     */
    private var dotView: ImageView? = null// 指示器的小点
    @Volatile
    var autoScrolling = false
    @Volatile
    private var scrollThread: Thread? = null
    private var pageIndex = 0
    /**
     * Five indicator dots whose index matches the pager position; initDots fills it before
     * onPageSelected can dereference it with !!.
     */
    private var dotViews: Array<ImageView?>? = null
    private var dotContainer: ViewGroup? = null

    /**
     * Chooses, in the version observer, between showing the network-question dialog (true) and
     * navigating to the exception activity (false).
     */
    private var dialogReady = true

    /**
     * Shared by the click, broadcast and EventBus scan paths; every path hands it at most three
     * results.
     */
    val wifiInfoAdapter = Wifi1InfoAdapter(arrayListOf())

    /**
     * Both permissions must be granted before the list is shown; the receiver and onEvent check
     * each index separately, and the click paths request both together.
     */
    private val locationPermissions = arrayOf(
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.ACCESS_COARSE_LOCATION"
    )

    override fun getLayoutId(): Int
        = R.layout.fragment_wifi5_main

    override fun getBindingVariable(): Int
        = 0

    override fun getViewModelClass(): Class<HomeViewModel>
        = HomeViewModel::class.java

    /**
     * The `!!` turns a null factory from getOrCreate into an immediate exception at view model
     * creation.
     */
    override fun createViewModelFactory(): ViewModelProvider.Factory
        = HomeModelFactory.getOrCreate(requireActivity().application)!!

    override fun initData() {
        super.initData()
    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        // With Wi-Fi on, the permission result goes to NearbyWifiConsumer; with Wi-Fi off,
        // WifiUtils.openWifi is called instead and no permission is requested.
        tv_more_connect.setOnClickListener {
            if (WifiUtils.isWifiOpen()) {
                RxPermissions(requireActivity()).request(*locationPermissions).subscribe(
                    NearbyWifiConsumer
                )
            } else {
                WifiUtils.openWifi(requireContext())
            }
        }
        tv_go_open_permission.setOnClickListener {
            // Runs before the Wi-Fi check, so every tap loads a video ad; isInit is false, so
            // lastAdTime is recorded if it shows.
            showAd(false)
            if (WifiUtils.isWifiOpen()) {
                // RxPermissions emits a single boolean that is true only when every requested
                // permission is granted; on false nothing changes here.
                RxPermissions(requireActivity()).request(*locationPermissions).subscribe { granted: Boolean ->
                    if (granted) {
                        //成功获取权限

                        ll_permission.visibility = View.GONE
                        // The list becomes visible before the scan returns, so it keeps showing
                        // the previous adapter contents until results arrive.
                        tv_more_connect.visibility = View.VISIBLE
                        recycler.visibility = View.VISIBLE
                        //获取wifi
                        com.thanosfisherman.wifiutils.WifiUtils.withContext(requireContext())
                            .scanWifi(object : ScanResultsListener {
                                override fun onScanResults(scanResultList: List<ScanResult>) {
                                    scanResultList.apply {
                                        // Drops entries with an empty SSID (hidden networks) and
                                        // copies the rest into a mutable list that shadows the
                                        // callback parameter, so it can be reordered.
                                        var scanResultList = scanResultList.filter {
                                            !TextUtils.isEmpty(
                                                it.SSID
                                            )
                                        }.toMutableList()
                                        val wm =
                                            Utils.getAppContext().applicationContext.getSystemService(
                                                Context.WIFI_SERVICE
                                            ) as WifiManager
                                        // connectionInfo reports the SSID wrapped in double
                                        // quotes, so they are stripped before comparing with the
                                        // bare ScanResult SSID, e.g. "\"Home\"" becomes Home.
                                        val wifiInfoConnection = wm.connectionInfo
                                        //获取当前连接的wifi所在position
                                        for (result in scanResultList) {
                                            // Only the first scan entry whose SSID matches is
                                            // moved; duplicate SSIDs from other access points stay
                                            // where they are.
                                            if (result.SSID == wifiInfoConnection.ssid.replace(
                                                    "\"",
                                                    ""
                                                )
                                            ) {
                                                // Remove then insert at 0 moves the connected
                                                // network to the front, e.g. [A, B, Home, C] becomes
                                                // [Home, A, B, C].
                                                scanResultList.remove(result)
                                                scanResultList.add(0, result)
                                                // The break is required: the for-each iterator would
                                                // throw ConcurrentModificationException on its next
                                                // step after the list was changed.
                                                break
                                            }

                                        }

                                        // An empty scan leaves the adapter's previous list in
                                        // place on this path.
                                        if (scanResultList.isNotEmpty()) {
                                            recycler.isFocusable = false
                                            recycler.isFocusableInTouchMode = false
                                            // Caps the list at three; because the connected
                                            // network was moved first it always survives the cut,
                                            // e.g. five results keep [Home, A, B].
                                            if (scanResultList.size > 3) {
                                                wifiInfoAdapter.setList(
                                                    scanResultList.subList(
                                                        0,
                                                        3
                                                    )
                                                )
                                            } else {
                                                wifiInfoAdapter.setList(scanResultList)
                                            }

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
        // Each tool card and button below gets its own listener object; the two buttons at the
        // end, tv_wlhd_btn and tv_sjjs_btn, are the ones whose look refreshStatus switches.
        iv_xhzq.setOnClickListener(XhzqClickListener)

        iv_fcw.setOnClickListener(CwjcClickListener)

        ll_wfbb.setOnClickListener(BaobiaoClickListener)

        ll_wlzd.setOnClickListener(Wifi3WljsClickListener)

        ll_wlcs.setOnClickListener(EventPostClickListener)

        ll_lljk.setOnClickListener(LljkClickListener)

        ll_zfaq.setOnClickListener(ZfaqClickListener)

        ll_fpj.setOnClickListener(FpjClickListener)

        tv_wlhd_btn.setOnClickListener(WlhdClickListener)

        tv_sjjs_btn.setOnClickListener(SjjsClickListener)
    }

    /**
     * Called on every return to this fragment, so the day-based reset in refreshStatus also
     * happens when the user comes back after midnight.
     */
    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        refreshStatus()
        StatusBarUtils.transparencyBar(requireActivity(), false)
        // adPending is a static flag set through the companion setters; it yields at most one ad
        // per visibility and is cleared whether or not an ad was shown.
        if (adPending) {
            showAd(false)
        }
        adPending = false
        // Safe to call on every visibility because the receiver's registered flag ignores repeat
        // registrations.
        wifiReceiver.registerWifiReceiver()
    }

    /**
     * Returns today shifted by dayOffset as year.month.day without zero padding; Calendar.MONTH is
     * zero-based, hence +1, so month index 0 prints as 1 and day 5 prints as 5, not 05. Stored
     * strings match only if they use the same format.
     */
    private fun getDateOffset(dayOffset: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset)
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]
        return "$year.$month.$day"
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Must run before the page listener is attached, because onPageSelected reads dotViews
        // with !!.
        initDots()
        val fragments = mutableListOf<Fragment>()
        fragments.add(Wifi5_1Fragment.newInstance())
        fragments.add(Wifi5_2Fragment.newInstance())
        fragments.add(Wifi5_3Fragment.newInstance())
        fragments.add(Wifi5_4Fragment.newInstance())
        fragments.add(Wifi5_5Fragment.newInstance())
        // A limit equal to the page count keeps all five child fragments alive, so wrapping from
        // the last page to the first does not recreate them.
        viewpager.offscreenPageLimit = fragments.size
        val adapter = MyFrageStatePagerAdapter(childFragmentManager, fragments)
        viewpager.adapter = adapter
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Marks the selected dot and resets the others; the loop indexes dotViews by pager
            // position, so the dot count (five in initDots) must equal the page count.
            override fun onPageSelected(position: Int) {

                for (i in dotViews!!.indices) {
                    dotViews!![position]!!.setBackgroundResource(R.drawable.wifi5_main_circle_selected) // 修改背景属性
                    if (position != i) {
                        dotViews!![i]!!.setBackgroundResource(R.drawable.wifi5_main_circle_unselected) // 修改背景属性
                    }
                }
            }
        })
        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.adapter = wifiInfoAdapter

        //皮肤步骤
        SPUtils.getInstance().put("skin_current_step",2)

        loadBanner(requireContext(), fl_banner)
        // isInit true means this initial video ad does not update lastAdTime.
        showAd(true)

        //每隔五秒滚动viewpager
        Thread {
            // The thread is stored in scrollThread through also before start, so this identity
            // check passes on the first iteration. Every five seconds it posts a step to the main
            // thread: currentItem 4 (the last of five) wraps to 0, and 2 moves to 3.
            autoScrolling = true
            while (autoScrolling && scrollThread === Thread.currentThread()) {
                try {
                    // An interrupted sleep is only logged; the loop goes on and posts a page
                    // change right away.
                    Thread.sleep(5000)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                MainThread.runOnMain {
                    // Checked again on the main thread, because onDestroyView may have cleared the
                    // flag between the post and its execution, when the synthetic viewpager
                    // reference may no longer be usable.
                    if (!autoScrolling) return@runOnMain
                    if (viewpager.currentItem == fragments.size - 1) {
                        viewpager.currentItem = 0
                    } else {
                        viewpager.currentItem = viewpager.currentItem + 1
                    }
                }
            }

        }.also { scrollThread = it }.start()
        // Fills the cards once during view setup; onFragmentVisible calls it again on each
        // visibility.
        refreshStatus()
        dialogReady = true
        // The result arrives through updateVersionEvent, which initViewObservable observes.
        viewModel.requestUpdateVersion()
    }

    /**
     * Each call creates a new loader; only onAdShow acts, recording the time when the call did not
     * come from initView, and failure or close is ignored.
     */
    private fun showAd(isInit: Boolean) {
        val fullScreenVideoLoader = FullScreenVideoLoader()
        fullScreenVideoLoader.loadFullScreenVideo(
            requireContext(),
            AdConfig.sigmobAppKey,
            object : FullScreenVideoLoader.FullScreenVideoCallback {
                override fun onAdShow() {
                    if (!isInit) {
                        //记录时间
                        lastAdTime = System.currentTimeMillis()
                    }
                }

                override fun onFail() {

                }

                override fun onClose() {

                }
            })

    }
    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {
        // A server version_number above the installed version code opens the update dialog with a
        // download address built from a fixed prefix plus apk_url. Otherwise, if all four check
        // flags (cwjc, fpj, baobiao, xhzq) are true, nothing happens. If any is false and
        // dialogReady is set, the question dialog opens unless the stored question day is today
        // and key_wifi3_net_question is already true. With dialogReady false, the exception
        // activity opens instead.
        viewModel.updateVersionEvent.observe(this, Observer {
            if (it.version_number > AppInfoUtils.getVersionCode()) {
                hasUpdate = true
                //更新
                UpdateDialog.show(
                    ActivityStackManager.getInstance().currentActivity(),
                    "发现新版本",
                    it.version,
                    it.version_number,
                    it.content,
                    "https://downloads.example/" + it.apk_url,
                    it.update_type
                )
            } else {
                hasUpdate = false
                //无更新 判断wifi体检是否异常 异常才显示
                if (SPUtils.getInstance().get("key_wifi3_cwjc", false)
                    && SPUtils.getInstance().get("key_wifi3_fpj", false)
                    && SPUtils.getInstance().get("key_wifi1_baobiao", false)
                    && SPUtils.getInstance().get("key_wifi1_xhzq", false)
                ) {
                    return@Observer
                }
                // Example: the stored day is today and key_wifi3_net_question is false, so the
                // dialog shows; if the stored day is yesterday, it shows without checking that
                // flag.
                if (dialogReady) {
                    //判断网络问题弹窗
                    if (SPUtils.getInstance()
                            .get("key_wifi3_net_question_day", "") == getDateOffset(0)
                    ) {
                        //同一天
                        if (!SPUtils.getInstance()
                                .get("key_wifi3_net_question", false)
                        ) {
                            Wifi3NetQuestionDialog.show(requireContext())
                        }
                    } else {
                        Wifi3NetQuestionDialog.show(requireContext())
                    }
                } else {
                    ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3ExceptionActivity")
                }


            }
        })
    }


    @SuppressLint("SetTextI18n")
    private fun refreshStatus() {
        // An empty token selects the anonymous index request; any other token uses the logged-in
        // request, which also wires up the withdrawal flow.
        if (TokenManager.getToken() == "") {
            loadWifiIndexNoLogin()
        } else {
            loadWifiIndex()
        }
        loadWifiInfo()
        // Only while key_recharge_date equals today does each card reflect its own flag: a true
        // flag gives the grey finished text and a false flag gives the red warning text.
        if (getDateOffset(0) == SPUtils.getInstance().get("key_recharge_date", "")) {
            if (SPUtils.getInstance().get("key_wifi1_baobiao", false)) {
                tv_wfbb_tips.text = "已开启"
                tv_wfbb_tips.setTextColor(Color.parseColor("#8B8B8B"))
            } else {
                tv_wfbb_tips.text = "存在风险"
                tv_wfbb_tips.setTextColor(Color.parseColor("#F72B2B"))
            }
            if (SPUtils.getInstance().get("key_wifi_wljs", false)) {
                tv_wlzd_tips.text = "已评估"
                tv_wlzd_tips.setTextColor(Color.parseColor("#8B8B8B"))
            } else {
                tv_wlzd_tips.text = "待评估"
                tv_wlzd_tips.setTextColor(Color.parseColor("#F72B2B"))
            }
            if (SPUtils.getInstance().get("key_wifi_wlcs", false)) {
                tv_wlcs_tips.text = "已测速"
                tv_wlcs_tips.setTextColor(Color.parseColor("#8B8B8B"))
            } else {
                tv_wlcs_tips.text = "未测速"
                tv_wlcs_tips.setTextColor(Color.parseColor("#F72B2B"))
            }
            if (SPUtils.getInstance().get("key_wifi3_lljk", false)) {
                tv_lljk_tips.text = "暂无流量消耗"
                tv_lljk_tips.setTextColor(Color.parseColor("#8B8B8B"))
            } else {
                // The count is drawn fresh from 1 to 5 on every refresh, so it can change each
                // time the fragment becomes visible.
                tv_lljk_tips.text = "${(1..5).random()}个异常应用"
                tv_lljk_tips.setTextColor(Color.parseColor("#F72B2B"))
            }
            if (SPUtils.getInstance().get("key_wifi3_zhaq", false)) {
                tv_zfaq_tips.text = "暂未发现异常"
                tv_zfaq_tips.setTextColor(Color.parseColor("#8B8B8B"))
            } else {
                tv_zfaq_tips.text = "异常支付环境"
                tv_zfaq_tips.setTextColor(Color.parseColor("#F72B2B"))
            }
            if (SPUtils.getInstance().get("key_wifi3_fpj", false)) {
                tv_fpj_tips.text = "保护中"
                tv_fpj_tips.setTextColor(Color.parseColor("#8B8B8B"))
            } else {
                tv_fpj_tips.text = "网络被攻击${(1..5).random()}次"
                tv_fpj_tips.setTextColor(Color.parseColor("#F72B2B"))
            }
            // The last two cards also swap their button background and label between the finished
            // state and the check-now state.
            if (SPUtils.getInstance().get("key_wifi3_wlhd", false)) {
                fl_wlhd_tips.visibility = View.GONE
                tv_wlhd.text = "耗电正常"
                tv_wlhd.setTextColor(Color.parseColor("#8B8B8B"))
                tv_wlhd_btn.setBackgroundResource(R.drawable.shape_wifi5_main_complete)
                tv_wlhd_btn.text = "已处理"
            } else {
                fl_wlhd_tips.visibility = View.VISIBLE
                tv_wlhd.text = "存在异常耗电"
                tv_wlhd.setTextColor(Color.parseColor("#F72B2B"))
                tv_wlhd_btn.setBackgroundResource(R.drawable.shape_wifi5_main)
                tv_wlhd_btn.text = "立即检测"
            }
            if (SPUtils.getInstance().get("key_wifi3_sjjs", false)) {
                tv_sjjs.text = "垃圾较少，不需要清理"
                tv_sjjs.setTextColor(Color.parseColor("#8B8B8B"))
                tv_sjjs_btn.setBackgroundResource(R.drawable.shape_wifi5_main_complete)
                tv_sjjs_btn.text = "已处理"
            } else {
                tv_sjjs.text = "可释放大量内存占用"
                tv_sjjs.setTextColor(Color.parseColor("#F72B2B"))
                tv_sjjs_btn.setBackgroundResource(R.drawable.shape_wifi5_main)
                tv_sjjs_btn.text = "立即检测"
            }
        } else {
            // On any other day, or when no date is stored, eight card flags are cleared and every
            // card shows its warning. key_wifi3_cwjc and key_wifi1_xhzq are not cleared here, and
            // this branch does not write key_recharge_date.
            SPUtils.getInstance().put("key_wifi1_baobiao", false)
            SPUtils.getInstance().put("key_wifi_wljs", false)
            SPUtils.getInstance().put("key_wifi_wlcs", false)
            SPUtils.getInstance().put("key_wifi3_lljk", false)
            SPUtils.getInstance().put("key_wifi3_zhaq", false)
            SPUtils.getInstance().put("key_wifi3_fpj", false)
            SPUtils.getInstance().put("key_wifi3_wlhd", false)
            SPUtils.getInstance().put("key_wifi3_sjjs", false)

            tv_wfbb_tips.text = "存在风险"
            tv_wfbb_tips.setTextColor(Color.parseColor("#F72B2B"))
            tv_wlzd_tips.text = "待评估"
            tv_wlzd_tips.setTextColor(Color.parseColor("#F72B2B"))
            tv_wlcs_tips.text = "未测速"
            tv_wlcs_tips.setTextColor(Color.parseColor("#F72B2B"))
            tv_lljk_tips.text = "${(1..5).random()}个异常应用"
            tv_lljk_tips.setTextColor(Color.parseColor("#F72B2B"))
            tv_zfaq_tips.text = "异常支付环境"
            tv_zfaq_tips.setTextColor(Color.parseColor("#F72B2B"))

            tv_fpj_tips.text = "网络被攻击${(1..5).random()}次"
            tv_fpj_tips.setTextColor(Color.parseColor("#F72B2B"))

            fl_wlhd_tips.visibility = View.VISIBLE
            tv_wlhd.text = "存在异常耗电"
            tv_wlhd.setTextColor(Color.parseColor("#F72B2B"))
            tv_wlhd_btn.setBackgroundResource(R.drawable.shape_wifi5_main)
            tv_wlhd_btn.text = "立即检测"

            tv_sjjs.text = "可释放大量内存占用"
            tv_sjjs.setTextColor(Color.parseColor("#F72B2B"))
            tv_sjjs_btn.setBackgroundResource(R.drawable.shape_wifi5_main)
            tv_sjjs_btn.text = "立即检测"
        }

    }

    /**
     * Created lazily on the first visibility and bound to the activity context, so registration
     * and unregistration use the same context.
     */
    private val wifiReceiver: WifiStateReceiver by lazy {
        WifiStateReceiver(
            requireActivity()
        )
    }

    /**
     * Declared inner so it can reach the fragment's views, its permission checks and
     * wifiInfoAdapter.
     */
    inner class WifiStateReceiver(val context: Context) : BroadcastReceiver() {
        private var registered = false

        /**
         * The registered flag makes repeated calls harmless; unregistering a receiver that is not
         * registered would throw IllegalArgumentException.
         */
        fun registerWifiReceiver() {
            if (registered) return
            registered = true
            context.registerReceiver(this, IntentFilter().apply {
                addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            })
        }

        /**
         * Paired with registerWifiReceiver; the early return lets it run even if the fragment was
         * never visible.
         */
        fun unregisterWifiReceiver() {
            if (!registered) return
            registered = false
            context.unregisterReceiver(this)
        }

        @SuppressLint("SetTextI18n")
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) {
            } else if (action == WifiManager.WIFI_STATE_CHANGED_ACTION) {
                // The receiver stays registered until onDestroy, so broadcasts can arrive while no
                // view exists; the synthetic view accessors below need a live view.
                if (view == null) return
                // A missing extra defaults to 0, which equals WIFI_STATE_DISABLING, so it matches
                // neither branch and nothing changes.
                when (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)) {
                    WifiManager.WIFI_STATE_ENABLED -> {
                        Log.e("XXXXXXXXXX", "wifi 连接")
                        // The panel follows the current grant state, but the scan below starts in
                        // both cases.
                        if (RxPermissions(this@Wifi5MainFragment).isGranted(locationPermissions[0])
                            && RxPermissions(this@Wifi5MainFragment).isGranted(locationPermissions[1])
                        ) {
                            //成功获取权限

                            ll_permission.visibility = View.GONE
                            tv_more_connect.visibility = View.VISIBLE
                            recycler.visibility = View.VISIBLE
                        } else {
                            ll_permission.visibility = View.VISIBLE
                            tv_tips.text = "开启定位权限查看附近可用WiFi"
                            tv_go_open_permission.text = "去授权定位"
                            tv_more_connect.visibility = View.GONE
                            recycler.visibility = View.GONE
                        }
                        com.thanosfisherman.wifiutils.WifiUtils.withContext(requireContext())
                            .scanWifi(object : ScanResultsListener {
                                override fun onScanResults(scanResultList: List<ScanResult>) {
                                    // Same filtering and reordering as the click path, but with no
                                    // empty check here, so an empty scan clears the adapter.
                                    var scanResultList = scanResultList.filter {
                                        !TextUtils.isEmpty(
                                            it.SSID
                                        )
                                    }.toMutableList()
                                    val wm =
                                        Utils.getAppContext().applicationContext.getSystemService(
                                            Context.WIFI_SERVICE
                                        ) as WifiManager
                                    val wifiInfoConnection = wm.connectionInfo
                                    //获取当前连接的wifi所在position
                                    for (result in scanResultList) {
                                        // The quoted SSID from connectionInfo is stripped before
                                        // matching, as in the click path; the break again avoids
                                        // modifying the list under its iterator.
                                        if (result.SSID == wifiInfoConnection.ssid.replace(
                                                "\"",
                                                ""
                                            )
                                        ) {
                                            scanResultList.remove(result)
                                            scanResultList.add(0, result)
                                            break
                                        }

                                    }
                                    recycler.isFocusable = false
                                    recycler.isFocusableInTouchMode = false
                                    // Caps the list at three entries, keeping the connected
                                    // network first.
                                    if (scanResultList.size > 3) {
                                        wifiInfoAdapter.setList(scanResultList.subList(0, 3))
                                    } else {
                                        wifiInfoAdapter.setList(scanResultList)
                                    }
                                }
                            }).start()
                    }

                    // Wi-Fi off hides the list and shows the panel asking the user to turn Wi-Fi
                    // on.
                    WifiManager.WIFI_STATE_DISABLED -> {
                        Log.e("XXXXXXXXXX", "wifi 断开")
                        ll_permission.visibility = View.VISIBLE
                        tv_tips.text = "打开WIFI，连接热点"
                        tv_go_open_permission.text = "开启定位"
                        recycler.visibility = View.GONE
                        tv_more_connect.visibility = View.GONE
                    }

                }
            } else if (action == ConnectivityManager.CONNECTIVITY_ACTION) {
                // Connectivity changes are only logged.
                Log.e("XXXXXXXX", "监听网络时候连接成功")
            }
        }
    }

    /**
     * Unregisters in onDestroy rather than onDestroyView, so the receiver outlives the view, which
     * is why onReceive checks view for null.
     */
    override fun onDestroy() {
        super.onDestroy()
        wifiReceiver.unregisterWifiReceiver()
    }

    /**
     * Runs on the main thread and reacts only to code 17021, giving three outcomes: Wi-Fi off
     * shows the turn-on prompt, on without both permissions shows the permission prompt, and on
     * with both hides the panel and rescans.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<Any>) {
        if (eventMessage.code == 17021) {
            if (WifiUtils.isWifiOpen()) {
                // Checks each permission separately without requesting, so no system dialog
                // appears from this path.
                if (RxPermissions(this).isGranted(locationPermissions[0])
                    && RxPermissions(this).isGranted(locationPermissions[1])
                ) {
                    //成功获取权限

                    ll_permission.visibility = View.GONE
                    tv_more_connect.visibility = View.VISIBLE
                    recycler.visibility = View.VISIBLE
                    //获取wifi
                    com.thanosfisherman.wifiutils.WifiUtils.withContext(requireContext())
                        .scanWifi(object : ScanResultsListener {
                            override fun onScanResults(scanResultList: List<ScanResult>) {
                                scanResultList.apply {
                                    // Same pipeline as the click path: drop empty SSIDs, move the
                                    // connected network first, and update the adapter only when
                                    // something remains.
                                    var scanResultList = scanResultList.filter {
                                        !TextUtils.isEmpty(
                                            it.SSID
                                        )
                                    }.toMutableList()
                                    val wm =
                                        Utils.getAppContext().applicationContext.getSystemService(
                                            Context.WIFI_SERVICE
                                        ) as WifiManager
                                    val wifiInfoConnection = wm.connectionInfo
                                    //获取当前连接的wifi所在position
                                    for (result in scanResultList) {
                                        if (result.SSID == wifiInfoConnection.ssid.replace(
                                                "\"",
                                                ""
                                            )
                                        ) {
                                            scanResultList.remove(result)
                                            scanResultList.add(0, result)
                                            break
                                        }

                                    }

                                    // Applies the same three-entry cap as the other scan paths.
                                    if (scanResultList.isNotEmpty()) {
                                        recycler.isFocusable = false
                                        recycler.isFocusableInTouchMode = false
                                        if (scanResultList.size > 3) {
                                            wifiInfoAdapter.setList(
                                                scanResultList.subList(
                                                    0,
                                                    3
                                                )
                                            )
                                        } else {
                                            wifiInfoAdapter.setList(scanResultList)
                                        }

                                    }
                                }
                            }
                        }).start()
                } else {
                    ll_permission.visibility = View.VISIBLE
                    tv_tips.text = "开启定位权限查看附近可用WiFi"
                    tv_go_open_permission.text = "去授权定位"
                    tv_more_connect.visibility = View.GONE
                    recycler.visibility = View.GONE
                }
            } else {
                ll_permission.visibility = View.VISIBLE
                tv_tips.text = "打开WIFI，连接热点"
                tv_go_open_permission.text = "开启定位"
                tv_more_connect.visibility = View.GONE
                recycler.visibility = View.GONE
            }
        }
    }

    /**
     * Sends an empty parameter set with a signature computed as MD5 of the request string followed
     * by its length, e.g. a 20-character body is hashed together with "20". The schedulers
     * transformer applies the threading, the exception transformer wraps errors, and onNext
     * updates the withdrawal and new-user views.
     */
    fun loadWifiIndex() {
        val requestStr =
            RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            requestStr
        )
        val sign =
            MD5Coder.encode(requestStr + requestStr.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java).getWifiIndex(sign!!, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object :
                DataObserver<RespDTO<BusDataDTO<WifiIndexData>>>() {

                override fun onNext(t: RespDTO<BusDataDTO<WifiIndexData>>) {
                    // The `!!` throws if the response has no data or busData, so onNext ends
                    // before any view is touched.
                    val busData = t?.data?.busData!!
                    // Stores the server ad flag under key_wifi1_connect_ad each time the index
                    // loads.
                    SPUtils.getInstance().put("key_wifi1_connect_ad", busData.ad_open)
                    // bubble_open false hides both views. With it true, the withdraw button shows
                    // when a withdrawal already exists or key_wifi1_newer is set; otherwise only
                    // the new-user bubble shows.
                    if (busData.bubble_open) {//显示提现按钮
                        if (busData.hasWithdrawal) {//有提现 隐藏气泡
                            fl_tx.visibility = View.VISIBLE
                            ll_xrhb.visibility = View.GONE
                        } else {//没有提现
                            if (SPUtils.getInstance()
                                    .get("key_wifi1_newer", false)
                            ) {//已弹出过看广告的弹框隐藏气泡显示提现按钮
                                fl_tx.visibility = View.VISIBLE
                                ll_xrhb.visibility = View.GONE
                            } else {//没有
                                fl_tx.visibility = View.GONE
                                ll_xrhb.visibility = View.VISIBLE
                            }
                        }
                    } else {//隐藏
                        fl_tx.visibility = View.GONE
                        ll_xrhb.visibility = View.GONE
                    }
                    //新人红包事件
                    ll_xrhb.setOnClickListener {
                        SPUtils.getInstance().put("key_wifi1_newer", true)
                        Wifi1NewerAcquireDialog.show(requireContext(), busData)
                    }

                    //视频播放
                    iv_video.visibility = View.GONE

                    //提现
                    fl_tx.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            Wifi1WithdrawMdzDialog.show(requireContext(),
                                busData,
                                object : Wifi1WithdrawMdzDialog.ClickListener {
                                    // The ecpm string is parsed as a double and truncated, e.g.
                                    // "12.7" gives 12; a non-numeric value or a non-numeric app id
                                    // throws here. token adds ecpm, user id, app id and 100, e.g.
                                    // 12 + 1000 + 5 + 100 = 1117, and str is the MD5 of ecpm, user
                                    // id, app id and user id again concatenated.
                                    override fun click(ecpm: String) {//去提现
                                        val token =
                                            ((ecpm.toDouble().toInt() + TokenManager.getUseID())
                                                    + Integer.parseInt(ConfigManager.getAppId()) + 100)
                                        val str = MD5Coder.encode(
                                            ((ecpm.toDouble().toInt()).toString() + "" + TokenManager.getUseID() + "" + ConfigManager.getAppId() + "" + TokenManager.getUseID())
                                        )
                                        val requestStr =
                                            RetrofitManager.getInstance().getParams(
                                                AnswerAwardByGReq(
                                                    1,
                                                    1,
                                                    ecpm.toDouble().toInt(),
                                                    token.toInt(),
                                                    str!!
                                                )
                                            )


                                        val requestBody = RequestBody.create(
                                            MediaType.get(RetrofitManager.JsonMediaType),
                                            requestStr
                                        )
                                        // Signed the same way as the index request: MD5 of the
                                        // body plus its length.
                                        val sign =
                                            MD5Coder.encode(requestStr + requestStr.length)
                                        RetrofitManager.getInstance().getmRetrofit()
                                            .create(CommonService::class.java).getWifiVideo(
                                                sign!!,
                                                requestBody
                                            ).compose(RxAdapter.schedulersTransformer())
                                            .compose(RxAdapter.exceptionTransformer())
                                            .subscribe(object :
                                                DataObserver<RespDTO<BusDataDTO<WifiVideoData>>>() {
                                                // Sets key_wifi1_speed_up_step before showing the
                                                // award dialog with the returned coin amount; this
                                                // busData shadows the index busData captured by the
                                                // dialog.
                                                override fun onNext(t: RespDTO<BusDataDTO<WifiVideoData>>) {
                                                    SPUtils.getInstance()
                                                        .put("key_wifi1_speed_up_step", true)
                                                    val busData = t?.data?.busData!!
                                                    AwardDialog.showAwardDialog(
                                                        requireContext(),
                                                        busData.coin,
                                                        true,
                                                        AdCompleteListener()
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
     * Anonymous variant of the index request: bubble_open only toggles the new-user bubble, the
     * withdraw button stays hidden, and a tap on the bubble goes to LoginClickListener instead of
     * the reward dialog.
     */
    fun loadWifiIndexNoLogin() {
        val requestStr =
            RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            requestStr
        )
        val sign =
            MD5Coder.encode(requestStr + requestStr.length)
        RetrofitManager.getInstance().getmRetrofit()
            .create(CommonService::class.java).getWifiIndexNoLogin(sign!!, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object :
                DataObserver<RespDTO<BusDataDTO<WifiIndexData>>>() {

                override fun onNext(t: RespDTO<BusDataDTO<WifiIndexData>>) {
                    // The same `!!` rule applies: a missing busData ends onNext before any view
                    // changes.
                    val busData = t?.data?.busData!!
                    SPUtils.getInstance().put("key_wifi1_connect_ad", busData.ad_open)
                    if (busData.bubble_open) {
                        fl_tx.visibility = View.GONE
                        ll_xrhb.visibility = View.VISIBLE
                    } else {
                        //隐藏
                        fl_tx.visibility = View.GONE
                        ll_xrhb.visibility = View.GONE
                    }
                    //新人红包事件
                    ll_xrhb.setOnClickListener(LoginClickListener)
                }
            })
    }

    /**
     * 设置指示器相关属性
     */
    private fun initDots() {
        // Builds five 18x18 pixel dots with 5 pixel side margins, marks the first as selected to
        // match the pager's initial page, and appends them to guide_ll_point.
        dotContainer = guide_ll_point
        dotViews = arrayOfNulls(5)
        for (i in 0 until 5) {
            dotView = ImageView(requireContext())
            val layoutParams = LinearLayout.LayoutParams(18, 18)
            layoutParams.setMargins(5, 0, 5, 0)
            dotView!!.layoutParams = layoutParams
            dotView!!.setPadding(50, 0, 50, 0)
            dotViews!![i] = dotView
            if (i == 0) {
                dotView!!.setBackgroundResource(R.drawable.wifi5_main_circle_selected)
            } else {
                dotView!!.setBackgroundResource(R.drawable.wifi5_main_circle_unselected)
            }
            // addView appends, so each run adds five more dots to the container.
            dotContainer!!.addView(dotViews!![i])
        }

    }

    fun loadWifiInfo() {

    }

    /**
     * 加载信息流广告banner
     */
    fun loadBanner(context: Context, fl_banner: LinearLayout) {
        // The banner width is the screen width minus 34dp, set on the container and then passed to
        // the loader in dp. For example, 1080 px at density 3 gives 1080 - 102 = 978 px, or 326
        // dp.
        val screenWidth: Int = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        val params = fl_banner.layoutParams
        params.width = screenWidth
        fl_banner.layoutParams = params

        FeedAdLoader.loadFeedAd2(context,
            fl_banner,
            DensityUtils.px2dp(screenWidth.toFloat()),
            0f,
            Wifi5FeedAdListener(
                fl_banner
            )
        )
    }

    /**
     * Clearing both fields makes the scroll thread exit after its current sleep, and the posted
     * main-thread step checks autoScrolling, so no page change runs after the view is gone.
     */
    override fun onDestroyView() {
        autoScrolling = false
        scrollThread = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Kept in the companion, so one flag is shared by every instance and set without a
         * reference to the fragment; each of the four setters below writes the same flag, and
         * onFragmentVisible reads and clears it.
         */
        private var adPending = false
        fun isAdPending(): Boolean {
            return adPending
        }

        fun setAdPending(ad: Boolean) {
            adPending = ad
        }
        fun setNeedRefresh(b: Boolean) = setAdPending(b)
        fun setRefresh(b: Boolean) = setAdPending(b)
        fun setBackFromResult(b: Boolean) = setAdPending(b)

        @JvmStatic
        fun newInstance(): Wifi5MainFragment {
            return Wifi5MainFragment()
        }
    }
}

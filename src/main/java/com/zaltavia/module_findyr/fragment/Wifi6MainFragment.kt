/*
 * Drives a Wi-Fi home screen: it shows the current network name or mobile carrier, a short list of
 * nearby named Wi-Fi networks, a five-page pager with dot indicators, a feed banner and a set of
 * status tiles whose texts depend on per-day flags kept in SPUtils. refreshStatus repaints the
 * tiles when the view is built and each time the fragment becomes visible. It also fetches index
 * data from the server, using the login token to choose the endpoint, and that data decides
 * between withdraw and new-user entry points. Network state reaches the UI along three paths that
 * repeat the same steps: an EventBus event with code 17021, the tap handlers set in initListener,
 * and the WifiReceiver broadcast receiver, which is registered on first visibility and
 * unregistered in onDestroy. Each scan path keeps only results with a non-empty SSID, moves the
 * connected network to the front and shows at most three. A companion flag shared by all instances
 * asks for one video ad load on the next visibility.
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
import android.net.wifi.WifiManager
import android.os.Bundle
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
import com.zaltavia.frame.api.bean.WifiIndexData
import com.zaltavia.frame.api.bean.WifiVideoData
import com.zaltavia.frame.api.config.ActivityCons
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.AnswerAwardByGReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.adapter.MyFrageStatePagerAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.adapter.Wifi6InfoAdapter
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
import com.tbruyelle.rxpermissions2.RxPermissions
import com.thanosfisherman.wifiutils.wifiScan.ScanResultsListener
import ad.gromore.FullScreenVideoLoader
import ad.gromore.FeedAdLoader
import ad.gromore.FeedAdLoader.SingleFeedAdCallback
import ad.dialog.AwardDialog
import com.zaltavia.module_findyr.fragment.CompleteCallback
import adconfig.AdConfig
import com.app.lib.core.navigation.ActivityStackManager
import app.config.router.ActivityNavigator
import app.config.observer.DataObserver
import app.config.event.EventMessage
import org.greenrobot.eventbus.Subscribe
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.Calendar

/**
 * Binds the layout fragment_wifi6_main to a HomeViewModel built by HomeModelFactory; the base
 * class calls the overrides below (initView, initListener, initViewObservable, onFragmentVisible)
 * and every one of them reads views through requireView.
 */
class Wifi6MainFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>(){

    override fun getLayoutId(): Int {
        return R.layout.fragment_wifi6_main
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The !! turns a null from getOrCreate into a NullPointerException at the moment the
        // ViewModel is created.
        return HomeModelFactory.getOrCreate(requireActivity().application)!!
    }

    override fun getBindingVariable(): Int {
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initData() {
        super.initData()
    }

    /**
     * Parent layout that receives the five indicator dots built in initDots.
     */
    private var zDotContainer: ViewGroup? = null
    /**
     * Scratch reference used while building the dots; once initDots finishes it points at the
     * fifth dot.
     */
    private var currentDot: ImageView? = null
    private var pageIndex = 0
    /**
     * One ImageView per pager page, indexed by page position; it stays null until initDots runs,
     * so the page listener in initView depends on initDots being called first.
     */
    private var dots: Array<ImageView?>? = null
    /**
     * Returns the current date moved by day days as year.month.day with no zero padding;
     * refreshStatus and the version observer compare the result with stored strings, so any change
     * to the format must match the values already stored. Calendar.MONTH counts from zero, which
     * is why 1 is added: a MONTH of 2 with day-of-month 5 gives a string ending in .3.5. A
     * negative day crosses month and year boundaries through Calendar.add.
     */
    private fun formatDate(day: Int): String {
        val calendar: Calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, day)
        val year = calendar.get(Calendar.YEAR)
        //获取当前月(系统的月份-1)
        val month = calendar.get(Calendar.MONTH) + 1
        //获取当前月中的第几天
        val date = calendar.get(Calendar.DAY_OF_MONTH)
        return "$year.$month.$date"
    }

    /**
     * Builds the indicator dots in code and appends them to guide_ll_point; it runs once from
     * initView, so a second call would append a second row of dots.
     */
    private fun initDots() {
        zDotContainer = requireView().findViewById<LinearLayout>(R.id.guide_ll_point)

        // Five dots match the five pages added in initView; onPageSelected indexes dots by page
        // position, so a sixth page with this count left at 5 would throw an index error.
        val count = 5
        dots = arrayOfNulls(count)
        for (i in 0 until count) {
            currentDot = ImageView(requireContext())
            // Width, height and margins are given in pixels, not dp, so the dots' physical size
            // changes with screen density.
            val lp = LinearLayout.LayoutParams(32, 8)
            lp.setMargins(5, 0, 5, 0)
            currentDot!!.layoutParams = lp
            currentDot!!.setPadding(50,0,50,0)
            dots!![i] = currentDot
            // Only the first dot starts as selected because the pager opens on page 0.
            if (i == 0)
            {
                dots!![i]!!.setBackgroundResource(R.drawable.wifi6_main_selected)
            }
            else dots!![i]!!.setBackgroundResource(R.drawable.wifi6_main_unselected)
            zDotContainer!!.addView(dots!![i])
        }
    }

    /**
     * Starts a full-screen video load with a new loader on each call. Only an ad shown from a call
     * with isFirst false records its time in lastAdTime, so the load from initView leaves
     * lastAdTime at 0, while the loads from the permission button and from a pending flag record
     * when their ad was shown. Failure and close do nothing.
     */
    private fun loadAd(isFirst: Boolean) {
        val fullScreenVideoLoader = FullScreenVideoLoader()
        fullScreenVideoLoader.loadFullScreenVideo(requireContext(), AdConfig.sigmobAppKey, object : FullScreenVideoLoader.FullScreenVideoCallback {
            override fun onAdShow() {
                if (!isFirst) {
                    lastAdTime = System.currentTimeMillis()
                }
            }

            override fun onFail() {
            }

            override fun onClose() {
            }
        })
    }

    /**
     * EventBus handler that runs on the main thread; it acts only on event code 17021 and ignores
     * all other codes. It refreshes the network label and the nearby list with the same steps as
     * the enabled branch of WifiReceiver.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(type: EventMessage<Any?>) {
        if (type.getCode() == 17021) {
            //刷一遍状态
            when (NetUtils.isNetWorkState()) {
                NetUtils.NetType.NO_NET -> {
                    requireView().findViewById<TextView>(R.id.tv_un_connect).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_wifi_name).visibility = View.GONE
                }
                // The SSID is shown only when both location permissions are granted, because
                // Android withholds the real SSID in connectionInfo without location access;
                // otherwise the not-connected label is shown instead.
                NetUtils.NetType.WIFI -> {
                    if(RxPermissions(this).isGranted(Manifest.permission.ACCESS_FINE_LOCATION)&& RxPermissions(this).isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        requireView().findViewById<TextView>(R.id.tv_un_connect).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_wifi_name).visibility = View.VISIBLE
                        val wifiManager = Utils.getAppContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                        val info = wifiManager.connectionInfo
                        // getSSID wraps a UTF-8 name in double quotes, so the quotes are removed
                        // before display; the scan callbacks below strip them the same way so the
                        // name can be compared with ScanResult.SSID.
                        requireView().findViewById<TextView>(R.id.tv_wifi_name).text = info.ssid.replace("\"", "")
                    }else{
                        requireView().findViewById<TextView>(R.id.tv_un_connect).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_wifi_name).visibility = View.GONE
                    }
                }

                NetUtils.NetType.NET_4G -> {
                    requireView().findViewById<TextView>(R.id.tv_un_connect).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_wifi_name).visibility = View.VISIBLE
                    val telephonyManager = Utils.getAppContext().applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    // On mobile data the carrier name from TelephonyManager takes the place of the
                    // SSID.
                    requireView().findViewById<TextView>(R.id.tv_wifi_name).text = telephonyManager.networkOperatorName
                }
            }
            // Nearby-list section: with Wi-Fi on and both permissions granted, the permission
            // panel is hidden and a scan starts; with Wi-Fi on but permission missing, the panel
            // asks for location permission; with Wi-Fi off, the panel shows the turn-on-location
            // wording.
            if(WifiUtils.isWifiOpen()) {
                if(RxPermissions(this).isGranted(Manifest.permission.ACCESS_FINE_LOCATION)&& RxPermissions(this).isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)){
                    requireView().findViewById<LinearLayout>(R.id.ll_permission).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                    // The scan uses the third-party WifiUtils library, written with its full
                    // package name so it is not confused with the project's own WifiUtils; results
                    // arrive in onScanResults.
                    com.thanosfisherman.wifiutils.WifiUtils.withContext(requireContext()).scanWifi(object : ScanResultsListener {
                        override fun onScanResults(results: List<ScanResult>) {
                            val data = ArrayList<ScanResult>()
                            for(d in results){
                                // Networks that report an empty SSID, such as hidden networks, are
                                // dropped.
                                if(!TextUtils.isEmpty(d.SSID))data.add(d)
                            }
                            val wifiManager = Utils.getAppContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                            val info = wifiManager.connectionInfo
                            // Moves the connected network to index 0. The break right after remove
                            // and add ends the for-each before its iterator steps over the changed
                            // list, and only the first match is moved.
                            for (d in data){
                                if(d.SSID==info.ssid.replace("\"", "")){
                                    data.remove(d)
                                    data.add(0,d)
                                    break
                                }
                            }
                            // Returns without touching the adapter when no named network is left,
                            // so the previous list stays shown, or when the view has gone by the
                            // time results arrive.
                            if(data.isEmpty() || view == null)return
                            requireView().findViewById<RecyclerView>(R.id.recycler).setFocusable(false)
                            requireView().findViewById<RecyclerView>(R.id.recycler).setFocusableInTouchMode(false)
                            // At most three networks reach the adapter, and subList is a view
                            // backed by data: seven named results give entries 0 to 2, with the
                            // connected one first when it was found.
                            if (data.size > 3) {
                                infoAdapter.setList(data.subList(0, 3))
                            } else {
                                infoAdapter.setList(data)
                            }
                        }
                    }).start()
                }else{
                    requireView().findViewById<LinearLayout>(R.id.ll_permission).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_tips).text = "开启定位权限查看附近可用WiFi"
                    requireView().findViewById<TextView>(R.id.tv_go_open_permission).text = "去授权定位"
                    requireView().findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                }
            }else{
                requireView().findViewById<LinearLayout>(R.id.ll_permission).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_tips).text = "需要开启定位查看附近可用WiFi"
                requireView().findViewById<TextView>(R.id.tv_go_open_permission).text = "开启定位"
                requireView().findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
            }
        }
    }

    /**
     * True when the last version response had a higher version_number than the installed build.
     */
    private var hasNewVersion = false
    /**
     * When no update is pending, chooses between showing Wifi3NetQuestionDialog (true) and opening
     * Wifi3ExceptionActivity (false); initView sets it to true before it asks for the version.
     */
    private var canShowDialog = true
    /**
     * These counts are drawn once per fragment instance, so repeated refreshStatus calls show the
     * same numbers until the fragment is created again.
     */
    private var riskPluginCount = (10..20).random()//风险插件数量（随机10-20）
    private var speedUpPercent = (20..30).random()//提升网速百分比
    private var abnormalAppCount =  (1..10).random()//异常应用数量（随机1-10）
    private var paymentLeakCount = (1..5).random()//支付泄露数量（随机1-5）
    private var extraRandom = (10..20).random()//额外随机数

    fun emptyHook() {}

    /**
     * Loads index data for the current login state, then paints every status tile. Tiles follow
     * their per-feature flags only while key_recharge_date equals today's formatDate(0); on any
     * other stored value, including the empty default, all nine flags are reset to false and every
     * tile shows its not-yet-done wording. This method never writes key_recharge_date itself, so
     * the reset repeats on each call until that key holds today's date.
     */
    @SuppressLint("SetTextI18n")
    private fun refreshStatus() {
        // 按登录状态请求首页数据
        if (TokenManager.getToken() == "") {
            // An empty token means the user is not logged in; the no-login endpoint only offers a
            // route to the login screen.
            loadWifiIndexNoLogin()
        } else {
            loadWifiIndex()
        }
        emptyHook()

        if(formatDate(0) == SPUtils.getInstance().get("key_recharge_date","")){
            // Each flag pairs a finished wording in grey with a warning wording in orange or red;
            // colors are parsed from hex strings on every call.
            if(SPUtils.getInstance().get("key_wifi1_xhzq",false)){
                requireView().findViewById<TextView>(R.id.tv_xhqd).text = "良好"
                requireView().findViewById<TextView>(R.id.tv_xhqd).setTextColor(Color.parseColor("#898888"))
            }else{
                requireView().findViewById<TextView>(R.id.tv_xhqd).text = "不稳定"
                requireView().findViewById<TextView>(R.id.tv_xhqd).setTextColor(Color.parseColor("#FA4604"))
            }
            if(SPUtils.getInstance().get("key_wifi3_cwjc",false)){
                requireView().findViewById<TextView>(R.id.tv_fcw_exception).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_fcw2_tips).text = "暂未发现蹭网设备"
            }else{
                requireView().findViewById<TextView>(R.id.tv_fcw_exception).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_fcw2_tips).text = "发现多个蹭网设备"
            }

            if(SPUtils.getInstance().get("key_wifi1_aqjc",false)){
                requireView().findViewById<TextView>(R.id.tv_wfaq_tips).text = "暂未发现风险"
                requireView().findViewById<TextView>(R.id.tv_wfaq_tips).setTextColor(Color.parseColor("#898888"))
                requireView().findViewById<TextView>(R.id.tv_xtaq_tips).text = "暂无风险插件"
                requireView().findViewById<TextView>(R.id.tv_xtaq_tips).setTextColor(Color.parseColor("#6B6B6B"))
                requireView().findViewById<TextView>(R.id.tv_wfaq2_tips).text = "WIFI安全守护中"
            }else{
                requireView().findViewById<TextView>(R.id.tv_wfaq_tips).text = "WiFi密码正在泄露"
                requireView().findViewById<TextView>(R.id.tv_wfaq_tips).setTextColor(Color.parseColor("#FA4604"))
                // The warning texts are filled from the random counts held in the fields, so they
                // stay stable within one fragment instance.
                requireView().findViewById<TextView>(R.id.tv_xtaq_tips).text = "$riskPluginCount"+"个风险插件"
                requireView().findViewById<TextView>(R.id.tv_xtaq_tips).setTextColor(Color.parseColor("#FF4038"))
                requireView().findViewById<TextView>(R.id.tv_wfaq2_tips).text = "密码被泄露"
            }

            if(SPUtils.getInstance().get("key_wifi_wlcs",false)){
                requireView().findViewById<TextView>(R.id.tv_wlcs_tips).text = "当前网速：较好"
            }else{
                requireView().findViewById<TextView>(R.id.tv_wlcs_tips).text = "当前网速：--"
            }

            if(SPUtils.getInstance().get("key_wifi_wljs",false)){
                requireView().findViewById<TextView>(R.id.tv_wljs_tips).text = "网络已优化"
            }else{
                requireView().findViewById<TextView>(R.id.tv_wljs_tips).text = "可提升网速$speedUpPercent%"
            }

            if(SPUtils.getInstance().get("key_wifi3_lljk",false)){
                requireView().findViewById<TextView>(R.id.tv_lljk_num).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_lljk_tips).text = "暂未发现异常应用"
                requireView().findViewById<TextView>(R.id.tv_lljk2_tips).text = "暂未发现风险"
                requireView().findViewById<TextView>(R.id.tv_lljk2_tips).setTextColor(Color.parseColor("#6B6B6B"))
            }else{
                // tv_lljk_num and tv_lljk_tips read together as a number followed by its unit, so
                // the number view is hidden when the flag is set and tv_lljk_tips carries the
                // whole sentence.
                requireView().findViewById<TextView>(R.id.tv_lljk_num).text = "$abnormalAppCount"
                requireView().findViewById<TextView>(R.id.tv_lljk_num).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_lljk_tips).text = "个异常应用"
                requireView().findViewById<TextView>(R.id.tv_lljk2_tips).text = "${abnormalAppCount}个异常应用"
                requireView().findViewById<TextView>(R.id.tv_lljk2_tips).setTextColor(Color.parseColor("#FF4038"))
            }

            if(SPUtils.getInstance().get("key_wifi3_zhaq",false)){
                requireView().findViewById<TextView>(R.id.tv_zfaq_tips).text = "暂未发现漏洞"
                requireView().findViewById<TextView>(R.id.tv_zfaq_tips).setTextColor(Color.parseColor("#6B6B6B"))
                requireView().findViewById<TextView>(R.id.tv_zfaq2_tips).text = "暂未发现漏洞"
            }else{
                requireView().findViewById<TextView>(R.id.tv_zfaq_tips).text = "${paymentLeakCount}个支付漏洞"
                requireView().findViewById<TextView>(R.id.tv_zfaq_tips).setTextColor(Color.parseColor("#FF4038"))
                requireView().findViewById<TextView>(R.id.tv_zfaq2_tips).text = "${paymentLeakCount}个支付漏洞"
            }

            if(SPUtils.getInstance().get("key_wifi1_baobiao",false)){
                requireView().findViewById<TextView>(R.id.tv_wfbb_tips).text = "暂未发现泄漏风险"
            }else{
                requireView().findViewById<TextView>(R.id.tv_wfbb_tips).text = "存在泄密风险"
            }

            if(SPUtils.getInstance().get("key_wifi3_sjjs",false)){
                requireView().findViewById<TextView>(R.id.tv_sjjs_tips).text = "当前手机运行良好"
            }else{
                requireView().findViewById<TextView>(R.id.tv_sjjs_tips).text = "当前手机卡慢"
            }
        }else{
            // Flags set on an earlier day are cleared before painting, so a feature completed
            // yesterday shows as not done today; key_wifi3_fpj and the question keys are not among
            // the nine cleared here.
            SPUtils.getInstance().put("key_wifi1_xhzq",false)
            SPUtils.getInstance().put("key_wifi3_cwjc",false)
            SPUtils.getInstance().put("key_wifi1_aqjc",false)
            SPUtils.getInstance().put("key_wifi_wlcs",false)
            SPUtils.getInstance().put("key_wifi_wljs",false)
            SPUtils.getInstance().put("key_wifi3_lljk",false)
            SPUtils.getInstance().put("key_wifi3_zhaq",false)
            SPUtils.getInstance().put("key_wifi1_baobiao",false)
            SPUtils.getInstance().put("key_wifi3_sjjs",false)

            // This block repeats every false branch above, so a new tile must be added both here
            // and in the same-day branch to look the same in both cases.
            requireView().findViewById<TextView>(R.id.tv_xhqd).text = "不稳定"
            requireView().findViewById<TextView>(R.id.tv_xhqd).setTextColor(Color.parseColor("#FA4604"))
            requireView().findViewById<TextView>(R.id.tv_fcw_exception).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_fcw2_tips).text = "发现多个蹭网设备"
            requireView().findViewById<TextView>(R.id.tv_wfaq_tips).text = "WiFi密码正在泄露"
            requireView().findViewById<TextView>(R.id.tv_wfaq_tips).setTextColor(Color.parseColor("#FA4604"))
            requireView().findViewById<TextView>(R.id.tv_xtaq_tips).text = "$riskPluginCount"+"个风险插件"
            requireView().findViewById<TextView>(R.id.tv_xtaq_tips).setTextColor(Color.parseColor("#FF4038"))
            requireView().findViewById<TextView>(R.id.tv_wfaq2_tips).text = "密码被泄露"
            requireView().findViewById<TextView>(R.id.tv_wlcs_tips).text = "当前网速：--"
            requireView().findViewById<TextView>(R.id.tv_wljs_tips).text = "可提升网速$speedUpPercent%"
            requireView().findViewById<TextView>(R.id.tv_lljk_num).text = "$abnormalAppCount"
            requireView().findViewById<TextView>(R.id.tv_lljk_num).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_lljk_tips).text = "个异常应用"
            requireView().findViewById<TextView>(R.id.tv_lljk2_tips).text = "${abnormalAppCount}个异常应用"
            requireView().findViewById<TextView>(R.id.tv_lljk2_tips).setTextColor(Color.parseColor("#FF4038"))
            requireView().findViewById<TextView>(R.id.tv_zfaq_tips).text = "${paymentLeakCount}个支付漏洞"
            requireView().findViewById<TextView>(R.id.tv_zfaq_tips).setTextColor(Color.parseColor("#FF4038"))
            requireView().findViewById<TextView>(R.id.tv_zfaq2_tips).text = "${paymentLeakCount}个支付漏洞"
            requireView().findViewById<TextView>(R.id.tv_wfbb_tips).text = "存在泄密风险"
            requireView().findViewById<TextView>(R.id.tv_sjjs_tips).text = "当前手机卡慢"
        }
    }

    /**
     * Fine and coarse location, asked for together; the RxPermissions request emits true only when
     * every permission in the array is granted.
     */
    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * Sets the tap handlers on views from requireView, so it must run after the view exists. Three
     * handlers first need Wi-Fi on and location granted, most tiles navigate by a route string or
     * an ActivityCons constant, and three tiles send logged-out users to the login screen instead.
     * The RxPermissions subscriptions are not kept, which is why CheckResult is suppressed.
     */
    @SuppressLint("CheckResult")
    override fun initListener() {
        requireView().findViewById<TextView>(R.id.tv_un_connect).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // With Wi-Fi off the tap only turns Wi-Fi on; the list is then refreshed by
                // WifiReceiver once WIFI_STATE_CHANGED reports the enabled state.
                if(WifiUtils.isWifiOpen()) {
                    // request prompts for any permission not yet granted and emits one combined
                    // result; a denial leaves the panel and list as they were.
                    RxPermissions(requireActivity()).request(*locationPermissions).subscribe { isAllOk ->
                        if (isAllOk) {
                            requireView().findViewById<LinearLayout>(R.id.ll_permission).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                            com.thanosfisherman.wifiutils.WifiUtils.withContext(requireContext()).scanWifi(object : ScanResultsListener {
                                override fun onScanResults(results: List<ScanResult>) {
                                    val data = ArrayList<ScanResult>()
                                    for(d in results){
                                        if(!TextUtils.isEmpty(d.SSID))data.add(d)
                                    }
                                    val wifiManager = Utils.getAppContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                                    val info = wifiManager.connectionInfo
                                    for (d in data){
                                        if(d.SSID==info.ssid.replace("\"", "")){
                                            data.remove(d)
                                            data.add(0,d)
                                            break
                                        }
                                    }
                                    // An empty named list leaves the adapter's current items in
                                    // place.
                                    if(data.isEmpty())return
                                    requireView().findViewById<RecyclerView>(R.id.recycler).setFocusable(false)
                                    requireView().findViewById<RecyclerView>(R.id.recycler).setFocusableInTouchMode(false)
                                    if (data.size > 3) {
                                        infoAdapter.setList(data.subList(0, 3))
                                    } else {
                                        infoAdapter.setList(data)
                                    }
                                }
                            }).start()
                        }
                    }
                }else{
                    WifiUtils.openWifi(requireContext())
                }
            }
        })
        // Opens the full nearby-networks page, but only after both location permissions are
        // granted; with Wi-Fi off it only turns Wi-Fi on.
        requireView().findViewById<LinearLayout>(R.id.ll_more_connect).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(WifiUtils.isWifiOpen()) {
                    RxPermissions(requireActivity()).request(*locationPermissions).subscribe { isAllOk ->
                        if (isAllOk) {
                            ActivityNavigator.navigation(ActivityCons.FINDYR_AROUND)
                        }
                    }
                }else{
                    WifiUtils.openWifi(requireContext())
                }
            }
        })
        requireView().findViewById<TextView>(R.id.tv_go_open_permission).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The video ad loads on every tap of this button, before and regardless of the
                // permission result, and because isFirst is false its show time is recorded in
                // lastAdTime.
                loadAd(false)
                if(WifiUtils.isWifiOpen()) {
                    RxPermissions(requireActivity()).request(*locationPermissions).subscribe { isAllOk ->
                        if (isAllOk) {
                            requireView().findViewById<LinearLayout>(R.id.ll_permission).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                            com.thanosfisherman.wifiutils.WifiUtils.withContext(requireContext()).scanWifi(object : ScanResultsListener {
                                override fun onScanResults(results: List<ScanResult>) {
                                    val data = ArrayList<ScanResult>()
                                    for(d in results){
                                        if(!TextUtils.isEmpty(d.SSID))data.add(d)
                                    }
                                    val wifiManager = Utils.getAppContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                                    val info = wifiManager.connectionInfo
                                    for (d in data){
                                        if(d.SSID==info.ssid.replace("\"", "")){
                                            data.remove(d)
                                            data.add(0,d)
                                            break
                                        }
                                    }
                                    if(data.isEmpty())return
                                    requireView().findViewById<RecyclerView>(R.id.recycler).setFocusable(false)
                                    requireView().findViewById<RecyclerView>(R.id.recycler).setFocusableInTouchMode(false)
                                    if (data.size > 3) {
                                        infoAdapter.setList(data.subList(0, 3))
                                    } else {
                                        infoAdapter.setList(data)
                                    }
                                }
                            }).start()
                        }
                    }
                }else{
                    WifiUtils.openWifi(requireContext())
                }
            }
        })
        // The plain tiles below navigate with no checks; ll_wfaq and ll_xtwl open the same route,
        // and so do ll_lljk and ll_lljk2.
        requireView().findViewById<LinearLayout>(R.id.ll_xhzq).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                ActivityNavigator.navigation("/moduleWifi/Wifi6SpeedActivity")
            }
        })
        requireView().findViewById<LinearLayout>(R.id.ll_fcw).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                ActivityNavigator.navigation("/moduleWifi/Wifi6SnifferActivity")
            }

        })
        requireView().findViewById<LinearLayout>(R.id.ll_wfaq).setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View?) {
                ActivityNavigator.navigation("/moduleWifi/Wifi6SafeActivity")
            }
        })
        requireView().findViewById<LinearLayout>(R.id.ll_wlcs).setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View?) {
                ActivityNavigator.navigation("/moduleWifi/Wifi6PingActivity")
            }
        })
        requireView().findViewById<LinearLayout>(R.id.ll_wljs).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                ActivityNavigator.navigation("/moduleWifi/Wifi6SpeedUpActivity")
            }
        })
        requireView().findViewById<LinearLayout>(R.id.ll_lljk).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                ActivityNavigator.navigation("/moduleWifi/Wifi6TrafficActivity")
            }
        })
        requireView().findViewById<LinearLayout>(R.id.ll_lljk2).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                ActivityNavigator.navigation("/moduleWifi/Wifi6TrafficActivity")
            }
        })
        requireView().findViewById<LinearLayout>(R.id.ll_zfaq).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                ActivityNavigator.navigation("/moduleWifi/Wifi6PayActivity")
            }
        })
        requireView().findViewById<LinearLayout>(R.id.ll_xtwl).setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View?) {
                ActivityNavigator.navigation("/moduleWifi/Wifi6SafeActivity")
            }
        })
        requireView().findViewById<LinearLayout>(R.id.ll_wfbb).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                ActivityNavigator.navigation(ActivityCons.SAFETY_PRIVACY_APP_LIST)
            }
        })
        requireView().findViewById<LinearLayout>(R.id.ll_sjjs).setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View?) {
                // is_home set to true is passed in the Bundle to the target page.
                ActivityNavigator.navigation("/moduleFindyr/CpuHot", Bundle().apply {putBoolean("is_home", true) })
            }
        })
        requireView().findViewById<LinearLayout>(R.id.ll_wlcs2).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Login-gated tiles: an empty token opens the login screen instead of the feature
                // page.
                if (TokenManager.getToken()=="") {
                    ActivityNavigator.navigation(ActivityCons.LCCO_NEW_MY_LOGIN)
                } else {
                    ActivityNavigator.navigation(ActivityCons.FINDYR_NETUTIL)
                }
            }
        })
        requireView().findViewById<LinearLayout>(R.id.ll_fcw2).setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View?) {
                if (TokenManager.getToken() == "") {
                    ActivityNavigator.navigation(ActivityCons.LCCO_NEW_MY_LOGIN)
                } else {
                    ActivityNavigator.navigation("/moduleWifi/TeslaWifiNeighborhoodActivity")
                }
            }
        })
        requireView().findViewById<LinearLayout>(R.id.ll_wfaq2).setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View?) {
                if (TokenManager.getToken() == "") {
                    ActivityNavigator.navigation(ActivityCons.LCCO_NEW_MY_LOGIN)
                } else {
                    ActivityNavigator.navigation("/moduleWifi/WifiTeslaCheck")
                }
            }
        })


    }

    /**
     * Runs every time the fragment becomes visible: it repaints the tiles and fetches index data,
     * makes the status bar transparent, runs one pending ad load and registers the receiver.
     * adPending is cleared after the check, so each time the flag is set it causes at most one
     * load. isInitialized is false only before the first getReceiver call, so the receiver is
     * registered once per fragment instance.
     */
    override fun onFragmentVisible(isViewDestroyed: Boolean?) {
        super.onFragmentVisible(isViewDestroyed)
        refreshStatus()
        StatusBarUtils.transparencyBar(requireActivity(), false)
        if (adPending) {
            loadAd(false)
        }
        adPending = false
        if (!receiverLazy.isInitialized()) getReceiver().register()
    }

    /**
     * Reacts to each version response. A server version_number higher than
     * AppInfoUtils.getVersionCode shows UpdateDialog on the activity at the top of the stack, and
     * the !! throws if there is none. Otherwise, when four per-feature flags are all set, nothing
     * more happens; if not, canShowDialog chooses between the question dialog and the exception
     * page.
     */
    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {
        mViewModel.updateVersionEvent.observe(this, Observer {
            if (it.version_number>AppInfoUtils.getVersionCode()){
                hasNewVersion = true
                // 直接寻找页面的activtiy下一个弹出框
                UpdateDialog.show(ActivityStackManager.getInstance().currentActivity()!!, "发现新版本", it.version,
                        it.version_number, it.content, "https://files.example/" + it.apk_url, it.update_type)
            }else{
                hasNewVersion = false
                // key_wifi3_fpj is checked here but is not among the flags refreshStatus resets
                // each day, so it can stay true across days.
                if(SPUtils.getInstance().get("key_wifi3_cwjc",false) && SPUtils.getInstance().get("key_wifi3_fpj",false)
                        && SPUtils.getInstance().get("key_wifi1_baobiao",false) && SPUtils.getInstance().get("key_wifi1_xhzq",false)){
                    return@Observer
                }
                if(canShowDialog){
                    // The question dialog shows when the stored question day is not today, or when
                    // it is today and key_wifi3_net_question is still false; a stored day from
                    // yesterday therefore shows it no matter what the flag holds.
                    if(SPUtils.getInstance().get("key_wifi3_net_question_day","") == formatDate(0)){
                        if(!SPUtils.getInstance().get("key_wifi3_net_question",false)){
                            Wifi3NetQuestionDialog.show(requireContext())
                        }
                    }else{
                        Wifi3NetQuestionDialog.show(requireContext())
                    }
                }
                else{
                    ActivityNavigator.navigation("/moduleCoreFindyr/Wifi3ExceptionActivity")
                }
            }

        })

    }

    /**
     * Order matters here: initDots runs before the page listener that indexes dots, setRecycler
     * attaches infoAdapter before any scan can fill it, and requestUpdateVersion comes last so the
     * version observer set up in initViewObservable gets the response.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {
        initDots()
        val fragments: ArrayList<Fragment> = ArrayList()
        fragments.add(Wifi6_1Fragment.newInstance())
        fragments.add(Wifi6_2Fragment.getInstance())
        fragments.add(Wifi6_3Fragment.newInstance())
        fragments.add(Wifi6_4Fragment.newInstance())
        fragments.add(Wifi6_5Fragment.newInstance())
        // An offscreen limit equal to the page count keeps all five child fragments alive while
        // the user swipes.
        requireView().findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = fragments.size
        val fragmentAdapter = MyFrageStatePagerAdapter(childFragmentManager, fragments)
        requireView().findViewById<ViewPager>(R.id.viewpager).adapter = fragmentAdapter
        requireView().findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Marks the dot at position as selected and every other dot as unselected; position 2
            // leaves dots 0, 1, 3 and 4 unselected.
            override fun onPageSelected(position: Int) {
                for (i in dots!!.indices) {
                    dots!![position]!!.setBackgroundResource(R.drawable.wifi6_main_selected)
                    if (position != i) {
                        dots!![i]!!.setBackgroundResource(R.drawable.wifi6_main_unselected)
                    }
                }
            }
        })
        setRecycler()

        // Stores step 2 under skin_current_step each time the view is built.
        SPUtils.getInstance().put("skin_current_step",2)
        initBanner(requireContext(), requireView().findViewById<LinearLayout>(R.id.fl_banner))
        // isFirst is true, so the show of this first load does not change lastAdTime.
        loadAd(true)
        refreshStatus()
        canShowDialog = true
        mViewModel.requestUpdateVersion()
    }

    /**
     * One adapter shared by every scan path; each setList replaces its whole list. It is created
     * with the fragment and starts empty, so it survives a rebuilt view and keeps its last list,
     * and setRecycler attaches it again.
     */
    private val infoAdapter = Wifi6InfoAdapter(ArrayList())
    fun getInfoAdapter() = infoAdapter

    /**
     * Attaches a vertical LinearLayoutManager and infoAdapter to the nearby-network list.
     */
    private fun setRecycler() {
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = infoAdapter
    }

    /**
     * Time in epoch milliseconds of the last non-first video ad shown; it stays 0 until one is
     * shown and can be read or overwritten through getLastAdTime and setLastAdTime.
     */
    private var lastAdTime = 0L
    /**
     * Flag that is read and written only through isAdShown and setAdShown.
     */
    private var adShown = false
    fun getLastAdTime() = lastAdTime

    /**
     * Posts the common parameter JSON to getWifiIndex and signs it in a header with the MD5 of the
     * JSON followed by its length; a 40-character param is hashed as param plus the text 40. The
     * response passes through RxAdapter's scheduler and exception transformers, and onNext
     * receives the busData payload.
     */
    fun loadWifiIndex() {
        val param = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
        val headParm = MD5Coder.encode(param + param.length)
        RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .getWifiIndex(headParm, body)
                .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                .subscribe(object : DataObserver<RespDTO<BusDataDTO<WifiIndexData>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<WifiIndexData>>) {
                        val data = t.data.busData
                        // ad_open is saved before the view check, so it is stored even when the
                        // view has gone.
                        SPUtils.getInstance().put("key_wifi1_connect_ad", data.ad_open)
                        if (view == null) return
                        // bubble_open off hides both entries; on with hasWithdrawal shows fl_tx;
                        // on without withdrawal shows fl_tx once key_wifi1_newer is set and
                        // ll_xrhb before that.
                        if (data.bubble_open) {
                            if (data.hasWithdrawal) {
                                requireView().findViewById<FrameLayout>(R.id.fl_tx).visibility = View.VISIBLE
                                requireView().findViewById<LinearLayout>(R.id.ll_xrhb).visibility = View.GONE
                            } else {
                                if (SPUtils.getInstance().get("key_wifi1_newer", false)) {
                                    requireView().findViewById<FrameLayout>(R.id.fl_tx).visibility = View.VISIBLE
                                    requireView().findViewById<LinearLayout>(R.id.ll_xrhb).visibility = View.GONE
                                } else {
                                    requireView().findViewById<FrameLayout>(R.id.fl_tx).visibility = View.GONE
                                    requireView().findViewById<LinearLayout>(R.id.ll_xrhb).visibility = View.VISIBLE
                                }
                            }
                        } else {
                            requireView().findViewById<FrameLayout>(R.id.fl_tx).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.ll_xrhb).visibility = View.GONE
                        }

                        // Listeners are attached again on each response and capture that
                        // response's data for the dialogs.
                        requireView().findViewById<LinearLayout>(R.id.ll_xrhb).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Setting key_wifi1_newer before the dialog shows makes the next
                                // index response show fl_tx in place of ll_xrhb.
                                SPUtils.getInstance().put("key_wifi1_newer", true)
                                Wifi1NewerAcquireDialog.show(requireContext(), data)
                            }

                        })
                        requireView().findViewById<ImageView>(R.id.iv_video).visibility = View.GONE
                        requireView().findViewById<FrameLayout>(R.id.fl_tx).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                Wifi1WithdrawMdzDialog.show(requireContext(), data, object : Wifi1WithdrawMdzDialog.ClickListener {
                                    override fun click(ecpm: String) {
                                        val sign = MD5Coder.encode(ecpm.toDouble().toInt().toString() + TokenManager.getUseID().toString() + ConfigManager.getAppId() + TokenManager.getUseID().toString())
                                        val aParam = RetrofitManager.getInstance().getParams(AnswerAwardByGReq(1, 1, ecpm.toDouble().toInt(), ecpm.toDouble().toInt() + TokenManager.getUseID() + ConfigManager.getAppId().toInt() + 100, sign))
                                        val aBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), aParam)
                                        val aHeadParm = MD5Coder.encode(aParam + aParam.length)
                                        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                                .getWifiVideo(aHeadParm, aBody)
                                                .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                                                .subscribe(object : DataObserver<RespDTO<BusDataDTO<WifiVideoData>>>() {
                                                    override fun onNext(t: RespDTO<BusDataDTO<WifiVideoData>>) {
                                                        // key_wifi1_speed_up_step is set on a successful
                                                        // award response before the award dialog shows the
                                                        // coin amount.
                                                        SPUtils.getInstance().put("key_wifi1_speed_up_step", true)
                                                        val awardData = t.data.busData
                                                        AwardDialog.showAwardDialog(requireContext(), awardData.coin, true, CompleteCallback())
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
     * Sends the same signed request to the no-login endpoint. bubble_open only switches ll_xrhb on
     * or off, fl_tx stays hidden, and a tap on ll_xrhb opens the login screen; unlike
     * loadWifiIndex there is no view check before requireView.
     */
    fun loadWifiIndexNoLogin() {
        val param = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
        val headParm = MD5Coder.encode(param + param.length)
        RetrofitManager.getInstance().getmRetrofit()
                .create(CommonService::class.java)
                .getWifiIndexNoLogin(headParm, body)
                .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                .subscribe(object : DataObserver<RespDTO<BusDataDTO<WifiIndexData>>>() {
                    override fun onNext(t: RespDTO<BusDataDTO<WifiIndexData>>) {
                        val data = t.data.busData
                        SPUtils.getInstance().put("key_wifi1_connect_ad", data.ad_open)
                        if (data.bubble_open) {
                            requireView().findViewById<FrameLayout>(R.id.fl_tx).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.ll_xrhb).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<FrameLayout>(R.id.fl_tx).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.ll_xrhb).visibility = View.GONE
                        }

                        requireView().findViewById<LinearLayout>(R.id.ll_xrhb).setOnClickListener {
                            ActivityNavigator.navigation(ActivityCons.LCCO_NEW_MY_LOGIN)
                        }
                    }
                })
    }

    fun isAdShown() = adShown
    fun setAdShown(shown: Boolean) {
        adShown = shown
    }
    fun setLastAdTime(time: Long) {
        lastAdTime = time
    }

    fun initBanner(context: Context, flAdContainer: LinearLayout) {
        // The banner width is the screen width less 34 dp in pixels: a 1080-pixel screen at
        // density 3 gives 1080 - 102 = 978 pixels, which is passed on as 326 dp.
        val layoutWidth = (ScreenUtils.getScreenWidth()- DensityUtils.dp2px(34f))
        // 设置大小
        val layoutParams = flAdContainer.layoutParams
        layoutParams.width = layoutWidth
        flAdContainer.layoutParams = layoutParams

        // The width is given to the loader in dp and the height as 0f; on error the container is
        // hidden, and this method never shows it again.
        FeedAdLoader.loadFeedAd2(context, flAdContainer, DensityUtils.px2dp(layoutWidth), 0f, object : SingleFeedAdCallback {
            override fun onError() {
                flAdContainer.visibility = View.GONE
            }
        })
    }

    /**
     * Created on the first getReceiver call with the host activity as its context; whether it has
     * been created also tells onFragmentVisible and onDestroy whether it is registered.
     */
    private val receiverLazy: Lazy<WifiReceiver> = lazy { WifiReceiver(requireActivity()) }
    private fun getReceiver(): WifiReceiver = receiverLazy.value

    companion object {
        /**
         * Static, so one flag is shared by every instance of this fragment; the next
         * onFragmentVisible of any instance consumes it.
         */
        private var adPending = false

        @JvmStatic
        fun newInstance() = Wifi6MainFragment()
        fun isAdPending() = adPending
        fun setAdPending(pending: Boolean) {
            adPending = pending
        }
        /**
         * Three aliases of setAdPending; all of them set the same shared flag.
         */
        fun setNeedRefresh(b: Boolean) = setAdPending(b)
        fun setRefresh(b: Boolean) = setAdPending(b)
        fun setBackFromFinish(b: Boolean) = setAdPending(b)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only if the receiver was created; since creating it in onFragmentVisible is
        // always followed by register, an instance that was never visible has nothing to
        // unregister.
        if (receiverLazy.isInitialized()) getReceiver().unregister()
    }

    /**
     * Inner class so it can reach the fragment's view, permission checks and infoAdapter; it
     * registers on the context it is given, the activity, so it keeps receiving until unregister
     * is called.
     */
    inner class WifiReceiver(val context: Context) : BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        override fun onReceive(p0: Context, p1: Intent) {

            // Scan-result broadcasts are received but cause no action.
            if (p1.action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {

            }
            if (p1.action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                //wifi开关状态
                if (view == null) return
                // EXTRA_WIFI_STATE falls back to 0, which is WIFI_STATE_DISABLING, so a missing
                // extra matches neither branch; the enabling and disabling states are ignored as
                // well.
                if (p1.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0) == WifiManager.WIFI_STATE_ENABLED) {
                    Log.e("XXXXXXXXXX","wifi 连接")
                    // Wi-Fi is known to be on here, so only the location permission decides
                    // between the list and the permission panel.
                    if(RxPermissions(this@Wifi6MainFragment).isGranted(Manifest.permission.ACCESS_FINE_LOCATION)&& RxPermissions(this@Wifi6MainFragment).isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        requireView().findViewById<LinearLayout>(R.id.ll_permission).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.VISIBLE
                    }else{
                        requireView().findViewById<LinearLayout>(R.id.ll_permission).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_tips).text = "开启定位权限查看附近可用WiFi"
                        requireView().findViewById<TextView>(R.id.tv_go_open_permission).text = "去授权定位"
                        requireView().findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                    }
                    when (NetUtils.isNetWorkState()) {
                        NetUtils.NetType.NO_NET -> {
                            requireView().findViewById<TextView>(R.id.tv_un_connect).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_wifi_name).visibility = View.GONE
                        }
                        NetUtils.NetType.WIFI -> {
                            if(RxPermissions(this@Wifi6MainFragment).isGranted(Manifest.permission.ACCESS_FINE_LOCATION)&& RxPermissions(this@Wifi6MainFragment).isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                requireView().findViewById<TextView>(R.id.tv_un_connect).visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.tv_wifi_name).visibility = View.VISIBLE
                                val wifiManager = Utils.getAppContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                                val info = wifiManager.getConnectionInfo()
                                requireView().findViewById<TextView>(R.id.tv_wifi_name).text = info.ssid.replace("\"", "")
                            }else{
                                requireView().findViewById<TextView>(R.id.tv_un_connect).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tv_wifi_name).visibility = View.GONE
                            }
                        }

                        NetUtils.NetType.NET_4G -> {
                            requireView().findViewById<TextView>(R.id.tv_un_connect).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tv_wifi_name).visibility = View.VISIBLE
                            val telephonyManager = Utils.getAppContext().applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                            requireView().findViewById<TextView>(R.id.tv_wifi_name).text = telephonyManager.networkOperatorName
                        }
                    }
                    // The scan starts whether or not location is granted, and there is no empty
                    // check: with no named results an empty list goes to setList and clears the
                    // networks shown.
                    com.thanosfisherman.wifiutils.WifiUtils.withContext(requireContext()).scanWifi(object : ScanResultsListener {
                        override fun onScanResults(results: List<ScanResult>) {
                            val data = ArrayList<ScanResult>()
                            for(d in results){
                                if(!TextUtils.isEmpty(d.SSID))data.add(d)
                            }
                            val wifiManager = Utils.getAppContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                            val info = wifiManager.connectionInfo
                            for (d in data){
                                if(d.SSID==info.ssid.replace("\"", "")){
                                    data.remove(d)
                                    data.add(0,d)
                                    break
                                }
                            }
                            requireView().findViewById<RecyclerView>(R.id.recycler).setFocusable(false)
                            requireView().findViewById<RecyclerView>(R.id.recycler).setFocusableInTouchMode(false)
                            if (data.size > 3) {
                                infoAdapter.setList(data.subList(0, 3))
                            } else {
                                infoAdapter.setList(data)
                            }

                        }
                    }).start()
                } else if (p1.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0) == WifiManager.WIFI_STATE_DISABLED) {
                    // Wi-Fi off: shows the not-connected label and the panel with the
                    // turn-on-location wording, as onEvent does; the list section is hidden, but
                    // the adapter keeps its items.
                    Log.e("XXXXXXXXXX","wifi 断开")
                    requireView().findViewById<TextView>(R.id.tv_un_connect).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_wifi_name).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_permission).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_tips).text = "需要开启定位查看附近可用WiFi"
                    requireView().findViewById<TextView>(R.id.tv_go_open_permission).text = "开启定位"
                    requireView().findViewById<LinearLayout>(R.id.ll_recycle).visibility = View.GONE
                }
            }


            // Connectivity changes are only logged; the labels are refreshed by the Wi-Fi state
            // branch and by onEvent.
            if (p1.action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Log.e("XXXXXXXX","监听网络时候连接成功")
            }
        }

        /**
         * Subscribes to three actions on the stored context; only WIFI_STATE_CHANGED leads to UI
         * work in onReceive, where EXTRA_WIFI_STATE is read.
         */
        fun register() {
            context.registerReceiver(this, IntentFilter().apply {
                addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) // 扫描结果可用
                addAction(WifiManager.WIFI_STATE_CHANGED_ACTION) // 监听wifi的打开与关闭，与wifi的连接无关
                addAction(ConnectivityManager.CONNECTIVITY_ACTION) // 监听网络连接，包括wifi和移动数据的打开和关闭,以及连接上可用的连接都会接到监听
            })
        }

        /**
         * unregisterReceiver throws IllegalArgumentException when this receiver is not registered,
         * so it must be called only after register, as onDestroy ensures.
         */
        fun unregister() {
            context.unregisterReceiver(this)
        }
    }
}

/*
 * Shows the Wi-Fi networks around the device in a list and mixes feed ads into it. initView fills
 * the list: when Wi-Fi is on it asks for the location permissions, scans, drops networks with an
 * empty SSID, moves the connected network to the top, hands the list to the adapter and then calls
 * loadFeedAds. loadFeedAds inserts up to three returned ads at adapter positions 3, 6 and 9, and
 * lastRefreshTime limits it to one request per 3 seconds. initData makes the status bar
 * transparent and requests a full-screen video ad whose callbacks do nothing.
 */
package com.zaltavia.module_findyr

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader
import adconfig.AdConfig
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_findyr.adapter.Wifi1InfoAdapter
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.Utils
import com.zaltavia.utils.WifiUtils
import com.thanosfisherman.wifiutils.wifiScan.ScanResultsListener
import kotlinx.android.synthetic.main.activity_wifi3_nearby_wifi.*

@Route(name = "", path = "/moduleCoreFindyr/Wifi3NearbyWifiActivity")
class Wifi3NearbyWifiActivity : BaseActivity() {

    // Time in milliseconds of the last feed ad request; starting at 0 lets the first request pass
    // the 3000 ms check in loadFeedAds.
    var lastRefreshTime:Long = 0L
    override fun getLayoutId(): Int {
        return R.layout.activity_wifi3_nearby_wifi
    }

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun initView() {
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter

        val open = WifiUtils.isWifiOpen()
        if (open) {
            // The spread operator passes the permissions as varargs, and RxPermissions emits one
            // boolean that is true only if every requested permission is granted; on false nothing
            // is scanned and the list stays empty.
            RxPermissions(this).request(*permissions)
                .subscribe { integer ->
                    if (integer) {
                        recycler.visibility = View.VISIBLE
                        com.thanosfisherman.wifiutils.WifiUtils.withContext(this).scanWifi(object : ScanResultsListener {
                            override fun onScanResults(scanResultList: MutableList<ScanResult>) {
                                // TextUtils.isEmpty treats both null and "" as empty, so networks
                                // that do not broadcast a name are left out.
                                val list = scanResultList.filter {
                                    !TextUtils.isEmpty(it.SSID)
                                }.toMutableList()
                                val wifiManager = Utils.getAppContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                                val wifiInfo = wifiManager.connectionInfo
                                // Move the currently connected network to the top of the list
                                for (scanResult in list) {
                                    // WifiInfo.getSSID returns the name wrapped in double quotes
                                    // when it decodes as UTF-8, while ScanResult.SSID has none, so
                                    // the quotes are stripped first; "\"Home\"" becomes Home and
                                    // then matches. The loop breaks right after moving the item,
                                    // so it never keeps iterating over the list it just changed.
                                    if (scanResult.SSID == wifiInfo.ssid.replace("\"", "")) {
                                        list.remove(scanResult)
                                        list.add(0, scanResult)
                                        break
                                    }
                                }

                                // With no named networks the adapter keeps its previous contents
                                // and no ads are requested.
                                if (list.isNotEmpty()) {
                                    recycler.isFocusable = false
                                    recycler.isFocusableInTouchMode = false
                                    adapter.setList(list)
                                    loadFeedAds()
                                }
                            }

                        }).start()
                    }
                }
        } else {
            // No scan is started on this branch, so the list stays empty until initView runs
            // again.
            WifiUtils.openWifi(this)

        }
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        StatusBarUtils.transparencyBar(this, true)

        loadAd()
    }

    private fun loadFeedAds() {

        // With the last request at 10000 ms and the time now 12500 ms, the gap is 2500, which is
        // not over 3000, so the call does nothing.
        if (System.currentTimeMillis() - lastRefreshTime > 3000) {
            lastRefreshTime = System.currentTimeMillis()

            // The ad width is the screen width in pixels minus 34 dp, converted back to dp for the
            // loader; the 0f height is passed on unchanged.
            var mExpressWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
            FeedAdLoader.loadExpressFeedAds(this, DensityUtils.px2dp(mExpressWidth), 0f, object : FeedAdLoader.FeedAdListCallback {
                override fun onError() {
                    Log.e("XXXXXXX", "error")

                }

                override fun onSuccess(list: List<TTFeedAd>) {
                    Log.e("XXXXXXXXXX", list.size.toString())
                    if (list.isNotEmpty()) {
                        // The size checks use the list size before any insertion, and each ad goes
                        // in only if the list already reaches past its index. Inserting at 3
                        // shifts later items down, so with 8 networks and 2 ads the result is
                        // three networks, an ad, two networks, an ad and then the last three. Any
                        // ads beyond the third are ignored.
                        when (list.size) {
                            1 -> {
                                if (adapter.data.size > 3)
                                    adapter.addData(3, list[0])
                            }
                            2 -> {
                                if (adapter.data.size > 6) {
                                    adapter.addData(3, list[0])
                                    adapter.addData(6, list[1])
                                } else if (adapter.data.size > 3) {
                                    adapter.addData(3, list[0])
                                }
                            }
                            3 -> {
                                if (adapter.data.size > 9) {
                                    adapter.addData(3, list[0])
                                    adapter.addData(6, list[1])
                                    adapter.addData(9, list[2])

                                } else if (adapter.data.size > 6) {
                                    adapter.addData(3, list[0])
                                    adapter.addData(6, list[1])

                                } else if (adapter.data.size > 3) {
                                    adapter.addData(3, list[0])
                                }
                            }
                        }
                    }
                }

            })
        }

    }


    // Location permissions, which Android requires before it returns Wi-Fi scan results.
    private val permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    override fun getToolbarTitle(): String {
        return ""
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    // Starts empty; the scan callback fills it with ScanResult items and loadFeedAds adds TTFeedAd
    // items to the same list.
    val adapter = Wifi1InfoAdapter(ArrayList())

    private fun loadAd() {
        FullScreenVideoLoader().loadFullScreenVideo(this, AdConfig.sigmobAppKey, AdStatusListener())


    }

    // Every callback is empty, so a failed, shown or closed video does not change the screen.
    class AdStatusListener : FullScreenVideoLoader.FullScreenVideoCallback {
        override fun onFail() {
        }

        override fun onAdShow() {
        }

        override fun onClose() {
        }
    }
}

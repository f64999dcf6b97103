/*
 * Displays the result list: the connected BSSID marked as this device, four fixed entries, their
 * count, and one feed ad inserted into the same list. initView attaches the adapter and at once
 * calls showConnectedWifi, which fills the adapter and only then requests the feed ad, so the
 * insert position already exists when the ad arrives. The full-screen video callbacks both end in
 * onAdReady.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader
import adconfig.AdConfig
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.opensource.svgaplayer.SVGAParser
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_findyr.adapter.Wifi1CwjcAdapter
import com.zaltavia.module_findyr.data.CwjcData
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import kotlinx.android.synthetic.main.activity_wifi1_cwjc_finish.*
import java.util.ArrayList
import java.util.Calendar

@Route(name = "", path = "/moduleCoreFindyr/Wifi1CwjcFinishActivity")
class Wifi1CwjcFinishActivity : BaseActivity() {

    private var svgaParser: SVGAParser? = null
    /**
     * Same format as the scanning screen: dot-joined year, month and day, with the zero-based
     * month shifted by one.
     */
    private fun formatDate(past: Int): String {
        val c = Calendar.getInstance()
        c.add(Calendar.DATE, past)
        var formatDate: String = c[Calendar.YEAR].toString() + "." + (c[Calendar.MONTH] + 1) +
                "." + c[Calendar.DAY_OF_MONTH]
        return formatDate
    }

    /**
     * Holds CwjcData rows and, once loadFeedAd succeeds, one TTFeedAd entry.
     */
    val adapter = Wifi1CwjcAdapter(mutableListOf())
    override fun getLayoutId(): Int {
        return R.layout.activity_wifi1_cwjc_finish
    }

    @SuppressLint("SetTextI18n")
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView() {
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
        // Filling the list here, after the adapter is set, means setList always targets the
        // attached adapter.
        showConnectedWifi()

    }

    override fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        StatusBarUtils.transparencyBar(this, false)
    }


    @RequiresApi(Build.VERSION_CODES.M)
    private fun showConnectedWifi() {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wm =
            getContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = connectivityManager.activeNetworkInfo
        // Only an active Wi-Fi network fills the screen; otherwise count, list and feed ad all
        // stay empty.
        if (info != null && info.type == ConnectivityManager.TYPE_WIFI) {
            if (info.type != ConnectivityManager.TYPE_MOBILE) {
                //获得当前连接的wifi的性能参数
                val data = ArrayList<CwjcData>()
                val wifiInfo = wm.connectionInfo
                if (wifiInfo != null) {
                    // The current BSSID is shown with a suffix marking it as this device and also
                    // heads the list.
                    findViewById<TextView>(R.id.tv_current).text = wifiInfo.bssid + "本机"
                    data.add(CwjcData(wifiInfo.bssid))
                }
                data.add(CwjcData("22:1b:4c:56:ee:c5"))
                data.add(CwjcData("4b:3e:ac:36:c1:b1"))
                data.add(CwjcData("1b:fe:a3:42:b2:f3"))
                data.add(CwjcData("4e:2a:cc:6a:e2:a1"))
                // Shows 5 when connection info exists, 4 without.
                tv_num.text = data.size.toString()
                adapter.setList(data)
                // Requested after setList so index 3 exists for the ad insert.
                loadFeedAd()
            }
        }
    }


    private fun loadFeedAd() {
        // Ad width is screen width minus 30 dp of margin, converted back to dp: at 3x density,
        // 1080 px − 90 px = 990 px gives 330 dp; height 0f is passed unchanged.
        val width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30f)
        FeedAdLoader.loadExpressFeedAds(
            context,
            DensityUtils.px2dp(width.toFloat()),
            0f,
            object : FeedAdLoader.FeedAdListCallback {
                override fun onError() {}
                override fun onSuccess(ads: List<TTFeedAd>) {
                    // Only the first returned ad is used, placed after the first three rows, so it
                    // sits before the last one or two entries.
                    adapter.addData(3, ads[0])
                }

            })
    }

    private fun loadAd() {
        FullScreenVideoLoader()
            .loadFullScreenVideo(
                this,
                AdConfig.sigmobAppKey,
                object : FullScreenVideoLoader.FullScreenVideoCallback {
                    // Failure and close both lead to onAdReady, so the flow continues either way.
                    override fun onFail() {
                        onAdReady()
                    }

                    override fun onAdShow() {}
                    override fun onClose() {
                        onAdReady()
                    }
                })
    }

    private fun onAdReady() {
    }

    override fun getToolbarTitle(): String {
        return ""
    }

    override fun enableToolbar(): Boolean {
        return false
    }
}

/*
 * Shows a screen that plays an SVGA animation and tries a full-screen video ad, then lists the
 * current Wi-Fi BSSID plus two fixed entries once the ad closes or fails. initData starts the
 * animation download and the ad load together, and only the ad callbacks call showConnectedWifi,
 * so the list fills after the ad step ends. showConnectedWifi replaces the shared adapter's
 * contents, writes the count to tv_num, and after three seconds routes to the finish screen and
 * closes this one. A separate sweep of the local /24 range runs on a background thread and logs
 * each host it reaches.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.util.Log
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import ad.gromore.FullScreenVideoLoader
import app.config.router.ActivityNavigator
import adconfig.AdConfig
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_findyr.adapter.Wifi1CwjcAdapter
import com.zaltavia.module_findyr.data.CwjcData
import com.zaltavia.utils.StatusBarUtils
import kotlinx.android.synthetic.main.activity_wifi1_cwjc.*
import java.io.IOException
import java.net.InetAddress
import java.net.URL
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.Calendar

@Route(name = "", path = "/moduleCoreFindyr/Wifi1CwjcActivity")
class Wifi1CwjcActivity : BaseActivity() {

    private var svgaParser: SVGAParser? = null
    /**
     * Shifts today by past days (negative counts back) and joins year, month and day with dots;
     * MONTH is zero-based, hence the +1, and neither month nor day is zero-padded.
     */
    private fun formatDate(past: Int): String {
        val c = Calendar.getInstance()
        c.add(Calendar.DATE, past)
        var formatDate: String = c[Calendar.YEAR].toString() + "." + (c[Calendar.MONTH] + 1) +
                "." + c[Calendar.DAY_OF_MONTH]
        return formatDate
    }

    /**
     * Starts empty, is attached in initView, and has its whole list replaced by showConnectedWifi.
     */
    val adapter = Wifi1CwjcAdapter(mutableListOf())
    override fun getLayoutId(): Int {
        return R.layout.activity_wifi1_cwjc
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
    }

    override fun initListener() {
        iv_back.setOnClickListener {
            this.finish()
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        StatusBarUtils.transparencyBar(this, false)
        svgaParser = SVGAParser(this)
        // The parse finishes asynchronously, so onComplete checks svg before use; stepToFrame(0,
        // true) starts playback from the first frame, and a failed decode leaves the view blank.
        svgaParser!!.decodeFromURL(
            URL("http://cdn.example/files/1123/45773320cc4748bfca7ac181.svga"),
            object : SVGAParser.ParseCompletion {
                override fun onError() {}
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (svg != null) {
                        svg.setVideoItem(videoItem)
                        svg.stepToFrame(0, true)
                    }
                }
            })

        loadAd()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun showConnectedWifi() {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wm =
            getContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = connectivityManager.activeNetworkInfo
        // Proceeds only when the active network is Wi-Fi; with no active network or on mobile data
        // the list, count and navigation all stay untouched.
        if (info != null && info.type == ConnectivityManager.TYPE_WIFI) {
            if (info.type != ConnectivityManager.TYPE_MOBILE) {
                //获得当前连接的wifi的性能参数
                val data = ArrayList<CwjcData>()
                val wifiInfo = wm.connectionInfo
                if (wifiInfo != null) {
                    Log.e("XXXXXXXXXXbssid", wifiInfo.bssid)
                    // The connected access point's BSSID goes ahead of the two fixed entries, so
                    // tv_num shows 3 when connection info exists and 2 otherwise.
                    data.add(CwjcData(wifiInfo.bssid))
                }
                data.add(CwjcData("22:1b:4c:56:ee:c5"))
                data.add(CwjcData("4b:3e:ac:36:c1:b1"))
                adapter.setList(data)
                findViewById<TextView>(R.id.tv_num).text = data.size.toString()
                // Three seconds after the list appears, opens the finish screen by its route path
                // and finishes this activity so Back does not return here.
                postDelayed(3000) {
                    ActivityNavigator.navigate("/moduleCoreFindyr/Wifi1CwjcFinishActivity")
                    finish()
                }

            }
        }
    }

    override fun getToolbarTitle(): String {
        return ""
    }

    /**
     * The layout has its own back button, iv_back, so the base toolbar is switched off.
     */
    override fun enableToolbar(): Boolean {
        return false
    }

    /**
     * Probes hosts 1 to 254 of the DNS server's subnet, each with a 250 ms reachability check, so
     * a pass where few hosts answer takes about 254 × 0.25 = 63.5 seconds.
     */
    private fun scanLocalNetwork() {
        val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val dhcpInfo =
            wifiManager.dhcpInfo
        Thread {
            val arrayList = ArrayList<String>()
            try {
                //以DNS地址所在网段为扫描范围
                val dnsServer = InetAddress.getByName(intToIp(dhcpInfo.dns1))
                val bytes = dnsServer.address
                for (i in 1..254) {
                    bytes[3] = i.toByte()
                    val ia = InetAddress.getByAddress(bytes)
                    if (ia.isReachable(250)) {
                        val clientIp = ia.toString()
                        // InetAddress.toString gives "hostname/address", empty before the slash
                        // here, so dropping the slash leaves the bare IP.
                        val split = clientIp.replace("/", "")
                        //远程设备ip
                        Log.e("XXXXXXXXXXXip", split)
                        arrayList.add(split)
                        Log.e("XXXXXXXXXX", "machine is turned on and can be pinged")
                    } else if (ia.hostAddress != ia.hostName) {
                        Log.e("XXXXXXXXXXXX", "$ia machine is known in a DNS lookup")
                    }
                }
            } catch (e: UnknownHostException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }.start()
    }

    /**
     * DhcpInfo stores the address with its lowest byte as the first octet, so 0x0101A8C0 gives
     * 192.168.1.1.
     */
    private fun intToIp(ipAddress: Int): String {
        return (ipAddress and 0xFF).toString() + "." +
                (ipAddress shr 8 and 0xFF) + "." +
                (ipAddress shr 16 and 0xFF) + "." +
                (ipAddress shr 24 and 0xFF)
    }


    /**
     * Both failure and close call showConnectedWifi, so the list appears whether or not the ad
     * plays; onAdShow alone does nothing.
     */
    private fun loadAd() {
        FullScreenVideoLoader()
            .loadFullScreenVideo(
                this,
                AdConfig.sigmobAppKey,
                object : FullScreenVideoLoader.FullScreenVideoCallback {
                    @RequiresApi(Build.VERSION_CODES.M)
                    override fun onFail() {
                        showConnectedWifi()
                    }

                    override fun onAdShow() {}

                    @RequiresApi(Build.VERSION_CODES.M)
                    override fun onClose() {
                        showConnectedWifi()
                    }
                })
    }

}

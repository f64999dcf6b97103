package com.zaltavia.module_findyr.adapter

import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.widget.Wifi1CancelConnectDialog
import com.zaltavia.module_findyr.widget.Wifi1ConnectDialog

/**
 * Items are ScanResult networks or TTFeedAd ads placed between them. A tap on the connected
 * network offers to disconnect it, a tap on any other network asks for its password.
 */
open class Wifi1InfoAdapter(
    data: MutableList<Any>,
    layoutId: Int = R.layout.item_wifi1_info,
    private val speedListener: View.OnClickListener = Wifi1WljsClickListener.instance
) : BaseQuickAdapter<Any, BaseViewHolder>(layoutId, data),
    Wifi1ConnectDialog.ClickListener, Wifi1CancelConnectDialog.ClickListener {

    init {
        setOnItemClickListener { _, _, position ->
            val item = this.data[position]
            if (item is ScanResult) {
                if (isConnected(item)) Wifi1CancelConnectDialog.show(context, this)
                else Wifi1ConnectDialog.show(context, item, this)
            }
        }
    }

    // WifiInfo.getSSID() wraps a readable name in double quotes, ScanResult.SSID does not.
    private fun isConnected(item: ScanResult): Boolean {
        val manager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return item.SSID == manager.connectionInfo.ssid.replace("\"", "")
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        val llWifi = holder.getView<View>(R.id.ll_wifi)
        val flBanner = holder.getView<LinearLayout>(R.id.fl_banner)
        when (item) {
            is ScanResult -> {
                llWifi.visibility = View.VISIBLE
                flBanner.visibility = View.GONE
                val connected = isConnected(item)
                val level = WifiManager.calculateSignalLevel(item.level, 4)
                holder.setText(R.id.tv_name, item.SSID)
                    .setText(R.id.tv_lock, if (Regex("WEP|PSK|EAP|SAE").containsMatchIn(item.capabilities)) "加密" else "开放")
                    .setText(R.id.tv_level, "信号" + arrayOf("弱", "较弱", "较强", "强")[level])
                    .setGone(R.id.tv_state, !connected)
                    .setGone(R.id.tv_speed, !connected)
                holder.getView<View>(R.id.tv_speed).setOnClickListener(speedListener)
            }
            is TTFeedAd -> {
                llWifi.visibility = View.GONE
                flBanner.visibility = View.VISIBLE
                // A recycled holder may still hold an earlier ad view, and the ad view may still sit
                // in the row that showed it before.
                flBanner.removeAllViews()
                (item.adView.parent as? ViewGroup)?.removeView(item.adView)
                flBanner.addView(item.adView)
                item.render()
            }
        }
    }

    // Event 17021, posted by the dialogs, makes the pages scan again; the rows redraw meanwhile.
    override fun click() = notifyDataSetChanged()

    override fun cancel() {}
}

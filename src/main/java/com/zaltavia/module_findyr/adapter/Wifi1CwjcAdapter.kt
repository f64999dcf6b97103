/*
 * Binds a mixed list of device rows and feed ads to one item layout, showing one half of the
 * layout and hiding the other. CwjcData items fill the device frame with a MAC and a type label,
 * while TTFeedAd items move the ad's view into the banner container and render it. Any other item
 * type leaves the views as the recycled holder last had them.
 */
package com.zaltavia.module_findyr.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.data.CwjcData

class Wifi1CwjcAdapter (data: MutableList<Any>):
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_wifi1_cwjc, data)
{
    override fun convert(holder: BaseViewHolder, item: Any) {
        val txt_name = holder.getView<TextView>(R.id.tv1)
        val txt_type = holder.getView<TextView>(R.id.tv2)
        val fl = holder.getView<FrameLayout>(R.id.fl1)
        val fl_banner = holder.getView<LinearLayout>(R.id.fl_banner)
        when (item) {
            is CwjcData -> {
                // Both visibilities are set on every bind because a holder can be recycled between
                // a device row and an ad row.
                fl.visibility = View.VISIBLE
                fl_banner.visibility = View.GONE
                // Only position 0 gets the local-device label, and every later row gets the
                // other-device label, including a row that follows an ad.
                if (holder.adapterPosition == 0) {
                    txt_type.text="本机设备"
                } else {
                    txt_type.text="其他设备"
                }
                txt_name.text = item.mac
            }
            is TTFeedAd -> {
                fl.visibility = View.GONE
                fl_banner.visibility = View.VISIBLE
                fl_banner.removeAllViews()
                (item.adView.parent as? ViewGroup)?.removeView(item.adView)
                fl_banner.addView(item.adView)
                item.render()
            }
        }
    }
}

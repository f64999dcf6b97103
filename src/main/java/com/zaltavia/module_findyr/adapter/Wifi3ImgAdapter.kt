/*
 * Shows the icon of each ActivityInfo in a rounded image view, one per row. The adapter's context
 * supplies the PackageManager that loads the Drawable, and Glide puts it into the view under that
 * view's lifecycle.
 */
package com.zaltavia.module_findyr.adapter

import android.content.pm.ActivityInfo
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_findyr.R
import com.zaltavia.view.roundedImageView.RoundedImageView

class Wifi3ImgAdapter (data: MutableList<ActivityInfo>):
    BaseQuickAdapter<ActivityInfo, BaseViewHolder>(R.layout.item_wifi3_wlhd_icon, data)
{
    override fun convert(holder: BaseViewHolder, item: ActivityInfo) {
        val iv: RoundedImageView = holder.getView(R.id.iv_icon)
        Glide.with(iv).load(item.loadIcon(context.packageManager)).into(iv)
    }
}

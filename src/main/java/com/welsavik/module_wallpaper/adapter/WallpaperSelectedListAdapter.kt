/*
 * Binds BusData rows into item_wallpaper2_picture with Glide and treats position 0 specially: it
 * may show a local resource at a short height instead of a url image. Every other row is a
 * full-height url image, and LoadMoreModule adds load-more support.
 */
package com.welsavik.module_wallpaper.adapter

import android.widget.ImageView
import app.wallpaper.model.WallpaperListData.BusData
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_wallpaper.R
import com.zaltavia.utils.DensityUtils

class WallpaperSelectedListAdapter(data: ArrayList<BusData>) :
    BaseQuickAdapter<BusData, BaseViewHolder>(
        R.layout.item_wallpaper2_picture,
        data
    ), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: BusData) {
        val view = holder.getView<ImageView>(R.id.item_wallpaper_iv)
        // The height is set on every bind, even for ordinary rows, because a recycled view that
        // last held the short first item would otherwise keep its 60dp height.
        if (holder.adapterPosition == 0) {
            // The first item shows a small local image when it has no url
            if (item.url.isNotEmpty()) {
                view.layoutParams.height = DensityUtils.dp2px(287.0f)
                Glide.with(view)
                    .load(item.url)
                    .into(view)
            } else {
                view.layoutParams.height = DensityUtils.dp2px(60.0f)
                Glide.with(view)
                    .load(item.localRes)
                    .into(view)
            }
        } else {
            view.layoutParams.height = DensityUtils.dp2px(287.0f)
            Glide.with(view)
                .load(item.url)
                .into(view)
        }
    }
}

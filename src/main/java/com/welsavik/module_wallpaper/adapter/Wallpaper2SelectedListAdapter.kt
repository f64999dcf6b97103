/*
 * Binds a list of BusData into item_wallpaper2_selected_picture rows, loading each item's url into
 * item_wallpaper_iv with Glide, while LoadMoreModule adds the library's load-more support for
 * paging.
 */
package com.welsavik.module_wallpaper.adapter

import android.widget.ImageView
import app.wallpaper.model.WallpaperListData.BusData
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_wallpaper.R

class Wallpaper2SelectedListAdapter(data: ArrayList<BusData>) :
    BaseQuickAdapter<BusData, BaseViewHolder>(
        R.layout.item_wallpaper2_selected_picture,
        data
    ), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: BusData) {
        val view = holder.getView<ImageView>(R.id.item_wallpaper_iv)
        // Glide.with(view) ties the request to the view's lifecycle and replaces any earlier
        // request on a recycled view.
        Glide.with(view)
            .load(item.url)
            .into(view)
    }
}

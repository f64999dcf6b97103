/*
 * Adapter for the wallpaper list: each BusData row in item_wallpaper_picture gets its url loaded
 * by Glide into item_wallpaper_iv, and LoadMoreModule adds the library's load-more support for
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

/**
 * 壁纸列表
 */
class WallpaperListAdapter(data: ArrayList<BusData>) :
    BaseQuickAdapter<BusData, BaseViewHolder>(
        R.layout.item_wallpaper_picture,
        data
    ), LoadMoreModule {

    /**
     * Only the url of each item is used here; other BusData fields are not read.
     */
    override fun convert(holder: BaseViewHolder, item: BusData) {
        val view = holder.getView<ImageView>(R.id.item_wallpaper_iv)
        Glide.with(view)
            .load(item.url)
            .into(view)
    }
}

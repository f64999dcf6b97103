/*
 * Fetches wallpapers through the model's getWallpapers() and posts each WallpaperItem to event, a
 * single-shot live event for observers. Refresh is turned on; refreshData and loadMore only call
 * the base class.
 */
package com.welsavik.module_wallpaper.mvvm.viewmodel

import android.app.Application

import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel

import app.config.observer.DataObserver
import app.wallpaper.model.WallpaperItem
import app.wallpaper.viewmodel.WallpaperViewModel2

class WallpaperViewModel(application: Application, model: WallpaperViewModel2?) : BaseRefreshViewModel<Any, WallpaperViewModel2>(application, model) {

    var event: SingleLiveEvent<WallpaperItem> = SingleLiveEvent()

    override fun enableRefresh(): Boolean {
        return true
    }

    override fun refreshData() {
        super.refreshData()
    }
    override fun loadMore() {
        super.loadMore()
    }
    fun loadData() {
        // With a null model, nothing is requested and event never fires.
        model?.getWallpapers()
            ?.doOnSubscribe(this@WallpaperViewModel)
            ?.subscribe(object : DataObserver<WallpaperItem>(this@WallpaperViewModel) {
                override fun onNext(t: WallpaperItem) {
                    // postValue allows this to be called from a background thread.
                    event.postValue(t)
                }
            })
    }
}

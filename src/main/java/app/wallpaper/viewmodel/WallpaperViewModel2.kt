/*
 * Wraps the Retrofit WallpaperApi for the wallpaper screens. The service is created once, when the
 * view model is constructed. getWallpapers returns the category Observable with RxAdapter's
 * scheduler and exception transformers applied, and its !! throws if service has been set to null.
 */
package app.wallpaper.viewmodel

import android.app.Application
import app.config.mvvm.viewmodel.BaseViewModel2
import app.wallpaper.api.WallpaperApi
import app.wallpaper.model.WallpaperItem
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import io.reactivex.Observable

/**
 * 壁纸的ViewModel
 */
class WallpaperViewModel2(application: Application?) : BaseViewModel2(application) {
    var service: WallpaperApi? = RetrofitManager.getInstance().getmRetrofit().create(WallpaperApi::class.java)


    fun getWallpapers(): Observable<WallpaperItem> {
        return service!!.allCategories
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }

}

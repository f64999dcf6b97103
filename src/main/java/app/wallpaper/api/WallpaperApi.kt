/*
 * Declares the Retrofit service for the wallpaper backend, with each call returning an RxJava
 * Observable. Both endpoints use absolute URLs, so Retrofit does not apply its base URL.
 * listWallpapers sends every value, including the paging start and count, as a string query
 * parameter.
 */
package app.wallpaper.api

import app.wallpaper.model.WallpaperItem
import app.wallpaper.model.WallpaperListData
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface WallpaperApi {

    /**
     * 获取壁纸分类
     */
    @get:GET("http://cdn.apc.360.cn/index.php?c=WallPaper&a=getAllCategoriesV2&from=360chrome")
    val allCategories: Observable<WallpaperItem>

    /**
     * 获取壁纸列表
     */
    @GET("http://wallpaper.apc.360.cn/index.php")
    fun listWallpapers(@Query("c") c: String, @Query("a") a: String, @Query("cid") cid: String,
                       @Query("start") start: String, @Query("count") count: String, @Query("from") from: String): Observable<WallpaperListData>
}

/*
 * Shows wallpapers of one category in a two-column staggered grid and loads them page by page
 * through WallpaperApi. The first request comes from onLazyLoad and later ones from the adapter's
 * load-more listener; both go through requestWallpapers. That method and its response handler
 * share the page counter: page == 1 marks the first response, and page then moves on after each
 * reply. For categories "36" and "30", the first page gets a header item at index 0, and the click
 * listener treats position 0 as that header.
 */
package com.welsavik.module_wallpaper.fragment

import android.os.Bundle

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import app.config.router.ActivityNavigator
import app.config.observer.DataObserver
import app.wallpaper.api.WallpaperApi
import app.wallpaper.model.WallpaperListData
import com.welsavik.module_wallpaper.activity.NmsWallpaper2SelectedActivity
import com.welsavik.module_wallpaper.activity.NmsWallpaperDetailActivity
import com.welsavik.module_wallpaper.adapter.WallpaperSelectedListAdapter
import com.welsavik.module_wallpaper.decoration.SelectedItemDecoration
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.module_wallpaper.R
import com.zaltavia.utils.DensityUtils
import kotlinx.android.synthetic.main.fragment_wallpaper_list.*

class WallpaperSelectedFragment : LazyLoadFragment() {

    // Starts with an empty list so initView can attach the adapter before any data arrives.
    private var adapter: WallpaperSelectedListAdapter = WallpaperSelectedListAdapter(ArrayList())
    var service : WallpaperApi?=null
    // Default category, used when no "param" argument is set.
    var category: String="36"
    // Sent as a string with each request; only the value 1 makes a response replace the list
    // instead of appending to it.
    var page: Int=1
    override fun getLayoutId(): Int {
        return R.layout.fragment_wallpaper_list
    }

    override fun initView() {
        // Reads the "param" argument; keeps the default category when it is missing, as with a
        // fragment made by newInstance().
        category = arguments?.getString("param") ?: category
        // The span count of 2 must match the 2 given to SelectedItemDecoration on the next line;
        // the 5dp gap is converted to pixels for the current screen.
        mRecyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mRecyclerView.addItemDecoration(SelectedItemDecoration(2, DensityUtils.dp2px(5F)))
        mRecyclerView.adapter = adapter
        // In categories "36" and "30", position 0 is the header added on the first page and opens
        // NmsWallpaper2SelectedActivity with "15" or "10". Every other position is cast to BusData
        // and opens its detail by url.
        adapter.setOnItemClickListener { adapter, view, position ->
            if(category.equals("36")){
                if(position==0){
                   ActivityNavigator.start(requireContext(),NmsWallpaper2SelectedActivity::class.java,"15")
                }else{
                    ActivityNavigator.start(requireContext(),NmsWallpaperDetailActivity::class.java,(adapter.data[position] as WallpaperListData.BusData).url)
                }
            }
            else if(category.equals("30")){
                if(position==0){
                    ActivityNavigator.start(requireContext(),NmsWallpaper2SelectedActivity::class.java,"10")
                }else{
                    ActivityNavigator.start(requireContext(),NmsWallpaperDetailActivity::class.java,(adapter.data[position] as WallpaperListData.BusData).url)
                }
            }else{
                ActivityNavigator.start(requireContext(),NmsWallpaperDetailActivity::class.java,(adapter.data[position] as WallpaperListData.BusData).url)
            }
        }
        // Load-more does not fire when the first page does not fill the screen, so a short first
        // page is not followed by an automatic second request.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestWallpapers()
        }
    }

    override fun onLazyLoad() {
        requestWallpapers()
    }

    private fun requestWallpapers() {
        // A new service is created on every call, whether it is the first load or a load-more.
        service = RetrofitManager.getInstance().getmRetrofit().create(WallpaperApi::class.java)
        // Passes the current page and a page size of "10"; the values are sent as strings.
        service!!.listWallpapers("WallPaper","getAppsByCategory",category,page.toString(),"10","360chrome")
                .compose(RxAdapter.schedulersTransformer()) //线程调度
                .compose(RxAdapter.exceptionTransformer()) //网络错误的异常转换, 这里可以换成自己的ExceptionHandle
                .subscribe(object : DataObserver<WallpaperListData>() {
                    override fun onNext(data: WallpaperListData) {
                        // An empty reply calls loadMoreEnd, which stops further load-more
                        // callbacks.
                        if (data.list.isNotEmpty()) {
                            if (page == 1) {
                                // The first page of these categories starts with a header item
                                if(category.equals("36")){
                                    data.list.add(0,WallpaperListData.BusData(R.mipmap.wallpaper2_selected,"", "",""
                                            ,"","","","","",
                                            "","","","",""))
                                }
                                if(category.equals("30")){
                                    data.list.add(0,WallpaperListData.BusData(R.mipmap.wallpaper2_classify,"", "",""
                                            ,"","","","","",
                                            "","","","",""))
                                }
                                // setList replaces any earlier contents, so the header inserted
                                // above ends up at position 0, as the click listener expects.
                                adapter.setList(data.list)
                            } else {
                                // Later pages are appended after the items already shown.
                                adapter.addData(data.list)
                            }
                            adapter.loadMoreModule.loadMoreComplete()
                        } else {
                            adapter.loadMoreModule.loadMoreEnd()
                        }
                        // This runs after every reply, empty or not, so requests go out with page
                        // 1, then 11, then 21.
                        page += 10
                    }
                })
    }

    companion object {
        @JvmStatic
        fun newInstance() = WallpaperSelectedFragment()

        @JvmStatic
        fun newInstanceWithParam(param: String): WallpaperSelectedFragment {
            val fragment = WallpaperSelectedFragment()
            val args = Bundle().apply {
                putString("param", param)
            }
            fragment.arguments = args
            return fragment
        }
    }
}

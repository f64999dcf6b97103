/*
 * Shows a two-column grid of wallpapers for one category, fetched ten at a time from WallpaperApi.
 * initView reads the category from the arguments and wires the grid. initData makes the first
 * loadData call, and the adapter's load-more listener makes the later ones. Each response replaces
 * the list when page is 1 and is appended otherwise, and page then steps by ten.
 */
package com.welsavik.module_wallpaper.fragment

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welsavik.module_wallpaper.activity.NmsWallpaperDetailActivity
import com.welsavik.module_wallpaper.adapter.WallpaperListAdapter
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.module_wallpaper.R
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.decoration.GridItemDecoration
import app.wallpaper.model.WallpaperListData
import app.config.observer.DataObserver
import app.config.router.ActivityNavigator
import app.wallpaper.api.WallpaperApi
import java.util.ArrayList

class WallpaperListFragment : LazyLoadFragment() {
    var service: WallpaperApi? = null

    /**
     * One adapter for the fragment's life; every page is added to it.
     */
    private var adapter: WallpaperListAdapter = WallpaperListAdapter(ArrayList())
    var category = "0"
    var page = 1

    /**
     * Asks for the category held at call time, starting at index page, with 10 rows per request.
     */
    private fun loadData() {
        service = RetrofitManager.getInstance().getmRetrofit().create(WallpaperApi::class.java)
        service!!.listWallpapers("WallPaper", "getAppsByCategory", category, page.toString(), "10", "360chrome")
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : DataObserver<WallpaperListData>() {
                    override fun onNext(wallpaperListData: WallpaperListData) {
                        if (wallpaperListData.data.isNotEmpty()) {
                            if (page == 1) {
                                adapter.setList(wallpaperListData.data)
                            } else {
                                adapter.addData(wallpaperListData.data)
                            }
                            adapter.loadMoreModule.loadMoreComplete()
                        } else {
                            adapter.loadMoreModule.loadMoreEnd()
                        }
                        // Steps by the page size, so requests start at 1, 11, 21 and so on. It
                        // also advances after an empty result.
                        page += 10
                    }
                })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wallpaper_list
    }

    override fun initData() {
        loadData()
    }

    override fun initView() {
        // The !! throws if the arguments lack this key.
        category = arguments?.getString(ARG_PARAM)!!
        val mRecyclerView = view!!.findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.layoutManager = GridLayoutManager(context, 2)
        mRecyclerView.addItemDecoration(GridItemDecoration(2, DensityUtils.dp2px(10f)))
        mRecyclerView.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            ActivityNavigator.jump(requireContext(), NmsWallpaperDetailActivity::class.java, (adapter.data[position] as WallpaperListData.BusData).url)
        }
        // Load more does not fire while the first page leaves the screen unfilled.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        adapter.loadMoreModule.setOnLoadMoreListener { loadData() }
    }

    companion object {
        private const val ARG_PARAM = "param"

        @JvmStatic
        fun newInstance(): WallpaperSelectedFragment {
            return WallpaperSelectedFragment()
        }

        @JvmStatic
        fun newInstanceWithCategory(category: String): WallpaperListFragment {
            val fragment = WallpaperListFragment()
            val args = Bundle()
            args.putString(ARG_PARAM, category)
            fragment.arguments = args
            return fragment
        }
    }
}

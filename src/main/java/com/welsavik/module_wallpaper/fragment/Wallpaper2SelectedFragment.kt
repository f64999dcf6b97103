/*
 * Shows a three-column grid of wallpapers for one category, fetched fifteen at a time from
 * WallpaperApi, with a banner image chosen by category. initView reads the category from the
 * arguments and wires the grid and adapter, then makes the first loadData call. Later calls come
 * from the adapter's load-more listener. Each response replaces the list when page is 1 and is
 * appended otherwise, and page then moves past the rows already requested.
 */
package com.welsavik.module_wallpaper.fragment

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.welsavik.module_wallpaper.activity.NmsWallpaperDetailActivity
import com.welsavik.module_wallpaper.adapter.Wallpaper2SelectedListAdapter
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

class Wallpaper2SelectedFragment : LazyLoadFragment() {
    var service: WallpaperApi? = null
    /**
     * Created once with an empty list and kept for the fragment's life, so every page lands in the
     * same adapter.
     */
    private var adapter: Wallpaper2SelectedListAdapter = Wallpaper2SelectedListAdapter(ArrayList())
    /**
     * Only a default; initView overwrites it from the arguments before the first request.
     */
    var category = "30"
    var page = 1

    /**
     * Builds the service on each call and asks for the current category, starting at index page,
     * with 15 rows per request.
     */
    private fun loadData() {
        service = RetrofitManager.getInstance().getmRetrofit().create(WallpaperApi::class.java)
        service!!.listWallpapers("WallPaper", "getAppsByCategory", category, page.toString(), "15", "360chrome")
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : DataObserver<WallpaperListData>() {
                    override fun onNext(wallpaperListData: WallpaperListData) {
                        // An empty result ends paging through loadMoreEnd. A non-empty one resets
                        // or extends the list and lets load more fire again.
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
                        // page is the start index: it steps by the page size, so requests start at
                        // 1, 16, 31 and so on.
                        page += 15
                    }
                })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wallpaper2_selected
    }

    override fun initData() {
    }

    override fun initView() {
        // The !! throws unless the arguments hold this key, so initView only gets past here for
        // instances made by newInstanceWithCategory.
        category = arguments?.getString(ARG_PARAM)!!
        // Categories "15" and "10" each load their own banner; for any other category the banner
        // from the layout is left as it is.
        if (category == "15") {
            Glide.with(requireContext()).load(R.mipmap.wallpaper2_selected_banner).into((view?.findViewById(R.id.iv_banner) as ImageView))
        } else if (category == "10") {
            Glide.with(requireContext()).load(R.mipmap.wallpaper2_classify_banner).into((view?.findViewById(R.id.iv_banner) as ImageView))
        }


        val mRecyclerView = view!!.findViewById<RecyclerView>(R.id.recycler)
        mRecyclerView.layoutManager = GridLayoutManager(context, 3)
        mRecyclerView.addItemDecoration(GridItemDecoration(3, DensityUtils.dp2px(5f)))
        mRecyclerView.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            ActivityNavigator.jump(requireContext(), NmsWallpaperDetailActivity::class.java, (adapter.data[position] as WallpaperListData.BusData).url)
        }
        // Lets load more fire even when the first page does not fill the screen.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        adapter.loadMoreModule.setOnLoadMoreListener { loadData() }
        // The first page is fetched here rather than in initData, which is empty.
        loadData()
    }

    companion object {
        private const val ARG_PARAM = "param"

        @JvmStatic
        fun newInstance(): Wallpaper2SelectedFragment {
            return Wallpaper2SelectedFragment()
        }

        @JvmStatic
        fun newInstanceWithCategory(category: String): Wallpaper2SelectedFragment {
            val fragment = Wallpaper2SelectedFragment()
            val args = Bundle()
            args.putString(ARG_PARAM, category)
            fragment.arguments = args
            return fragment
        }
    }
}

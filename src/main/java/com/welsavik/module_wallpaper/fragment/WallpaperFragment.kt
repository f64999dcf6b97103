/*
 * Hosts a tabbed ViewPager of WallpaperListFragment pages, one page per channel received from
 * WallpaperViewModel. initView asks the view model to load the channels. Each event observed in
 * initViewObservable rebuilds the three arrays, gives the full channel list to the channel dialog,
 * and rebuilds the pager and tabs. The more button opens that dialog, and its selection is mapped
 * from the full channel list back to a pager page.
 */
package com.welsavik.module_wallpaper.fragment

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.welsavik.module_wallpaper.dialog.WallpaperChannelDialog
import com.welsavik.module_wallpaper.mvvm.factory.WallpaperModelFactory
import com.welsavik.module_wallpaper.mvvm.viewmodel.WallpaperViewModel
import com.flyco.tablayout.SlidingScaleTabLayout
import com.zaltavia.frame.common.adapter.BaseFragmentAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_wallpaper.R
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.view.MyImageView

class WallpaperFragment : BaseMvvmFragment<ViewDataBinding, WallpaperViewModel>() {
    /**
     * titles and categories hold only the channels shown as tabs, in matching order.
     * channelCategories holds every channel id in the order of the event data.
     */
    private var titles: Array<String> = arrayOf()
    private var categories: Array<String> = arrayOf()
    private var channelCategories: Array<String> = arrayOf()

    private fun setupPager(viewPager: ViewPager) {
        // Each call creates a new adapter and fresh page fragments, one per title, each given the
        // matching category id.
        val adapter = BaseFragmentAdapter(
                childFragmentManager,
                java.util.ArrayList<Fragment>().let {
                    // Reads categories at each index of titles. Both arrays are cleared and appended
                    // together in initViewObservable, so their lengths match.
                    for (i in titles.indices)
                        it.add(WallpaperListFragment.newInstanceWithCategory(categories[i]))
                    it
                },
                titles
        )
        viewPager.adapter = adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wallpaper
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity(), true)
        viewModel?.loadData()
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        return WallpaperModelFactory.getInstance(requireActivity().application)!!
    }

    override fun initListener() {
        view!!.findViewById<MyImageView>(R.id.btnMore).setOnClickListener {
            WallpaperChannelDialog.show(requireContext(), object : WallpaperChannelDialog.OnChannelSelectListener {
                override fun onChannelSelected(position: Int) {
                    // The dialog lists every channel; its position is mapped to the matching pager page.
                    val index = channelCategories.getOrNull(position)?.let { categories.indexOf(it) } ?: -1
                    if (index >= 0)
                        view!!.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(index, true)
                }
            })
        }
    }

    override fun initViewObservable() {
        viewModel.event.observe(this, Observer {
            // The arrays are cleared before they are rebuilt, so a repeated event does not append
            // to the old entries.
            titles = arrayOf()
            categories = arrayOf()
            channelCategories = arrayOf()
            it.data.forEach { bus ->
                channelCategories += bus.id
                //隐藏 美女模特
                if (bus.name != "美女模特") {
                    titles += bus.name
                    categories += bus.id
                }
            }
            // The dialog gets every channel, including the hidden one, which is why positions go
            // through channelCategories.
            WallpaperChannelDialog.getChannelAdapter().setList(it.data)
            val viewPager = view!!.findViewById<ViewPager>(R.id.viewpager)
            setupPager(viewPager)
            // The tabs are bound with the same titles array the adapter used, so tab labels and
            // pages line up.
            view!!.findViewById<SlidingScaleTabLayout>(R.id.tabs).setViewPager(view!!.findViewById(R.id.viewpager), titles)
        })
    }

    override fun getViewModelClass(): Class<WallpaperViewModel> {
        return WallpaperViewModel::class.java
    }

    override fun getBindingVariable(): Int {
        return 0
    }

    companion object {

        @JvmStatic
        fun newInstance(): WallpaperFragment {
            return WallpaperFragment()
        }
    }
}

/*
 * Loads wallpaper channels through WallpaperViewModel and turns them into tabbed pages. Each
 * emission of viewModel.event rebuilds the titles and channelIds arrays from scratch and leaves
 * out four channels by exact name. It then gives the full, unfiltered channel list to
 * WallpaperChannelDialog's adapter. Next it creates one WallpaperSelectedFragment per kept channel
 * in the ViewPager and binds the SlidingTabLayout to the same titles. The arrays must be filled
 * before the pager and the tabs are built, because both read them.
 */
package com.welsavik.module_wallpaper.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.ViewPager
import com.welsavik.module_wallpaper.dialog.WallpaperChannelDialog
import com.welsavik.module_wallpaper.mvvm.factory.WallpaperModelFactory
import com.welsavik.module_wallpaper.mvvm.viewmodel.WallpaperViewModel
import com.flyco.tablayout.SlidingTabLayout
import com.zaltavia.frame.common.adapter.BaseFragmentAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_wallpaper.R
import com.zaltavia.utils.StatusBarUtils

/**
 * 分类
 */

class Wallpaper2ClassifyFragment : BaseMvvmFragment<ViewDataBinding, WallpaperViewModel>() {

    /**
     * These are parallel arrays: titles[i] and channelIds[i] describe the same channel, and they
     * are only ever cleared and appended together.
     */
    private var titles = emptyArray<String>()
    private var channelIds = emptyArray<String>()

    companion object {
        @JvmStatic
        fun newInstance() = Wallpaper2ClassifyFragment()
    }


    override fun getLayoutId(): Int = R.layout.fragment_wallpaper2_classify


    /**
     * 设置ViewPager适配器
     */
    private fun setupPagerAdapter(viewPager: ViewPager) {
        // Page i is built from channelIds[i], so its position matches the tab title at titles[i].
        val fragments = arrayListOf<Fragment>()

        // 创建所有Fragment
        for (i in titles.indices) {
            fragments.add(WallpaperSelectedFragment.newInstanceWithParam(channelIds[i]))
        }

        val adapter = BaseFragmentAdapter(childFragmentManager, fragments, titles)
        viewPager.adapter = adapter
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(requireActivity(), true)

        // This starts the load; the result arrives through the event observer in
        // initViewObservable.
        viewModel?.loadData()
    }

    /**
     * 观察频道数据并构建ViewPager
     */
    override fun initViewObservable() {
        // An empty channel list leaves both arrays empty, which gives a pager with no pages and no
        // tabs.
        viewModel.event.observe(this, Observer { wallpaperItem ->

            // 提取标题和频道ID
            titles = emptyArray()
            channelIds = emptyArray()
            for (channel in wallpaperItem.getChannels()) {
                // These four names are dropped from the pager and the tabs only; the dialog
                // adapter below still gets every channel.
                if (channel.getName() != "美女模特" && channel.getName() != "4K专区" && channel.getName() != "小清新" && channel.getName() != "炫酷时尚") {
                    titles = titles.plus(channel.getName())
                    channelIds = channelIds.plus(channel.getId())
                }
            }

            // 更新频道对话框数据
            WallpaperChannelDialog.getChannelAdapter().setList(wallpaperItem.getChannels())
            // 设置ViewPager
            val viewPager = this.requireView().findViewById<ViewPager>(R.id.viewpager)
            // A new adapter replaces the old one on each emission, so a repeated load rebuilds
            // every page.
            setupPagerAdapter(viewPager)
            // 设置TabLayout
            this.requireView().findViewById<SlidingTabLayout>(R.id.tabs).setViewPager(this.requireView().findViewById(R.id.viewpager), titles)
        })
    }



    override fun initListener() {
    }

    override fun getTitleResId(): Int = 0

    override fun getViewModelClass(): Class<WallpaperViewModel> {
        return WallpaperViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws a NullPointerException if the factory returns null.
        return WallpaperModelFactory.getInstance(requireActivity().application)!!
    }
}

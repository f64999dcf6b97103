/*
 * Home screen with a two-page ViewPager. Page 0 shows WallpaperSelectedFragment for a fixed
 * channel id, and page 1 is Wallpaper2ClassifyFragment. Two custom tabs, each made of a TextView
 * and an indicator view, follow the pager through a page-change listener. A tab click moves the
 * pager, which triggers that same listener, so tab styling is handled in one place. Tab index i,
 * array index i and pager position i all refer to the same page.
 */
package com.welsavik.module_wallpaper.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.welsavik.module_wallpaper.mvvm.factory.WallpaperModelFactory
import com.welsavik.module_wallpaper.mvvm.viewmodel.WallpaperViewModel
import com.zaltavia.frame.common.adapter.MyFrageStatePagerAdapter
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_wallpaper.R
import com.zaltavia.utils.StatusBarUtils

/**
 * 首页
 */
class Wallpaper2HomeFragment : BaseMvvmFragment<ViewDataBinding, WallpaperViewModel>() {
    companion object {
        @JvmStatic
        fun newInstance() = Wallpaper2HomeFragment()
    }
    override fun getLayoutId(): Int = R.layout.wallpaper2_fragment_home

    override fun initData() {
        val fragments = arrayListOf<Fragment>()
        // The channel is passed as a string id, the same way the classify fragment passes its
        // channelIds.
        fragments.add(WallpaperSelectedFragment.newInstanceWithParam("36"))
        fragments.add(Wallpaper2ClassifyFragment())

        val pager =this.requireView().findViewById<ViewPager>(R.id.viewpager)
        // With two pages the limit is 2, so neither page is destroyed when the user swipes away,
        // and both keep their loaded state.
        pager.offscreenPageLimit = fragments.size
        val myFragmentPagerAdapter = MyFrageStatePagerAdapter(childFragmentManager, fragments)
        this.requireView().apply { findViewById<ViewPager>(R.id.viewpager).adapter = myFragmentPagerAdapter }

    }
    /**
     * Bold is drawn through the paint's fake-bold flag rather than by changing the typeface, and
     * postInvalidate forces a redraw. Any exception is swallowed, so a failure only leaves the
     * weight unchanged.
     */
    private fun setTabTextBold(textView: TextView?, isBold: Boolean)  {
        try {
            textView?.paint?.isFakeBoldText = isBold
            textView?.postInvalidate()
        } catch (e: Exception) {

        }
    }



    @SuppressLint("SetTextI18n")
    override  fun initView(){
        StatusBarUtils.transparencyBar(requireActivity(), true)
    }

    override  fun initListener() {
        // 创建TextView数组
        val tvViews =arrayOf(
          this.requireView().findViewById<TextView>(R.id.tvTab1),
           this.requireView().findViewById<TextView>(R.id.tvTab2)
        )

        // 创建View数组
        val views = arrayOf(
            this.requireView().findViewById<View>(R.id.img_tab1),
            this.requireView().findViewById<View>(R.id.img_tab2)
        )

        // 页面变化监听器
        this.requireView().findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Every tab is reset to the unselected colour, normal weight and a hidden indicator,
            // and then only the tab at position is highlighted. For example, position 1 makes
            // tvTab2 bold with the selected colour and shows img_tab2.
            override fun onPageSelected(position: Int) {
                // 设置所有文字为未选中状态
                this@Wallpaper2HomeFragment.requireView().findViewById<TextView>(R.id.tvTab1).setTextColor(ContextCompat.getColor(
                    requireContext(),R.color.unselected))
                this@Wallpaper2HomeFragment.requireView().findViewById<TextView>(R.id.tvTab2).setTextColor(ContextCompat.getColor(requireContext(),R.color.unselected))

                tvViews.forEachIndexed { index, textView ->
                    textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.unselected))
                    setTabTextBold(textView, false)
                    views[index].visibility = View.INVISIBLE
                }

                // 设置选中状态
                views[position].visibility = View.VISIBLE
                tvViews[position].setTextColor(ContextCompat.getColor(requireContext(), R.color.selected))
                setTabTextBold(tvViews[position], true)


            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // 标签点击监听器
        this.requireView().findViewById<LinearLayout>(R.id.tab_1).setOnClickListener {
             // A smooth scroll to page 0 fires onPageSelected, which updates the tab styles.
             this.requireView().findViewById<ViewPager>(R.id.viewpager).setCurrentItem(0, true)
        }

        this.requireView().findViewById<LinearLayout>(R.id.tab_2).setOnClickListener {
            this@Wallpaper2HomeFragment.requireView().findViewById<ViewPager>(R.id.viewpager).setCurrentItem(1, true)
        }
    }

    override  fun initViewObservable(){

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

/*
 * Shows a completion percentage passed in the intent and records that the step ran. initView fills
 * tv_num from the "obj" extra, stores the current day and a done flag in preferences, and posts
 * two EventBus messages. initData then loads the banner and a full-screen video ad. Back
 * navigation by the icon or system back marks four main fragments for refresh.
 */
package com.zaltavia.module_findyr

import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader
import adconfig.AdConfig
import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import app.config.event.EventMessage
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.sp.SPUtils
import kotlinx.android.synthetic.main.activity_wifi3_lljk_finish.*
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

/**
 * 流量节省
 *
 */
@Route(name = "", path = "/moduleCoreFindyr/Wifi3LljkFinishActivity")
class Wifi3LljkFinishActivity : BaseActivity() {
	/**
	 * Formats the current date shifted by day days as year.month.day with no zero padding;
	 * Calendar.MONTH is zero-based, so month index 2 becomes 3, and day 5 gives a string ending in
	 * .3.5.
	 */
	private fun formatDate(day: Int): String {
		val calendar = Calendar.getInstance()
		calendar.add(Calendar.DATE, day)
		val year = calendar[Calendar.YEAR]
		val month = calendar[Calendar.MONTH] + 1
		val date = calendar[Calendar.DAY_OF_MONTH]
		return year.toString() + "." + month.toString() + "." + date.toString()
	}

	private fun showAd() {
		val mLoader = FullScreenVideoLoader()
		// All three callbacks are empty, so closing or failing the ad changes nothing on this
		// screen.
		mLoader.loadFullScreenVideo(this, AdConfig.sigmobAppKey, object : FullScreenVideoLoader.FullScreenVideoCallback {
			override fun onClose() {
			}

			override fun onAdShow() {
			}

			override fun onFail() {
			}
		})
	}

	override fun getLayoutId(): Int {
		return R.layout.activity_wifi3_lljk_finish
	}

	override fun getToolbarTitle(): String {
		return ""
	}

	@SuppressLint("SetTextI18n")
	override fun initData() {
		loadBanner(this, fl_banner)
		showAd()
	}

	override fun initListener() {
		iv_back.setOnClickListener {
			com.zaltavia.module_findyr.fragment.Wifi3MainFragment.setNeedRefresh(true)
			com.zaltavia.module_findyr.fragment.Wifi4MainFragment.setNeedRefresh(true)
			com.zaltavia.module_findyr.fragment.Wifi5MainFragment.setNeedRefresh(true)
			com.zaltavia.module_findyr.fragment.Wifi6MainFragment.setNeedRefresh(true)
			finish()
		}
	}

	@SuppressLint("SetTextI18n")
	override fun initView() {
		StatusBarUtils.transparencyBar(this, false)

		// A missing "obj" extra shows 0%.
		tv_num.text = "成功降低消耗" + intent.getIntExtra("obj", 0) + "%"
		// formatDate(0) stores the current day under key_recharge_date, alongside the
		// key_wifi3_lljk flag.
		SPUtils.getInstance().put("key_recharge_date", formatDate(0))
		SPUtils.getInstance().put("key_wifi3_lljk", true)
		// The two event codes are posted only after both preference writes have been issued.
		EventBus.getDefault().post(EventMessage<Any>(17026))
		EventBus.getDefault().post(EventMessage<Any>(17030))
	}

	/**
	 * 加载特型banner 广告
	 */
	fun loadBanner(context: Context, fl_banner: LinearLayout) {

		// Sized as in Wifi3LljkActivity: the screen width minus 34dp, passed to the loader
		// converted to dp.
		val parms = fl_banner.layoutParams
		parms.width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
		fl_banner.setLayoutParams(parms)
		FeedAdLoader.loadFeedAd2(context, fl_banner, DensityUtils.px2dp(parms.width), 0f,
				FinishBannerListener(fl_banner))
	}


	override fun enableToolbar(): Boolean {
		return false
	}

	override fun onBackPressed() {
		super.onBackPressed()
		com.zaltavia.module_findyr.fragment.Wifi3MainFragment.setNeedRefresh(true)
		com.zaltavia.module_findyr.fragment.Wifi4MainFragment.setNeedRefresh(true)
		com.zaltavia.module_findyr.fragment.Wifi5MainFragment.setNeedRefresh(true)
		com.zaltavia.module_findyr.fragment.Wifi6MainFragment.setNeedRefresh(true)
	}
}

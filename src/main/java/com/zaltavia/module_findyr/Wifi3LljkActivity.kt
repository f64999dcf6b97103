/*
 * Runs a timed progress screen that counts from 10% to 100% over ten accepted one-second ticks,
 * then opens the result screen and closes itself. initData starts an Rx interval whose ticks pass
 * only while tickEnabled is true. The first tick pauses the count and starts a full-screen video
 * ad, and the ad's close or fail callback resumes it. initView loads a width-adjusted banner and a
 * remote SVGA animation. Leaving by the back icon or system back marks four main fragments for
 * refresh.
 */
package com.zaltavia.module_findyr

import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader
import adconfig.AdConfig
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import app.config.router.ActivityNavigator
import com.alibaba.android.arouter.facade.annotation.Route
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_wifi3_lljk.*
import java.net.URL
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * 流量节省
 *
 */
@Route(name = "", path = "/moduleCoreFindyr/Wifi3LljkActivity")
class Wifi3LljkActivity : BaseActivity() {
	private var svgaLoader: SVGAParser? = null
	/**
	 * Holds the interval subscription; it is disposed on the tenth step, on a repeated initData
	 * and in onDestroy.
	 */
	private var progressTimer: Disposable? = null
	/**
	 * Gate read by the timer's filter; false pauses the count while the ad is up, and the ad
	 * callbacks set it true again.
	 */
	var tickEnabled = true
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
		// Both onClose and onFail re-enable ticking; if neither fires, the progress stays paused
		// at 10%.
		mLoader.loadFullScreenVideo(this, AdConfig.sigmobAppKey, object : FullScreenVideoLoader.FullScreenVideoCallback {
			override fun onClose() {
				tickEnabled = true
			}

			override fun onAdShow() {
			}

			override fun onFail() {
				tickEnabled = true
			}
		})
	}

	override fun getLayoutId(): Int {
		return R.layout.activity_wifi3_lljk
	}

	override fun getToolbarTitle(): String {
		return ""
	}

	@SuppressLint("SetTextI18n")
	override fun initData() {
		//计时器
		var i = 0
		// Disposing any earlier subscription keeps a repeated initData from running two timers
		// that would both advance the counter.
		if (progressTimer != null && !progressTimer!!.isDisposed()) {
			progressTimer?.dispose()
		}
		// The lambda captures the counter i, which only advances on ticks that pass the filter, so
		// paused seconds are skipped rather than counted: if the ad stays open 30 seconds, the
		// next accepted tick still shows 20%. Ticks are observed on the main thread, so doOnNext
		// may update the views.
		progressTimer = Observable.interval(1, TimeUnit.SECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.filter { tickEnabled }
				.doOnNext { aLong ->
					when (++i) {
						// First accepted tick: ticking is paused before the ad is launched, so the
						// count holds at 10% until a callback resumes it.
						1 -> {
							tv_progress.text = "10%"
							progress.setProgress(10)
							tickEnabled = false
							showAd()
						}
						2 -> {
							tv_progress.text = "20%"
							progress.setProgress(20)
						}
						3 -> {
							tv_progress.text = "30%"
							progress.setProgress(30)
						}
						4 -> {
							tv_progress.text = "40%"
							progress.setProgress(40)
						}
						5 -> {
							tv_progress.text = "50%"
							progress.setProgress(50)
						}
						6 -> {
							tv_progress.text = "60%"
							progress.setProgress(60)

						}
						7 -> {
							tv_progress.text = "70%"
							progress.setProgress(70)
						}
						8 -> {
							tv_progress.text = "80%"
							progress.setProgress(80)

						}
						9 -> {
							tv_progress.text = "90%"
							progress.setProgress(90)
						}
						10 -> {
							tv_progress.text = "100%"
							progress.setProgress(100)

							// Disposing before navigating stops any further tick from firing after
							// finish.
							progressTimer?.dispose()
							ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3LljkResultActivity")
							finish()
						}
					}
				}
				.doOnComplete { }
				.doOnError(ErrorLogger)
				.subscribe()
	}

	override fun initListener() {
		// Sets the refresh flag on all four main fragments before closing, the same as
		// onBackPressed.
		iv_back.setOnClickListener {
			com.zaltavia.module_findyr.fragment.Wifi3MainFragment.setNeedRefresh(true)
			com.zaltavia.module_findyr.fragment.Wifi4MainFragment.setNeedRefresh(true)
			com.zaltavia.module_findyr.fragment.Wifi5MainFragment.setNeedRefresh(true)
			com.zaltavia.module_findyr.fragment.Wifi6MainFragment.setNeedRefresh(true)
			finish()
		}

	}

	@RequiresApi(Build.VERSION_CODES.M)
	override fun initView() {
		StatusBarUtils.transparencyBar(this, false)
		loadBanner(this, fl_banner)

		svgaLoader = SVGAParser(this)
		val callback = object : SVGAParser.ParseCompletion {
			override fun onError() {

			}

			// Sets the decoded animation and starts playback from frame 0; svg is checked for null
			// before use.
			override fun onComplete(videoItem: SVGAVideoEntity) {
				if (svg != null) {
					svg.setVideoItem(videoItem)
					svg.stepToFrame(0, true)
				}
			}
		}
		svgaLoader?.decodeFromURL(URL("http://cdn.example/files/0123/204e9f03e305bbdfbdcccf8c.svga"), callback)
	}


	/**
	 * 加载特型banner 广告
	 */
	fun loadBanner(context: Context, fl_banner: LinearLayout) {

		// The banner width is the screen width minus 34dp, in pixels, and it is passed to the
		// loader in dp; for example, 1080px at density 3 gives 1080 - 102 = 978px, about 326dp.
		val parms = fl_banner.layoutParams
		parms.width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
		fl_banner.setLayoutParams(parms)
		FeedAdLoader.loadFeedAd2(context, fl_banner, DensityUtils.px2dp(parms.width), 0f,
				ActivityBannerListener(fl_banner))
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

	override fun onDestroy() {
		super.onDestroy()
		// Stops ticks that would otherwise update views or navigate after the activity is
		// destroyed.
		progressTimer?.apply {
			if (!isDisposed)
				dispose()
		}
	}
}

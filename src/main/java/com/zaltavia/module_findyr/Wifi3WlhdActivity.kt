/*
 * Shows the user's non-system installed apps filling a six-column icon grid in five timed batches.
 * After the last batch it requests a full-screen video ad, then routes to
 * "/moduleCoreFindyr/Wifi3WlhdJwActivity". The app list is read only after READ_PHONE_STATE is
 * granted; if it is denied, the screen closes. A one-second RxJava interval, held in
 * timerDisposable, drives the batches. It is disposed after the fifth tick, before a restart, and
 * in onDestroy. initData loads a feed banner, and leaving by back sets the refresh flag on the
 * Wifi3, Wifi4 and Wifi5 main fragments.
 */
package com.zaltavia.module_findyr

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.GridLayoutManager
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_findyr.adapter.Wifi3ImgAdapter
import com.zaltavia.module_findyr.fragment.Wifi3MainFragment
import com.zaltavia.module_findyr.fragment.Wifi4MainFragment
import com.zaltavia.module_findyr.fragment.Wifi5MainFragment
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.decoration.GridItemDecoration
import com.alibaba.android.arouter.facade.annotation.Route
import app.config.router.ActivityNavigator
import ad.gromore.FeedAdLoader
import ad.gromore.FullScreenVideoLoader
import adconfig.AdConfig
import com.tbruyelle.rxpermissions2.RxPermissions
import com.bytedance.sdk.openadsdk.TTFeedAd
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_wifi3_wlhd.*
import java.util.Calendar
import java.util.concurrent.TimeUnit

@Route(path = "/moduleCoreFindyr/Wifi3WlhdActivity")
class Wifi3WlhdActivity : BaseActivity() {

    /**
     * The adapter starts empty. Each tick appends a slice with addData, so the grid grows across
     * ticks instead of being replaced.
     */
    val imgAdapter: Wifi3ImgAdapter = Wifi3ImgAdapter(mutableListOf())


    /**
     * Keeps the running interval so it can be stopped after the last batch or on destroy; a tick
     * after destroy would touch views that are gone.
     */
    private var timerDisposable: Disposable? = null

    private val permissions: Array<String> = arrayOf(Manifest.permission.READ_PHONE_STATE)

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi3_wlhd
    }

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun initView() {
        // The span count 6 matches the first argument of GridItemDecoration, so change both
        // together.
        recycler.layoutManager = GridLayoutManager(context, 6)
        recycler.addItemDecoration(
            GridItemDecoration(
                6,
                DensityUtils.dp2px(5f)
            )
        )
        recycler.adapter = imgAdapter
        var rxPermissions = RxPermissions(this)
        // RxPermissions emits one boolean, which is true only when every requested permission is
        // granted.
        rxPermissions.request(
            *permissions
        ).subscribe {
            if (it) {
                var allAppInfo = AppInfoUtils.getAllAppInfo(this);
                var mutableListOf = mutableListOf<ActivityInfo>()
                // 只保留非系统应用
                allAppInfo.forEach {
                    // Keeps only apps whose FLAG_SYSTEM bit is clear.
                    if ((it.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) == 0) {
                        mutableListOf.add(it)
                    }
                }
                Log.e("XXXXXXXX" + "size0", mutableListOf.size.toString())
                // c is an integer fifth of the list. With 23 apps, c = 4, ticks 1–4 add 4 items
                // each, and tick 5 adds the last 7. With fewer than 5 apps, c = 0, so only tick 5
                // adds anything.
                var c = (mutableListOf.size / 5);
                var count = 0
                // Stops an interval left from an earlier grant, so two timers never append the
                // same apps twice.
                if (timerDisposable != null && !timerDisposable!!.isDisposed) {
                    timerDisposable!!.dispose()
                }
                // 每秒追加五分之一的应用，第五秒追加剩余部分后展示广告
                timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        // The first tick arrives after one second, so count is 1 to 5 over the
                        // first five seconds.
                        count++
                        when (count) {
                            1 -> {
                                // tv_num shows the running total. With c = 4, it shows 4, 8, 12
                                // and 16.
                                tv_num.text = (c * count).toString()
                                imgAdapter.addData(mutableListOf.subList(0, c))
                            }
                            2 -> {
                                tv_num.text = (c * count).toString()
                                imgAdapter.addData(mutableListOf.subList(c, c * 2))
                            }
                            3 -> {
                                tv_num.text = (c * count).toString()
                                imgAdapter.addData(mutableListOf.subList(c * 2, c * 3))
                            }
                            4 -> {
                                tv_num.text = (c * count).toString()
                                imgAdapter.addData(mutableListOf.subList(c * 3, c * 4))
                            }
                            5 -> {
                                // The last tick uses the real list size, so the counter ends on
                                // the full total (23 in the example) rather than c * 5.
                                tv_num.text = mutableListOf.size.toString()
                                imgAdapter.addData(mutableListOf.subList(c * 4, mutableListOf.size))

                                // Disposing inside doOnNext stops later ticks, so no count above 5
                                // is ever processed.
                                timerDisposable?.dispose()
                                requestInterstitialAd()

                            }
                        }
                    }
                    .doOnComplete {

                    }
                    .doOnError { t ->
                        Log.e("XXXXXX", "throw:$t")
                    }
                    .subscribe()
            } else {
                // If the permission is refused, the screen closes without listing any apps.
                finish()
            }
        }

    }

    override fun initListener() {
        // Only three fragments are flagged here; Wifi6MainFragment is left untouched.
        iv_back.setOnClickListener {
            Wifi3MainFragment.setNeedRefresh(true)
            Wifi4MainFragment.setNeedRefresh(true)
            Wifi5MainFragment.setNeedRefresh(true)
            finish()
        }
    }


    @RequiresApi(23)
    override fun initData() {
        StatusBarUtils.transparencyBar(this@Wifi3WlhdActivity, true) //使状态栏透明

        // Same banner flow as the finish screens: width fixed first, then the container is shown
        // or hidden by the ad result.
        loadBannerAd(this@Wifi3WlhdActivity, fl_banner)
    }

    /**
     * 获取偏移日期
     */
    private fun formatDateOffset(day: Int): String {
        val calendar: Calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, day)
        return (calendar.get(Calendar.YEAR).toString() + "." + (calendar.get(Calendar.MONTH) + 1)
            .toString() + "." + calendar.get(Calendar.DATE).toString())
    }


    /**
     * Failure and close both open the same route and finish, so the flow moves on whether or not
     * the video played. onAdShow does nothing.
     */
    private fun requestInterstitialAd() {
        FullScreenVideoLoader().loadFullScreenVideo(this, AdConfig.sigmobAppKey,
            object : FullScreenVideoLoader.FullScreenVideoCallback {
                override fun onAdShow() {
                }

                override fun onFail() {
                    ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3WlhdJwActivity")
                    finish()
                }

                override fun onClose() {
                    ActivityNavigator.navigate("/moduleCoreFindyr/Wifi3WlhdJwActivity")
                    finish()
                }

            })
    }

    fun loadBannerAd(
        context: Context,
        fl_banner: LinearLayout
    ) {
        // The screen width minus 34dp, for example 1080 − 102 = 978px at density 3, is passed to
        // loadFeedAd2 in dp.
        val width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        var layoutParams: ViewGroup.LayoutParams = fl_banner.layoutParams
        layoutParams.width = width
        fl_banner.layoutParams = layoutParams

        FeedAdLoader.loadFeedAd2(
            context, fl_banner, DensityUtils.px2dp(width), 0f,
            object : FeedAdLoader.SingleFeedAdCallback {
                override fun onError() {
                    fl_banner.visibility = View.GONE
                }

                override fun onSuccess(ad: TTFeedAd?) {
                    fl_banner.visibility = View.VISIBLE
                }
            })
    }

    override fun onBackPressed() {
        // The flags are set after super.onBackPressed() starts finishing, matching the back icon's
        // three fragments.
        super.onBackPressed()
        Wifi3MainFragment.setNeedRefresh(true)
        Wifi4MainFragment.setNeedRefresh(true)
        Wifi5MainFragment.setNeedRefresh(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the interval if the screen closes before the fifth tick, so no later tick updates
        // released views.
        if (timerDisposable != null && !timerDisposable!!.isDisposed) {
            timerDisposable!!.dispose()
        }
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun getToolbarTitle(): String {
        return ""
    }
}

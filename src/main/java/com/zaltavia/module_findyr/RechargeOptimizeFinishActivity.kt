/*
 * Result screen that shows a success message for the chosen mode and fills the rest of the screen
 * with ads. initData reads the "obj" extra to pick the two texts, then starts two ad loads. One is
 * a native ad whose unit id comes from a JSON config stored in SPUtils. The other is a full-screen
 * video whose callbacks do nothing. Loaded native ads are kept in adList so that a newer load or
 * onDestroy can destroy them, and container is hidden whenever no config, style or ad is
 * available.
 */
package com.zaltavia.module_findyr

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.alibaba.android.arouter.facade.annotation.Route
import ad.gromore.FullScreenVideoLoader
import adconfig.AdConfig
import app.ad.config.JsonUtils
import kotlinx.android.synthetic.main.activity_recharge_optimize_finish.*

@Route(name = "", path = "/moduleCoreFindyr/RechargeOptimizeFinishActivity")
class RechargeOptimizeFinishActivity : BaseActivity() {
    // Holds the latest batch from onADLoaded, and every entry is destroyed before the batch is
    // replaced and in onDestroy.
    private var adList: List<NativeUnifiedADData>? = null
    var mode = 1
    override fun getLayoutId(): Int {
        return R.layout.activity_recharge_optimize_finish
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Falls back to 1 when the extra is missing; values outside 1..6 leave both text views
        // with whatever the layout gives them.
        mode = intent.getIntExtra("obj",1)
        when (mode) {
            1->{
                tv1.text = "屏幕耗电优化成功"
                tv2.text = "已开启屏幕防漏光模式"
            }
            2->{
                tv1.text = "蓝牙耗电优化成功"
                tv2.text = "已开启蓝牙低功耗模式"
            }
            3->{
                tv1.text = "麦克风耗电优化成功"
                tv2.text = "已开启麦克风低耗电模式"
            }
            4->{
                tv1.text = "WIFI网络耗电优化成功"
                tv2.text = "已开启WIFI网络低耗电模式"
            }
            5->{
                tv1.text = "GPS耗电优化成功"
                tv2.text = "已开启GPS低耗电模式"
            }
            6->{
                tv1.text = "处理器耗电优化成功"
                tv2.text = "已开启处理器低耗电模式"
            }
        }
        loadExpressAd()
        loadFeedAd()
    }

    override fun initListener() {
        iv_back.setOnClickListener { finish() }
    }

    private fun loadExpressAd() {
        // A missing or empty config hides the ad container and returns before any ad loader is
        // created.
        val config = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (config.isNullOrEmpty()) {
            container.visibility = View.GONE
            return
        }
        val busData = JsonUtils.fromJson(config, AdConfig2Data.BusData::class.java)
        var listAd: List<AdConfig2Data.Ads>? = null
        // Scans every style, so if several have id "35" the ads of the last one are used.
        busData.styles?.let {
            for (i in it.indices) {
                if (it[i].style_id == "35") {
                    listAd = it[i].ads!!
                }
            }
        }
        if (listAd == null) {
            container.visibility = View.GONE
            return
        }
        // Only an entry with ad_id 2 sets the unit id, and the last such entry wins; with none,
        // gdtAdId stays empty when the loader is built.
        var gdtAdId = ""
        listAd?.forEach {
            when (it.ad_id.toString()) {
                "2" -> gdtAdId = it.code!!
            }
        }
        val nativeUnifiedAD = NativeUnifiedAD(this, gdtAdId, object : NativeADUnifiedListener {
            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                // Destroys any earlier batch before keeping the new one, so a repeated load does
                // not keep old ads alive.
                adList?.forEach {
                    it.destroy()
                }
                adList = ads
                if (adList.isNullOrEmpty())
                    container.visibility = View.GONE
                else {
                    container.visibility = View.VISIBLE

                    // Only the first ad is shown: its image goes into iv_ad, which is also the
                    // only view registered as clickable when the ad is bound to container.
                    GlideEngine.createGlideEngine().loadImage(this@RechargeOptimizeFinishActivity, adList!![0].imgUrl, iv_ad)

                    val clickableViews : MutableList<View> = ArrayList<View>()
                    clickableViews.add(iv_ad)
                    adList!![0].bindAdToView(this@RechargeOptimizeFinishActivity.getContext(),container,null,clickableViews)
                    // The close icon destroys the shown ad and hides the whole container.
                    iv_close.setOnClickListener {
                        adList!![0].destroy()
                        container.visibility = View.GONE
                    }
                }
            }

            override fun onNoAD(adError: AdError) {
                Log.e("XXXXXXXXXX", "onNoAd error code: " + adError.errorCode + ", error msg: " + adError.errorMsg)
                container.visibility = View.GONE
            }
        })
        // Requests a single ad; the result arrives in onADLoaded or onNoAD.
        nativeUnifiedAD.loadData(1)
    }


    private fun loadFeedAd() {
        // Callbacks go to FinishAdListener, whose methods are empty, so closing, showing or
        // failing does not change this screen.
        FullScreenVideoLoader().loadFullScreenVideo(
            this,
            AdConfig.sigmobAppKey,
            FinishAdListener()
        )
    }

    class FinishAdListener : FullScreenVideoLoader.FullScreenVideoCallback {
        override fun onClose() {

        }

        override fun onAdShow() {

        }

        override fun onFail() {

        }
    }

    // Releases whatever batch is still held before the activity is torn down.
    override fun onDestroy() {
        adList?.forEach {
            it.destroy()
        }
        adList = null
        super.onDestroy()
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(this, true)
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun getToolbarTitle(): String {
        return ""
    }
}

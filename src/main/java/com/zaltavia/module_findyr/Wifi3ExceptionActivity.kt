/*
 * Shows a four-row status screen and a banner ad. Each row is driven by a boolean saved in SPUtils
 * under key_wifi3_cwjc, key_wifi3_fpj, key_wifi1_baobiao or key_wifi1_xhzq. Each row's button
 * opens its own route through a shared listener object. onResume rebuilds every row and the header
 * on each return to the screen. A true flag gives the blue "done" style; a false or absent flag
 * gives the red "pending" style and adds one to riskCount. The flags are honoured only when
 * key_recharge_date equals today's formatted date. Otherwise all four are written back as false
 * and every row is shown as pending. initData sizes the banner container and starts the ad load,
 * and BannerAdCallback hides or shows the container.
 */
package com.zaltavia.module_findyr

import ad.gromore.FeedAdLoader
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.sp.SPUtils
import java.util.Calendar

@Route(name = "", path = "/moduleCoreFindyr/Wifi3ExceptionActivity")
class Wifi3ExceptionActivity : BaseActivity() {

    /**
     * Number of rows shown in the pending style during the latest onResume, from 0 to 4; the
     * header displays it.
     */
    var riskCount = 0

    override fun getLayoutId(): Int = R.layout.activity_wifi3_exception

    /**
     * Button n is paired with row n in onResume: 1 with cwjc, 2 with fpj, 3 with baobiao and 4
     * with xhzq, each bound to its shared listener object.
     */
    override fun initListener() {

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }


        findViewById<TextView>(R.id.tv1_btn).setOnClickListener(Wifi3CwjcClickListener)


        findViewById<TextView>(R.id.tv2_btn).setOnClickListener(Wifi3FpjClickListener)


        findViewById<TextView>(R.id.tv3_btn).setOnClickListener(Wifi1BaobiaoClickListener)



        findViewById<TextView>(R.id.tv4_btn).setOnClickListener(Wifi1XhzqClickListener)

    }

    /**
     * Callers must run on API 23 or higher because of this annotation; the body only styles the
     * status bar and starts the banner load.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun initData() {
        StatusBarUtils.transparencyBar(this, false)
        val fl_banner = findViewById<LinearLayout>(R.id.fl_banner)
        loadBannerAd(this, fl_banner)
    }

    /**
     * Sets the container width to the screen width minus 34dp, then passes the same width to the
     * loader in dp with 0f as the height argument. For example, a 1080px screen at density 3 gives
     * 1080 - 102 = 978px, which is about 326dp.
     */
    fun loadBannerAd(context: Context, fl_banner: LinearLayout) {
        val adWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34f)
        // The container must already have layout params from inflation; writing them back makes
        // the new width take effect.
        val layoutParams = fl_banner.layoutParams
        layoutParams.width = adWidth
        fl_banner.layoutParams = layoutParams
        // Visibility is left to BannerAdCallback, which shows the container on success and sets it
        // to GONE on error.
        FeedAdLoader.loadFeedAd2(
            context,
            fl_banner,
            DensityUtils.px2dp(adWidth),
            0f,
            BannerAdCallback(fl_banner)
        )
    }

    /**
     * Returns the date d days from now as year.month.day with no zero padding; Calendar months
     * start at 0, so month index 2 on day 5 gives "<year>.3.5". Only offset 0 is used, to compare
     * with key_recharge_date.
     */
    private fun formatDayOffset(d: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, d)
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]
        return "${year}.${month}.${day}"
    }

    /**
     * The toolbar is disabled, so the empty title is never shown.
     */
    override fun enableToolbar(): Boolean = false

    override fun getToolbarTitle(): String = ""

    @SuppressLint("SetTextI18n")
    override fun initView() {
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Runs on every resume, so flags saved while another screen was open appear as soon as the
     * user returns.
     */
    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()

        // Must be cleared first; otherwise counts from earlier resumes would add up past 4.
        riskCount = 0

        // Saved flags only count on the day stored under key_recharge_date; otherwise they are reset
        if (formatDayOffset(0) == SPUtils.getInstance().get("key_recharge_date", "")) {

            // A missing key reads as false, so a row never saved is treated as pending.
            val key_wifi3_cwjc = SPUtils.getInstance().get("key_wifi3_cwjc", false)

            // Done style: blue #2185FF text, the *_2 icon and the bg2 button shape. Pending style:
            // red #F62234, the *_1 icon and bg1.
            if (key_wifi3_cwjc) {
                findViewById<ImageView>(R.id.iv1).setBackgroundResource(R.mipmap.wifi3_exception_icon1_2)
                findViewById<TextView>(R.id.tv1_content).text = "蹭网保护中"
                findViewById<TextView>(R.id.tv1_content).setTextColor(Color.parseColor("#2185FF"))
                findViewById<TextView>(R.id.tv1_btn).text = "已优化"
                findViewById<TextView>(R.id.tv1_btn)
                    .setBackgroundResource(R.drawable.shape_wifi3_exception_bg2)
            } else {
                riskCount++
                findViewById<ImageView>(R.id.iv1).setBackgroundResource(R.mipmap.wifi3_exception_icon1_1)
                // Drawn from 1 to 5 inclusive on each resume, so the shown count can change every
                // time the screen returns.
                val randomI = (1..5).random()
                findViewById<TextView>(R.id.tv1_content).text = "发现${randomI}台设备蹭网"
                findViewById<TextView>(R.id.tv1_content).setTextColor(Color.parseColor("#F62234"))
                findViewById<TextView>(R.id.tv1_btn).text = "立即处理"
                findViewById<TextView>(R.id.tv1_btn)
                    .setBackgroundResource(R.drawable.shape_wifi3_exception_bg1)
            }

            // Same pattern as row 1, with fixed text in both states.
            val key_wifi3_fpj = SPUtils.getInstance().get("key_wifi3_fpj", false)
            if (key_wifi3_fpj) {
                findViewById<ImageView>(R.id.iv2).setBackgroundResource(R.mipmap.wifi3_exception_icon2_2)
                findViewById<TextView>(R.id.tv2_content).text = "防破解保护中"
                findViewById<TextView>(R.id.tv2_content).setTextColor(Color.parseColor("#2185FF"))
                findViewById<TextView>(R.id.tv2_btn).text = "已优化"
                findViewById<TextView>(R.id.tv2_btn)
                    .setBackgroundResource(R.drawable.shape_wifi3_exception_bg2)
            } else {
                riskCount++
                findViewById<ImageView>(R.id.iv2).setBackgroundResource(R.mipmap.wifi3_exception_icon2_1)
                findViewById<TextView>(R.id.tv2_content).text = "可能敏感信息被窃取"
                findViewById<TextView>(R.id.tv2_content).setTextColor(Color.parseColor("#F62234"))
                findViewById<TextView>(R.id.tv2_btn).text = "立即优化"
                findViewById<TextView>(R.id.tv2_btn)
                    .setBackgroundResource(R.drawable.shape_wifi3_exception_bg1)
            }

            // Row 3 follows the same pattern; its pending text uses a number drawn from 5 to 10
            // inclusive.
            val key_wifi1_baobiao = SPUtils.getInstance().get("key_wifi1_baobiao", false)
            if (key_wifi1_baobiao) {
                findViewById<ImageView>(R.id.iv3).setBackgroundResource(R.mipmap.wifi3_exception_icon3_2)
                findViewById<TextView>(R.id.tv3_content).text = "WiFi保镖"
                findViewById<TextView>(R.id.tv3_content).setTextColor(Color.parseColor("#2185FF"))
                findViewById<TextView>(R.id.tv3_btn).text = "已开始"
                findViewById<TextView>(R.id.tv3_btn)
                    .setBackgroundResource(R.drawable.shape_wifi3_exception_bg2)
            } else {
                riskCount++
                findViewById<ImageView>(R.id.iv3).setBackgroundResource(R.mipmap.wifi3_exception_icon3_1)
                var randomJ = (5..10).random()
                findViewById<TextView>(R.id.tv3_content).text = "发现${randomJ}个风险插件"
                findViewById<TextView>(R.id.tv3_content).setTextColor(Color.parseColor("#F62234"))
                findViewById<TextView>(R.id.tv3_btn).text = "开启WiFi保镖"
                findViewById<TextView>(R.id.tv3_btn)
                    .setBackgroundResource(R.drawable.shape_wifi3_exception_bg1)
            }

            // Row 4 uses fixed texts only, with no random part.
            val key_wifi1_xhzq = SPUtils.getInstance().get("key_wifi1_xhzq", false)

            if (key_wifi1_xhzq) {
                findViewById<ImageView>(R.id.iv4).setBackgroundResource(R.mipmap.wifi3_exception_icon4_2)
                findViewById<TextView>(R.id.tv4_content).text = "WiFi信号良好"
                findViewById<TextView>(R.id.tv4_content).setTextColor(Color.parseColor("#2185FF"))
                findViewById<TextView>(R.id.tv4_btn).text = "已优化"
                findViewById<TextView>(R.id.tv4_btn)
                    .setBackgroundResource(R.drawable.shape_wifi3_exception_bg2)
            } else {
                riskCount++
                findViewById<ImageView>(R.id.iv4).setBackgroundResource(R.mipmap.wifi3_exception_icon4_1)
                findViewById<TextView>(R.id.tv4_content).text = "WiFi信号较弱"
                findViewById<TextView>(R.id.tv4_content).setTextColor(Color.parseColor("#F62234"))
                findViewById<TextView>(R.id.tv4_btn).text = "立即优化"
                findViewById<TextView>(R.id.tv4_btn)
                    .setBackgroundResource(R.drawable.shape_wifi3_exception_bg1)
            }

            // Zero is reached only when all four flags read true; the header then switches to the
            // bg2 background and blue text.
            if (riskCount == 0) {
                findViewById<FrameLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi3_exception_bg2)
                findViewById<TextView>(R.id.tv_num).text = riskCount.toString()
                findViewById<TextView>(R.id.tv_num).setTextColor(Color.parseColor("#2185FF"))
                findViewById<TextView>(R.id.tv_wait).text = "项风险"
                findViewById<TextView>(R.id.tv_wait).setTextColor(Color.parseColor("#2185FF"))
                findViewById<TextView>(R.id.tv_content).text = "当前手机暂无风险"
                findViewById<TextView>(R.id.tv_content).setTextColor(Color.parseColor("#ffffff"))
            } else {
                // Any count from 1 to 4 selects the red header with the bg1 background; tv_num
                // shows the exact count.
                findViewById<FrameLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi3_exception_bg1)
                findViewById<TextView>(R.id.tv_num).text = riskCount.toString()
                findViewById<TextView>(R.id.tv_num).setTextColor(Color.parseColor("#F62234"))
                findViewById<TextView>(R.id.tv_wait).text = "项待处理"
                findViewById<TextView>(R.id.tv_wait).setTextColor(Color.parseColor("#F62234"))
                findViewById<TextView>(R.id.tv_content).text = "导致手机网络异常、安全提示的问题"
                findViewById<TextView>(R.id.tv_content).setTextColor(Color.parseColor("#FEE49F"))
            }

        } else {

            // Clears all four flags but does not write key_recharge_date, so later resumes keep
            // taking this branch until something else stores today's date.
            SPUtils.getInstance().put("key_wifi3_cwjc", false)
            SPUtils.getInstance().put("key_wifi3_fpj", false)
            SPUtils.getInstance().put("key_wifi1_baobiao", false)
            SPUtils.getInstance().put("key_wifi1_xhzq", false)

            // Each row here adds to the count unconditionally, so riskCount always ends at 4 in
            // this branch.
            riskCount++
            findViewById<ImageView>(R.id.iv1).setBackgroundResource(R.mipmap.wifi3_exception_icon1_1)
            // The random count from 1 to 5 is drawn inline here, not stored as in the other
            // branch.
            findViewById<TextView>(R.id.tv1_content).text = "发现${(1..5).random()}台设备蹭网"
            findViewById<TextView>(R.id.tv1_content).setTextColor(Color.parseColor("#F62234"))
            findViewById<TextView>(R.id.tv1_btn).text = "立即处理"
            findViewById<TextView>(R.id.tv1_btn)
                .setBackgroundResource(R.drawable.shape_wifi3_exception_bg1)

            riskCount++
            findViewById<ImageView>(R.id.iv2).setBackgroundResource(R.mipmap.wifi3_exception_icon2_1)
            findViewById<TextView>(R.id.tv2_content).text = "可能敏感信息被窃取"
            findViewById<TextView>(R.id.tv2_content).setTextColor(Color.parseColor("#F62234"))
            findViewById<TextView>(R.id.tv2_btn).text = "立即优化"
            findViewById<TextView>(R.id.tv2_btn)
                .setBackgroundResource(R.drawable.shape_wifi3_exception_bg1)

            riskCount++
            findViewById<ImageView>(R.id.iv3).setBackgroundResource(R.mipmap.wifi3_exception_icon3_1)
            val randomJ = (5..10).random()
            findViewById<TextView>(R.id.tv3_content).text = "发现${randomJ}个风险插件"
            findViewById<TextView>(R.id.tv3_content).setTextColor(Color.parseColor("#F62234"))
            findViewById<TextView>(R.id.tv3_btn).text = "开启WiFi保镖"
            findViewById<TextView>(R.id.tv3_btn)
                .setBackgroundResource(R.drawable.shape_wifi3_exception_bg1)

            riskCount++
            findViewById<ImageView>(R.id.iv4).setBackgroundResource(R.mipmap.wifi3_exception_icon4_1)
            findViewById<TextView>(R.id.tv4_content).text = "WiFi信号较弱"
            findViewById<TextView>(R.id.tv4_content).setTextColor(Color.parseColor("#F62234"))
            findViewById<TextView>(R.id.tv4_btn).text = "立即优化"
            findViewById<TextView>(R.id.tv4_btn)
                .setBackgroundResource(R.drawable.shape_wifi3_exception_bg1)

            // The header always uses the pending style here, because the count is 4.
            findViewById<FrameLayout>(R.id.fl_bg).setBackgroundResource(R.mipmap.wifi3_exception_bg1)
            findViewById<TextView>(R.id.tv_num).text = riskCount.toString()
            findViewById<TextView>(R.id.tv_num).setTextColor(Color.parseColor("#F62234"))
            findViewById<TextView>(R.id.tv_wait).text = "项待处理"
            findViewById<TextView>(R.id.tv_wait).setTextColor(Color.parseColor("#F62234"))
            findViewById<TextView>(R.id.tv_content).text = "导致手机网络异常、安全提示的问题"
            findViewById<TextView>(R.id.tv_content).setTextColor(Color.parseColor("#FEE49F"))
        }
    }
}

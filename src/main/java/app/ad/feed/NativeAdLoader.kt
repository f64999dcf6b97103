/*
 * Requests GDT native express ads for an activity, one ad per call, with results delivered only
 * through the passed listener. loadVideoAd uses a 273 by 184 size and applies video playback
 * options first. loadExpressAd uses a 178 by 0 size and default options.
 */
package app.ad.feed

import android.app.Activity

import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD

class NativeAdLoader {
    val channel = "gdt"
    var ad: NativeExpressAD? = null
    fun loadVideoAd(activity: Activity, codeid:String,listerner: NativeExpressAD.NativeExpressADListener) {
        val ad = NativeExpressAD(activity, ADSize(273, 184), codeid, listerner)
        val builder = VideoOption.Builder()
        // false leaves sound on in the detail page; true mutes autoplay.
        etVideoOption(builder, false, true)
        ad.setVideoOption(builder.build())
        // Requests a single ad.
        ad.loadAD(1)
    }

    fun loadExpressAd(activity: Activity, codeid:String,listerner: NativeExpressAD.NativeExpressADListener) {
        NativeExpressAD(activity, ADSize(178, 0), codeid, listerner).loadAD(1)
    }

    /**
     * Fills the builder in place; the caller must build it and set it on the ad before loading.
     */
    private fun etVideoOption(builder: VideoOption.Builder, cb: Boolean, im: Boolean) {
        // 视频自动播放策略
        builder.setAutoPlayPolicy(0)
        // 视频广告静音
        builder.setAutoPlayMuted(im)
        // 视频广告点击后是否需要关闭声音 ，true:关闭声音，false:不关闭声音
        builder.setDetailPageMuted(cb)
        // 视频最长、最短时长
        builder.setMaxVideoDuration(0)
        // Both duration limits are set to 0 here.
        builder.setMinVideoDuration(0)
    }

}

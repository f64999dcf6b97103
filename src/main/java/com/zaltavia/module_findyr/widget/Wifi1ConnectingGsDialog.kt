/*
 * Runs a timed progress dialog. It shows the name, loads a feed ad into a banner row, and decodes
 * one SVGA animation into four spinner views. An Rx interval on the main thread advances a tick
 * counter once per second. At tick 1 it requests a reward video and shows ivRight1 in place of
 * svg1. At ticks 3, 5 and 7 it reveals the next pair. After tick 7 it cancels the dialog and shows
 * Wifi1ConnectFail2Dialog. One shared Disposable lets the cancel listener, the reward ad
 * callbacks, the ticker and a detach listener each stop the ticker.
 */
package com.zaltavia.module_findyr.widget

import ad.gromore.FeedAdLoader
import ad.gromore.RewardVideoLoader
import ad.gromore.RewardVideoLoader.RewardVideoListener
import adconfig.AdConfig
import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.module_findyr.R
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.URL
import java.util.concurrent.TimeUnit

object Wifi1ConnectingGsDialog {
    @SuppressLint("SetTextI18n")
    fun show(context: Context, name:String) {
        // This is declared before the lambdas so they can reach the subscription that is assigned
        // further down. It is null until that assignment, and the safe call skips it while it is
        // null.
        var dispose: Disposable? = null
        val dialog = AlertDialog.Builder(context,R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_wifi1_connecting_gs, null)
        val tvName = view.findViewById<TextView>(R.id.tv_name)
        val flBanner= view.findViewById<LinearLayout>(R.id.fl_banner)
        val ivRight1= view.findViewById<ImageView>(R.id.iv_right1)
        val ivRight2= view.findViewById<ImageView>(R.id.iv_right2)
        val ivRight3= view.findViewById<ImageView>(R.id.iv_right3)
        val ivRight4= view.findViewById<ImageView>(R.id.iv_right4)
        val svg1= view.findViewById<SVGAImageView>(R.id.svg1)
        val svg2= view.findViewById<SVGAImageView>(R.id.svg2)
        val svg3= view.findViewById<SVGAImageView>(R.id.svg3)
        val svg4= view.findViewById<SVGAImageView>(R.id.svg4)


        // The feed ad loads independently of the ticker. Only its own result sets the banner's
        // visibility.
        showGromoreExpress(context,flBanner)

        tvName.text=name

        // Any cancel, whether from the ad's show callback or the final tick, passes through here
        // and stops the interval.
        alertDialogCancelListener@ dialog.setOnCancelListener {
            dispose?.dispose()
        }

        // Each spinner has its own parser and download of the same file. On success the animation
        // plays from frame 0. On error the callback is empty, so that spinner stays blank until
        // its tick hides it.
        val parser = SVGAParser(context)
        parser.decodeFromURL(
            URL("http://files.example/files/platform/loding.svga"),
            object : SVGAParser.ParseCompletion {
                override fun onError() {}
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svg1?.let {
                        it.setVideoItem(videoItem)
                        it.stepToFrame(0, true)
                    }
                }
            })

        val parser2 = SVGAParser(context)
        parser2.decodeFromURL(
            URL("http://files.example/files/platform/loding.svga"),
            object : SVGAParser.ParseCompletion {
                override fun onError() {}
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svg2?.let {
                        it.setVideoItem(videoItem)
                        it.stepToFrame(0, true)
                    }
                }
            })

        val parser3 = SVGAParser(context)
        parser3.decodeFromURL(
            URL("http://files.example/files/platform/loding.svga"),
            object : SVGAParser.ParseCompletion {
                override fun onError() {}
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svg3?.let {
                        it.setVideoItem(videoItem)
                        it.stepToFrame(0, true)
                    }
                }
            })

        val parser4 = SVGAParser(context)
        parser4.decodeFromURL(
            URL("http://files.example/files/platform/loding.svga"),
            object : SVGAParser.ParseCompletion {
                override fun onError() {}
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svg4?.let {
                        it.setVideoItem(videoItem)
                        it.stepToFrame(0, true)
                    }
                }
            })

        dispose?.takeIf { !it.isDisposed }?.dispose()

        // This counts interval emissions. The first emission comes one second after subscribing,
        // so the count reaches 1 then, 7 after seven seconds and 8 after eight.
        var current =0

        // 每秒推进一步连接进度，第一步时加载激励视频
        dispose= Observable
            .interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                current+=1

                // Ticks 2, 4 and 6 match no branch and leave the views as they are.
                if (current==1){
                    ivRight1.visibility=View.VISIBLE
                    svg1.visibility=View.GONE

                    // The reward video is requested only once, on the first tick.
                    RewardVideoLoader.loadRewardVideo(context,AdConfig.sigmobAppId, object :
                        RewardVideoListener {
                        override fun onAdShow() {
                            // Cancelling runs the cancel listener, which disposes the ticker as
                            // well. The direct dispose repeats that.
                            dialog.cancel()
                            dispose?.dispose()
                        }

                        override fun onAdClose(ecpm: String) {
                            // This is the only path where the fail dialog comes from the ad rather
                            // than from the ticker.
                            Wifi1ConnectFail2Dialog.show(context)
                        }

                        override fun onAdComplete() {

                        }

                        override fun onAdVideoBarClick() {

                        }

                        override fun onReward(isReward: Boolean) {

                        }

                        override fun onAdSkip() {

                        }

                        // The error callback is empty, so a failed ad leaves the ticker running.
                        // The tick-8 branch then closes the dialog and shows
                        // Wifi1ConnectFail2Dialog.
                        override fun onError() {

                        }

                    })

                }else if (current==3){
                    // Each stage sets every earlier view again. The final state therefore depends
                    // only on the current stage, not on what earlier ticks did.
                    ivRight1.visibility=View.VISIBLE
                    ivRight2.visibility=View.VISIBLE
                    svg1.visibility=View.GONE
                    svg2.visibility=View.GONE
                }else if (current==5){
                    ivRight1.visibility=View.VISIBLE
                    ivRight2.visibility=View.VISIBLE
                    ivRight3.visibility=View.VISIBLE
                    svg1.visibility=View.GONE
                    svg2.visibility=View.GONE
                    svg3.visibility=View.GONE
                }else if (current==7){
                    ivRight1.visibility=View.VISIBLE
                    ivRight2.visibility=View.VISIBLE
                    ivRight3.visibility=View.VISIBLE
                    ivRight4.visibility=View.VISIBLE
                    svg1.visibility=View.GONE
                    svg2.visibility=View.GONE
                    svg3.visibility=View.GONE
                    svg4.visibility=View.GONE
                }else if (current>7){
                    dialog.cancel()
                    Wifi1ConnectFail2Dialog.show(context)

                    dispose?.dispose()
                }
            }
            .doOnComplete{
            }
            .doOnError{
                // An error ends the subscription. No later stage or fail dialog follows it.
                Log.e("XXXXXX", "throw:$it")
            }
            .subscribe()




        // 窗口点击外边距不消失
        dialog.setCanceledOnTouchOutside(false)
        // 对话框不可取消
        dialog.setCancelable(false)
        dialog.setView(view)
        // The ticker stops once the dialog's window goes away, including when the activity is destroyed.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            // Disposing an already disposed subscription has no effect, so this is harmless after
            // the earlier stops.
            override fun onViewDetachedFromWindow(v: View) {
                dispose?.dispose()
            }
        })

        // The width fills the screen and the height wraps the inflated layout.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }


    /**
     * Grommore
     */
    fun showGromoreExpress(context: Context, flBanner: LinearLayout) {
        // The banner width is the screen width minus 70dp, in pixels. For example, a 1080px screen
        // at density 3 gives 1080 − 210 = 870px. The same width is passed to the loader converted
        // back to dp, which is 290dp in that example.
        val sp = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(70f)
        val lp = flBanner.layoutParams
        lp.width = sp
        flBanner.layoutParams = lp
        FeedAdLoader.loadFeedAd2(context, flBanner, DensityUtils.px2dp(sp), 0f, object :
            FeedAdLoader.SingleFeedAdCallback {
            override fun onSuccess(feedAd: TTFeedAd?) {
                // The banner is shown only after an ad arrives.
                flBanner.setVisibility(View.VISIBLE)
            }

            override fun onError() {
                // On failure the banner is hidden so that the empty container takes no space.
                flBanner.setVisibility(View.GONE)
            }

        })
    }
}

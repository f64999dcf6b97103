/*
 * Clears the stored ad configuration and repopulates it from a server list of placement entries.
 * Each entry is serialized to JSON and written into SPUtils preferences under one or more
 * placement keys chosen by its type_id. Every call first blanks all 19 placement keys, so a
 * placement whose type is missing from the list reads back as an empty string rather than a stale
 * config. Readers of these keys elsewhere only see the latest call's result.
 */
package app.ad.config

import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

import kotlin.jvm.JvmStatic

/**
 * @param[adConfigData]保存广告配置到本地
 * 广告配置说明如下
 *            指定1、表示开屏
 *             指定2、表示banner
 *             指定3、表示插屏
 *             指定4、表示激励视频
 *             指定5、表示视频弹窗
 *             指定6、表示抖音视频
 *             指定7，表示自渲染全屏
 */
object AdConfigSaver {

    /**
     * Lets Java callers use AdConfigSaver.saveAdConfig directly instead of going through INSTANCE.
     */
    @JvmStatic
    public fun saveAdConfig(adConfigData: ArrayList<AdConfig2Data.BusData>) {
        // An empty list only clears all keys, which turns every placement off until the next save.
        if (adConfigData.isEmpty()) {//Splash开屏
            SPUtils.getInstance().put("ad_splash_new", "")
            //首页插屏
            SPUtils.getInstance().put("ad_express_home_page_new", "")
            //banner详情
            SPUtils.getInstance().put("ad_banner_detail_new", "")
            //banner详情评论
            SPUtils.getInstance().put("ad_banner_detail_comment_new", "")
            //banner用户中心
            SPUtils.getInstance().put("ad_banner_mine_new", "")
            //详情插屏
            SPUtils.getInstance().put("ad_video_dialog_new", "")
            //shortvideo详情插屏
            SPUtils.getInstance().put("ad_express_dialog_new","")
            // Filled only by type "6" entries below.
            SPUtils.getInstance().put("ad_express_draw_new","")
            //游戏列表banner
            SPUtils.getInstance().put("ad_banner_game_new","")
            // Filled by type "3" entries, together with the other interstitial keys.
            SPUtils.getInstance().put("ad_express_home_page_vertical_new","")
            //搜索列表
            SPUtils.getInstance().put("ad_banner_search_new","")
            //shortvideo banner流
            SPUtils.getInstance().put("short_video_banner", "")
            //news banner流
            SPUtils.getInstance().put("news_detail_banner", "")
            //short video 插屏
            SPUtils.getInstance().put("short_video_express", "")
            //自渲染插屏
            SPUtils.getInstance().put("short_video_full_screen", "")
            //newslistexpress
            SPUtils.getInstance().put("news_list_express", "")
            //newbanner
            SPUtils.getInstance().put("news_detail_banner", "")
            //news详情插屏
            SPUtils.getInstance().put("news_detail_recommend_express", "")
            //short video 详情插屏
            SPUtils.getInstance().put("short_video_interaction", "")
            //newsdetailexpress
            SPUtils.getInstance().put("news_detail_express", "")
        } else {
            //全部设置为空;
            SPUtils.getInstance().put("ad_splash_new", "")
            //首页插屏
            SPUtils.getInstance().put("ad_express_home_page_new", "")
            //banner详情
            SPUtils.getInstance().put("ad_banner_detail_new", "")
            //banner详情评论
            SPUtils.getInstance().put("ad_banner_detail_comment_new", "")
            //banner用户中心
            SPUtils.getInstance().put("ad_banner_mine_new", "")
            //详情插屏
            SPUtils.getInstance().put("ad_video_dialog_new", "")
            //shortvideo详情插屏
            SPUtils.getInstance().put("ad_express_dialog_new","")
            //短视频插屏
            SPUtils.getInstance().put("ad_express_draw_new","")
            //游戏列表banner
            SPUtils.getInstance().put("ad_banner_game_new","")
            // Same blanking as the empty branch, so keys not matched by any entry below end up as
            // empty strings.
            SPUtils.getInstance().put("ad_express_home_page_vertical_new","")
            //搜索列表
            SPUtils.getInstance().put("ad_banner_search_new","")
            //shortvideo banner流
            SPUtils.getInstance().put("short_video_banner", "")
            //news banner流
            SPUtils.getInstance().put("news_detail_banner", "")
            //short video 插屏
            SPUtils.getInstance().put("short_video_express", "")
            //自渲染插屏
            SPUtils.getInstance().put("short_video_full_screen", "")
            //newslistexpress
            SPUtils.getInstance().put("news_list_express", "")
            //newbanner
            SPUtils.getInstance().put("news_detail_banner", "")
            //news详情插屏
            SPUtils.getInstance().put("news_detail_recommend_express", "")
            //short video 详情插屏
            SPUtils.getInstance().put("short_video_interaction", "")
            //newsdetailexpress
            SPUtils.getInstance().put("news_detail_express", "")
            // put replaces the previous value, so if two entries share a type_id the later one
            // wins. Example: a list with types "2" then "3" fills the 7 banner keys and 7
            // interstitial keys, and leaves splash, reward, dialog, draw and full-screen empty.
            for (busData in adConfigData) {
                // Matched as strings "1" to "7"; any other value falls to the empty else branch
                // and writes nothing.
                when (busData.type_id) {
                    "1" ->                                   //Splash开屏
                        SPUtils.getInstance().put("ad_splash_new", JsonUtils.toJson(busData))
                    "2" -> {
                        // One banner entry is copied under every banner key, so all these
                        // placements share the same config JSON.
                        SPUtils.getInstance().put("ad_banner_detail_new", JsonUtils.toJson(busData))
                        SPUtils.getInstance().put("ad_banner_detail_comment_new", JsonUtils.toJson(busData))
                        //banner用户中心
                        SPUtils.getInstance().put("ad_banner_mine_new", JsonUtils.toJson(busData))
                        //游戏列表banner
                        SPUtils.getInstance().put("ad_banner_game_new", JsonUtils.toJson(busData))
                        //搜索列表
                        SPUtils.getInstance().put("ad_banner_search_new", JsonUtils.toJson(busData))
                        //shortvideo banner流
                        SPUtils.getInstance().put("short_video_banner", JsonUtils.toJson(busData))
                        //news banner流
                        SPUtils.getInstance().put("news_detail_banner", JsonUtils.toJson(busData))
                    }
                    "3" -> {
//首页插屏
                        SPUtils.getInstance().put("ad_express_home_page_new", JsonUtils.toJson(busData))
                        //shortvideo详情插屏
                        SPUtils.getInstance().put("ad_express_dialog_new", JsonUtils.toJson(busData))
                        //游戏列表插屏
                        SPUtils.getInstance().put("ad_express_home_page_vertical_new", JsonUtils.toJson(busData))

                        //short video 插屏
                        SPUtils.getInstance().put("short_video_express", JsonUtils.toJson(busData))
                        //newslistexpress
                        SPUtils.getInstance().put("news_list_express", JsonUtils.toJson(busData))
                        //newsdetailexpress
                        SPUtils.getInstance().put("news_detail_express", JsonUtils.toJson(busData))
                        //newsdetailrecommendexpress
                        SPUtils.getInstance().put("news_detail_recommend_express", JsonUtils.toJson(busData))
                    }
                    "4" -> //激励视频
                        SPUtils.getInstance().put("short_video_interaction", JsonUtils.toJson(busData))
                    "5" -> //详情插屏
                        SPUtils.getInstance().put("ad_video_dialog_new",JsonUtils.toJson(busData))
                    "6" ->
//短视频插屏
                        SPUtils.getInstance().put("ad_express_draw_new", JsonUtils.toJson(busData))
                    "7" ->
//自渲染全屏
                        SPUtils.getInstance().put("short_video_full_screen",JsonUtils.toJson(busData))
                    else -> {}
                }
            }
        }
    }
}

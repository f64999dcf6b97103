package app.modules.core.main.mvvm.model

import android.app.Application
import app.banner.entity.BannerItem
import app.banner.entity.ResourceBannerItem
import app.config.mvvm.viewmodel.BaseViewModel2
import com.zaltavia.core.main.R
import com.zaltavia.utils.AppInfoUtils

/**
 * The guide pages. The app ships one guide picture, its icon, so each list holds one page, and that
 * page is the last, so it is the checked one that shows the entry button.
 */
class GuideRepository(application: Application?) : BaseViewModel2(application) {

    fun getBannerItems(): List<BannerItem> = listOf(BannerItem(AppInfoUtils.getAppName(), "", R.mipmap.ic_launcher, true))

    fun getResourceBannerItems(): List<ResourceBannerItem> = listOf(ResourceBannerItem(R.mipmap.ic_launcher, true))
}

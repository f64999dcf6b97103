/*
 * Holds a PlaceholderService proxy from the shared Retrofit instance; that interface declares no
 * methods, so nothing here issues a request.
 */
package app.mine.viewmodel

import android.app.Application
import app.config.mvvm.viewmodel.BaseViewModel2
import app.mine.api.PlaceholderService
import com.zaltavia.frame.api.RetrofitManager

class ServiceViewModel(application: Application?) : BaseViewModel2(application) {
    var service: PlaceholderService? = RetrofitManager.getInstance().getmRetrofit().create(PlaceholderService::class.java)
}

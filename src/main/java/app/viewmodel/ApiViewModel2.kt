/*
 * Holds only a Retrofit proxy of ApiService, created when the view model is built, and no request
 * methods.
 */
package app.viewmodel

import android.app.Application
import app.api.ApiService
import app.config.mvvm.viewmodel.BaseViewModel2
import com.zaltavia.frame.api.RetrofitManager

class ApiViewModel2(application: Application?) : BaseViewModel2(application) {

    var apiService: ApiService? = RetrofitManager.getInstance().getmRetrofit().create(ApiService::class.java)

}

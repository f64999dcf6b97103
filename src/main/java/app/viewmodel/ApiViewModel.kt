/*
 * Gives screens Rx streams for two common-service requests through one post helper, which builds
 * the parameter body and its sign and then applies the scheduling and error transformers.
 */
package app.viewmodel

import android.app.Application
import app.api.ApiService
import app.config.mvvm.viewmodel.BaseViewModel2
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

class ApiViewModel(application: Application?) : BaseViewModel2(application) {

    var apiService: ApiService? = RetrofitManager.getInstance().getmRetrofit().create(ApiService::class.java)

    /** Posts the common parameters with their sign to one CommonService call. */
    private fun <T> post(call: (String, RequestBody) -> Observable<T>): Observable<T> {
        val data = RetrofitManager.getInstance().getParams(null)
        // The sign is the MD5 of the parameter text followed by its length; for example a body
        // {"a":1} of 7 characters is hashed as {"a":1}7.
        return call(MD5Coder.encode(data + data.length), RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), data))
            .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
    }

    fun getUserBaseInfo() = post(RetrofitManager.getInstance().getCommonService()::getUserBaseInfo)

    fun getUpdateVersion() = post(RetrofitManager.getInstance().getCommonService()::updateVersion)

}

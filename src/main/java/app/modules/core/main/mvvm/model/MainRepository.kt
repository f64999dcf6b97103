/*
 * Builds the main screen's update-check request: the parameters from RetrofitManager.getParams
 * become a JSON body, the body is signed, and CommonService.updateVersion gets signature and body,
 * wrapped in the shared scheduler and exception transformers.
 */
package app.modules.core.main.mvvm.model

import android.app.Application
import app.config.mvvm.viewmodel.BaseViewModel2
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.utils.coder.MD5Coder
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

/** The main screen's update check. */
class MainRepository(application: Application?) : BaseViewModel2(application) {

    /**
     * The signature is the MD5 of the body text followed by its length, so a 10-character body is
     * signed over that text plus "10".
     */
    fun updateVersion(): Observable<RespDTO<UpdateVersionData>> {
        val data = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), data)
        return RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .updateVersion(MD5Coder.encode(data + data.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }
}

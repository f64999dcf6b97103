/*
 * Builds signed coin requests and exposes their replies as Observables. Each method turns its
 * parameters into a string through RetrofitManager and wraps that string as a JSON body. It signs
 * the string plus its length with MD5Coder, calls CoinsService, then composes RxAdapter's
 * scheduler and exception transformers in that order.
 */
package app.mine.viewmodel

import android.app.Application
import app.config.mvvm.viewmodel.BaseViewModel2
import app.mine.api.CoinsService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_mine.data.CoinsHistoryRecordListData
import com.zaltavia.module_mine.data.ExchangeCoinsData
import com.zaltavia.module_mine.req.ExchangeCoinsReq
import com.zaltavia.utils.coder.MD5Coder
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

class CoinsViewModel(app: Application?) : BaseViewModel2(app) {

    /**
     * Created from the shared Retrofit instance when the view model is built, and used by both
     * request methods.
     */
    var service: CoinsService? = RetrofitManager.getInstance().getmRetrofit().create(CoinsService::class.java)

    fun exchangeCoins(exchangeCoinsReq: ExchangeCoinsReq): Observable<RespDTO<ExchangeCoinsData>> {

        val content = RetrofitManager.getInstance().getParams(exchangeCoinsReq)

        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)

        // the sign is the MD5 of the JSON body followed by its length
        val md5 = content + content.length

        // For example, a body string of {} (two characters) is signed as the MD5 of {}2.
        return service!!.exchange(MD5Coder.encode(md5), requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    fun loadCoinsHistory(): Observable<RespDTO<CoinsHistoryRecordListData>> {

        // Passing null builds the body without a request object, and the sign is still derived
        // from whatever string comes back.
        val content = RetrofitManager.getInstance().getParams(null)

        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)

        val md5 = content + content.length

        return service!!.exchangeHistory(MD5Coder.encode(md5), requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }
}

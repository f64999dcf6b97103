/*
 * Fetches balance and coin detail records from IncomeService. Both methods follow the same steps:
 * serialize the RecordListReq through RetrofitManager and send it as a JSON body. They sign that
 * string followed by its length with MD5Coder, then apply RxAdapter's scheduler and exception
 * transformers to the returned Observable.
 */
package app.mine.viewmodel

import android.app.Application
import app.config.mvvm.viewmodel.BaseViewModel2
import app.mine.api.IncomeService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.module_mine.data.IncomeRecordListData
import com.zaltavia.module_mine.req.RecordListReq
import com.zaltavia.utils.coder.MD5Coder
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

class IncomeRecordViewModel(app: Application?) : BaseViewModel2(app) {

    /**
     * Created from the shared Retrofit instance when the view model is constructed, and used by
     * both load methods.
     */
    var service: IncomeService? = RetrofitManager.getInstance().getmRetrofit().create(IncomeService::class.java)

    fun loadBalanceDetail(recordListReq: RecordListReq): Observable<RespDTO<IncomeRecordListData>> {

        val s = RetrofitManager.getInstance().getParams(recordListReq)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), s)
        // the sign is the MD5 of the JSON body followed by its length
        val md5 = s + s.length

        return service!!.balanceDetail(MD5Coder.encode(md5), requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    fun loadCoinDetail(recordListReq: RecordListReq): Observable<RespDTO<IncomeRecordListData>> {

        val s = RetrofitManager.getInstance().getParams(recordListReq)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), s)
        // Same signing rule as the balance call: a 30-character body string gets the MD5 of that
        // string with 30 appended.
        val md5 = s + s.length

        return service!!.coinDetail(MD5Coder.encode(md5), requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }
}

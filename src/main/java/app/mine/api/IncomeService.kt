/*
 * Declares Retrofit POST endpoints for two record lists, balance detail and coin detail. Both are
 * signed through a sign header and both answer with the same IncomeRecordListData wrapper type.
 */
package app.mine.api

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_mine.data.IncomeRecordListData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface IncomeService {

    @POST("http://backend.example/balanceDetail")
    fun balanceDetail(@Header("sign") sign: String, @Body data: RequestBody): Observable<RespDTO<IncomeRecordListData>>

    @POST("http://backend.example/coinDetail")
    fun coinDetail(@Header("sign") sign: String, @Body data: RequestBody): Observable<RespDTO<IncomeRecordListData>>
}

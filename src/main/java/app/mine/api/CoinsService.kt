/*
 * Declares the Retrofit POST endpoints for exchanging coins and reading exchange history. Each
 * takes a sign header computed by the caller plus a prepared request body, and returns an
 * Observable of the wrapped response.
 */
package app.mine.api

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_mine.data.CoinsHistoryRecordListData
import com.zaltavia.module_mine.data.ExchangeCoinsData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface CoinsService {

    @POST("http://backend.example/coinExchange")
    fun exchange(@Header("sign") sign: String, @Body data: RequestBody): Observable<RespDTO<ExchangeCoinsData>>

    @POST("http://backend.example/coinExchangeHistory")
    fun exchangeHistory(@Header("sign") sign: String, @Body data: RequestBody): Observable<RespDTO<CoinsHistoryRecordListData>>

}

/*
 * Sends reporting events to the backend through one CommonService, created from RetrofitManager's
 * Retrofit when the object is first used. Each method builds a request DTO and turns it into a
 * params string with getParams. It wraps that string as a JSON body and signs it with MD5 of the
 * string followed by its length. The call is then started with RxAdapter's schedulers transformer
 * and a bare subscribe, so the caller never sees the result. Some methods send only when
 * TokenManager holds a token, reportAdEcpm switches endpoint on it, and reportFail, reportOaid and
 * reportAction send regardless.
 */
package app.report

import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.ReportActionReq
import com.zaltavia.frame.api.dto.ReportAd2Req
import com.zaltavia.frame.api.dto.ReportAdReq
import com.zaltavia.frame.api.dto.ReportFailReq
import com.zaltavia.frame.api.dto.ReportOaidReq
import com.zaltavia.frame.api.dto.ReportOpenAppReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.Utils
import com.zaltavia.utils.coder.MD5Coder

import okhttp3.MediaType
import okhttp3.RequestBody

object ReportManager {

    /**
     * The service is built once, at first access, and shared by every report method.
     */
    val api: CommonService =
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)

    @JvmStatic
    fun reportAdEcpm(ecpm: Int) {

        // With a token, the ecpm goes to reportGromoreAdComplete. Without one, the same device-ID
        // request goes to reportGromoreAdCompleteByOaid, so this report is always sent.
        if (TokenManager.getToken().isNotEmpty()) {
            val reportAdReq = ReportAdReq(
                ecpm,
                deviceId = DeviceIdUtils.getDeviceId1(Utils.getAppContext())
            )
            val params = RetrofitManager.getInstance().getParams(reportAdReq)
            val body = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                params
            )
            // The signature covers the exact body text: for a params string of {"a":1}, which is 7
            // characters, the input is {"a":1}7.
            val sign = MD5Coder.encode("$params${params.length}")
            api.reportGromoreAdComplete(sign, body)
                .compose(RxAdapter.schedulersTransformer()).subscribe()
        } else {
            val reportAdReq = ReportAdReq(
                ecpm,
                deviceId = DeviceIdUtils.getDeviceId1(Utils.getAppContext())
            )
            val params = RetrofitManager.getInstance().getParams(reportAdReq)
            val body = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                params
            )
            val sign = MD5Coder.encode("$params${params.length}")
            api.reportGromoreAdCompleteByOaid(sign, body)
                .compose(RxAdapter.schedulersTransformer()).subscribe()

        }

    }

    @JvmStatic
    fun reportWithdrawAdGromore() {

        if (TokenManager.getToken().isNotEmpty()) {
            // getParams gets no DTO here, and nothing is sent without a token.
            val params = RetrofitManager.getInstance().getParams(null)

            val body = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                params
            )
            val sign = MD5Coder.encode("$params${params.length}")
            api.reportWithdrawAdGromoreComplete(sign, body)
                .compose(RxAdapter.schedulersTransformer()).subscribe()
        }
    }

    @JvmStatic
    fun reportAd(ad_id: String, count: Int = 1) {

        if (TokenManager.getToken().isNotEmpty()) {
            val reportAdReq = ReportAd2Req(
                ad_id,
                count
            )
            val params = RetrofitManager.getInstance().getParams(reportAdReq)

            val body = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                params
            )
            val sign = MD5Coder.encode("$params${params.length}")
            api.reprotAdComplete(sign, body).compose(RxAdapter.schedulersTransformer()).subscribe()
        }
    }

    @JvmStatic
    fun reportAppOpen() {
        // Without a token, the open-app event is dropped rather than queued.
        if (TokenManager.getToken().isNotEmpty()) {
            val reportAdReq = ReportOpenAppReq(1)
            val params = RetrofitManager.getInstance().getParams(reportAdReq)

            val body = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                params
            )
            val sign = MD5Coder.encode("$params${params.length}")
            api.reprotAppOpen(sign, body).compose(RxAdapter.schedulersTransformer()).subscribe()
        }
    }


    @JvmStatic
    fun reportFail(reason:String) {
        // Unlike most methods here, there is no token check, so this is sent even when the user
        // has no token.
        val reportAdReq = ReportFailReq(reason)
        val params = RetrofitManager.getInstance().getParams(reportAdReq)

        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        val sign = MD5Coder.encode("$params${params.length}")
        api.uploadFail(sign, body).compose(RxAdapter.schedulersTransformer()).subscribe()
    }

    @JvmStatic
    fun reportOaid(oaid:String) {
        // Sent with or without a token.
        val reportAdReq = ReportOaidReq(oaid)
        val params = RetrofitManager.getInstance().getParams(reportAdReq)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        val sign = MD5Coder.encode("$params${params.length}")
        api.uploadOaid(sign, body).compose(RxAdapter.schedulersTransformer()).subscribe()
    }

    fun reportAction(action:String) {
        val reportAdReq = ReportActionReq(action)
        val params = RetrofitManager.getInstance().getParams(reportAdReq)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            params
        )
        val sign = MD5Coder.encode("$params${params.length}")
        api.reportAction(sign, body).compose(RxAdapter.schedulersTransformer()).subscribe()
    }


}

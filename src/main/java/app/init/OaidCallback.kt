/*
 * Receives the device ID results from OaidNewHelper and logs all four values. It stores the OAID
 * under "key_oaid" only when it is supported and not empty, so a failed lookup keeps any value
 * saved earlier.
 */
package app.init

import android.text.TextUtils
import android.util.Log

import com.zaltavia.frame.common.helper.OaidNewHelper
import com.zaltavia.utils.sp.SPUtils

object OaidCallback : OaidNewHelper.IdsListener {

    override fun onIdsResult(isSupported: Boolean, oaid: String?, vaid: String?, aaid: String?) {
        Log.e("DemoHelper", "isSupported:$isSupported")
        Log.e("DemoHelper", "oaid:$oaid")
        Log.e("DemoHelper", "vaid:$vaid")
        Log.e("DemoHelper", "aaid:$aaid")
        if (isSupported && !TextUtils.isEmpty(oaid)) {
            SPUtils.getInstance().put("key_oaid", oaid)
        }
    }

}

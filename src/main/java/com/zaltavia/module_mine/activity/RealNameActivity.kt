/*
 * Runs the real-name verification form. It collects a name, an ID number, a phone number and an
 * SMS code, checks them locally, requests the SMS code and then submits the verification. Four
 * text watchers keep the length fields current, and these lengths decide whether the submit button
 * is enabled. A successful send starts a SendCodeTimer that locks the send-code button for 60
 * seconds, and onDestroy cancels that timer. On start the screen also fetches the user's base info
 * to show the nickname. Every request is built the same way: a params string from getParams
 * becomes a JSON body, and a sign derived from that string is sent with it.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.GetSmsReq
import com.zaltavia.frame.api.dto.RealNameReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.InfoVerify
import com.zaltavia.utils.ReplaceLetterUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import kotlinx.android.synthetic.main.activity_real_name.*
import app.config.observer.DataObserver
import app.config.router.ActivityNavigator
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 类名 : 实名认证页
 */
@Route(name = "", path = "/moduleMine/RealNameActivity")
class RealNameActivity : BaseActivity() {

    /**
     * Character counts of the four inputs, written only by the text watchers in initListener. The
     * click checks and the submit-enable rule read these counts, not the fields' text, so
     * whitespace also counts as input.
     */
    var nameLength = 0
    var identifyNumLength = 0
    var phoneLength = 0
    var smsCodeLength = 0

    /**
     * Null until the first successful SMS send. It is replaced on each later send and cancelled in
     * onDestroy.
     */
    private var timer: SendCodeTimer? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_real_name
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The fixed Chinese sentence has four fragments from ReplaceLetterUtils.replaceText
        // spliced into it.
        tv_tx.text = "实名姓名、身份证号、${ReplaceLetterUtils.replaceText("wx_w")}${ReplaceLetterUtils.replaceText("wx_x")}实名信息必须保持一致，否则不能${ReplaceLetterUtils.replaceText("tx_t")}${ReplaceLetterUtils.replaceText("tx_x")}，请输入正确的实名信息。"
    }

    override fun initListener() {
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@RealNameActivity.finish()
            }

        })

        // Checks run top to bottom and stop at the first rule that fails, showing a single toast.
        // For example, a 10-digit phone passes the empty check but fails the length-11 rule. The
        // ID format is checked with InfoVerify.isIDCard only after the ID field is known to be
        // non-empty.
        tv_acquire_code.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                when {
                    nameLength == 0 -> {
                        ToastUtil.showToast("请输入真实姓名")
                    }
                    identifyNumLength == 0 -> {
                        ToastUtil.showToast("请输入真实身份证号")
                    }
                    !InfoVerify.isIDCard(et_identify_num.text.toString()) -> {
                        ToastUtil.showToast("身份证号码有误，请重新输入")
                    }
                    phoneLength == 0 -> {
                        ToastUtil.showToast("请输入手机号")
                    }
                    phoneLength != 11 -> {
                        ToastUtil.showToast("手机号码有误，请重新输入")
                    }
                    else -> {
                        //发送验证码
                        val params = RetrofitManager.getInstance().getParams(GetSmsReq(et_phone_num.text.toString(), et_identify_num.text.toString()))
                        // The body carries the params string as JSON. The sign is MD5Coder.encode
                        // of params followed by its decimal length, so a 30-character params
                        // string gives encode(params + "30").
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val sign = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getCommonService().jmSendSms(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : DataObserver<RespDTO<Any>>() {
                                override fun onNext(t: RespDTO<Any>) {
                                    // Starts a 60000 ms countdown that ticks every 1000 ms on
                                    // tv_acquire_code. Any earlier timer is cancelled first so
                                    // that two timers never write to the same button.
                                    if (timer == null) {
                                        timer = SendCodeTimer(60000, 1000, tv_acquire_code)
                                        timer?.start()
                                    } else {
                                        timer?.cancel()
                                        timer = SendCodeTimer(60000, 1000, tv_acquire_code)
                                        timer?.start()
                                    }
                                }
                            })
                    }
                }
            }
        })

        // Uses the same checks as the send-code button, plus a non-empty SMS code. Whether the
        // code is correct is left to the jmRealName response.
        tv_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                when {
                    nameLength == 0 -> {
                        ToastUtil.showToast("请输入真实姓名")
                    }
                    identifyNumLength == 0 -> {
                        ToastUtil.showToast("请输入真实身份证号")
                    }
                    !InfoVerify.isIDCard(et_identify_num.text.toString()) -> {
                        ToastUtil.showToast("身份证号码有误，请重新输入")
                    }
                    phoneLength == 0 -> {
                        ToastUtil.showToast("请输入手机号")
                    }
                    phoneLength != 11 -> {
                        ToastUtil.showToast("手机号码有误，请重新输入")
                    }
                    smsCodeLength == 0 -> {
                        ToastUtil.showToast("请输入验证码")
                    }
                    else -> {
                        //提交
                        val params = RetrofitManager.getInstance().getParams(
                            RealNameReq(
                                et_phone_num.text.toString(),
                                et_identify_num.text.toString(),
                                et_name.text.toString(),
                                et_sms_code.text.toString()
                            )
                        )
                        // Body and sign are built exactly as for the send-code request.
                        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                        val sign = MD5Coder.encode(params + params.length)
                        RetrofitManager.getInstance().getCommonService().jmRealName(sign, body)
                            .compose(RxAdapter.schedulersTransformer())
                            .compose(RxAdapter.exceptionTransformer())
                            .subscribe(object : DataObserver<RespDTO<Any>>() {
                                override fun onNext(t: RespDTO<Any>) {
                                    // The route path matches RealNameResultActivity's @Route.
                                    // Finishing here keeps back navigation from returning to the
                                    // filled form.
                                    ActivityNavigator.navigate("/moduleMine/RealNameResultActivity")
                                    this@RealNameActivity.finish()
                                }
                            })
                    }
                }
            }
        })

        // Each watcher stores its field's length and then re-checks all four. Submit gets bg1 and
        // becomes clickable only when every length is positive; otherwise it gets bg2 and is not
        // clickable. For example, clearing the SMS code disables submit even when the other three
        // fields are filled.
        et_name.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable) {
                nameLength = s.length
                if (nameLength > 0 && identifyNumLength > 0 && phoneLength > 0 && smsCodeLength > 0) {
                    tv_submit.setBackgroundResource(R.drawable.shape_binding_phone_bg1)
                    tv_submit.isClickable = true
                } else {
                    tv_submit.setBackgroundResource(R.drawable.shape_binding_phone_bg2)
                    tv_submit.isClickable = false
                }
            }

            // The TextWatcher interface requires this callback, and nothing needs to happen before
            // the change.
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
        et_identify_num.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Only emptiness matters here; the ID format is checked on click.
                identifyNumLength = s.length
                if (nameLength > 0 && identifyNumLength > 0 && phoneLength > 0 && smsCodeLength > 0) {
                    tv_submit.setBackgroundResource(R.drawable.shape_binding_phone_bg1)
                    tv_submit.isClickable = true
                } else {
                    tv_submit.setBackgroundResource(R.drawable.shape_binding_phone_bg2)
                    tv_submit.isClickable = false
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
        et_phone_num.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // A non-zero length is enough to enable submit; the 11-digit rule is enforced only
                // when a button is clicked.
                phoneLength = s.length
                if (nameLength > 0 && identifyNumLength > 0 && phoneLength > 0 && smsCodeLength > 0) {
                    tv_submit.setBackgroundResource(R.drawable.shape_binding_phone_bg1)
                    tv_submit.isClickable = true
                } else {
                    tv_submit.setBackgroundResource(R.drawable.shape_binding_phone_bg2)
                    tv_submit.isClickable = false
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
        et_sms_code.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The SMS code length feeds the same four-way enable rule as the other fields.
                smsCodeLength = s.length
                if (nameLength > 0 && identifyNumLength > 0 && phoneLength > 0 && smsCodeLength > 0) {
                    tv_submit.setBackgroundResource(R.drawable.shape_binding_phone_bg1)
                    tv_submit.isClickable = true
                } else {
                    tv_submit.setBackgroundResource(R.drawable.shape_binding_phone_bg2)
                    tv_submit.isClickable = false
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
    }

    override fun initData() {

        StatusBarUtils.transparencyBar(this, true)
        // Submit starts out not clickable until the watchers have seen all four fields become
        // non-empty.
        tv_submit.isClickable = false

        // A request with a null payload, signed the same way as the form requests.
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().getCommonService().getUserBaseInfo(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : DataObserver<RespDTO<UserBaseInfoRsp>>() {
                override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                    // Shows the nickname taken from data.busData of the response.
                    tv_wechat_nickname.text = t.data.busData.nickname
                }
            })

    }

    override fun getToolbarTitle(): String {
        return ""
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun onDestroy() {
        // Cancelling before super.onDestroy stops further onTick and onFinish calls from touching
        // this screen's views after it is destroyed.
        timer?.cancel()
        timer = null
        super.onDestroy()
    }

    /**
     * A CountDownTimer that holds the send-code button it updates on every tick and at the end.
     */
    class SendCodeTimer : CountDownTimer {
        val acquireCodeView: TextView

        constructor(millisInFuture: Long, countDownInterval: Long, tv: TextView) : super(
            millisInFuture,
            countDownInterval
        ) {
            acquireCodeView = tv
        }

        override fun onFinish() {
            // When the countdown ends, the button becomes usable again with the enabled background
            // and "重新发送" text.
            acquireCodeView.isClickable = true
            acquireCodeView.setBackgroundResource(R.drawable.shape_binding_phone_bg1)
            acquireCodeView.text = "重新发送"
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Each tick keeps the button disabled with bg2 and shows whole seconds left by integer
            // division, so 45300 ms gives "重发（45s)".
            acquireCodeView.isClickable = false
            acquireCodeView.setBackgroundResource(R.drawable.shape_binding_phone_bg2)
            acquireCodeView.text = "重发（${millisUntilFinished / 1000}s)"
        }

    }
}

/*
 * Login screen that signs the user in with WeChat through UMeng and then moves on to the main
 * screen. The login button starts authorization only after the agreement checkbox is ticked, and
 * the auth listener passes the returned profile fields to LoginViewModel.loginWithWechat. Results
 * come back as LiveData events observed in initViewObservable. A passing login stores the token
 * and profile in TokenManager, then asks for version and navigation data, whose events set the
 * skin flag and finally open MainActivity. onActivityResult forwards to UMShareAPI so that the
 * authorization callbacks reach authListener.
 */
package com.zaltavia.module_login.activivty

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.bumptech.glide.Glide
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.extensions.LifecycleOwner
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_login.R
import com.zaltavia.module_login.mvvm.factory.LoginModelFactory
import com.zaltavia.module_login.mvvm.viewmodel.LoginViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.DeviceInfoUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.tbruyelle.rxpermissions2.RxPermissions
import app.share.ShareHelper
import adconfig.AdConfig
import app.config.router.ActivityNavigator
import com.app.lib.core.navigation.ActivityStackManager
import app.login.binding.BindWechatDialog
import de.hdodenhof.circleimageview.CircleImageView

@Route(name = "", path = "/moduleLogin/main2")
class LoginActivity2 : BaseMvvmActivity<ViewDataBinding, LoginViewModel>(), CompoundButton.OnCheckedChangeListener {

    /**
     * Starts false and is changed only by the checkbox handler in onCheckedChanged; while false,
     * the login button shows a toast instead of logging in.
     */
    var agreed = false
    /**
     * onStart shows the progress dialog, and onCancel and onError dismiss it; onComplete hands the
     * result on to the view model.
     */
    var authListener: UMAuthListener = object : UMAuthListener {
        override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
            dismissDialog()
        }

        override fun onComplete(p0: SHARE_MEDIA?, p1: Int, p2: MutableMap<String, String>?) {
            Log.e("data", p2?.keys.toString())
            // The map must contain openid, name, profile_image_url and unionid. Gender becomes 1
            // only when the value equals the male character, and 2 for anything else, including a
            // missing key.
            viewModel.loginWithWechat(
                p2!!["openid"]!!,
                p2["name"]!!,
                p2["profile_image_url"]!!,
                if (p2["gender"] == "男")  1 else  2,
                p2["unionid"]!!,
                DeviceInfoUtils().postDeviceInfo,
                ArrayList()
            )
        }

        override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
            Log.e("data", "" + p2.toString())
            dismissDialog()
        }

        override fun onStart(p0: SHARE_MEDIA?) {
            showDialog()
        }
    }


    override fun getLayoutId() = R.layout.activity_login2

    override fun initData() {
        Glide.with(this)
            .load(AppInfoUtils.getAppIcon())
            .into(findViewById<ImageView>(R.id.iv_icon))
    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        findViewById<LinearLayout>(R.id.iv_login_btn).setOnClickListener {
            if (agreed) {
                // Below Android Q, the storage and phone-state permissions are requested first,
                // and login starts only when the request emits true, meaning all were granted; on
                // Q and above, login starts directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    val permissionHelper = RxPermissions(this@LoginActivity2)
                    permissionHelper.request(*permissions)
                        .subscribe {
                            if (it) {
                                ShareHelper.login(this@LoginActivity2, SHARE_MEDIA.WEIXIN, authListener)
                            }
                        }
                } else {
                    ShareHelper.login(this@LoginActivity2, SHARE_MEDIA.WEIXIN, authListener)
                }
            } else {
                ToastUtil.showToast("请先勾选及同意《用户及隐私协议》")
            }
        }
        findViewById<TextView>(R.id.tv_privacy).setOnClickListener(PrivacyPolicyClickListener)
        findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener(UserAgreementClickListener)
        findViewById<LinearLayout>(R.id.ll_kefu).setOnClickListener(ContactUsClickListener)
        findViewById<CheckBox>(R.id.cb).setOnCheckedChangeListener(this)

        // Repeated quick taps trigger a test crash
        var times = 0
        var lastClick = 0L
        // lastClick moves to every tap, so the 5000 ms window is measured from the previous tap,
        // not the first. Taps at 0 s, 2 s and 4 s make times 1, 2 and 3, and the third tap
        // crashes; a gap of 5 s or more resets times to 1.
        findViewById<View>(R.id.btnCrash).setOnClickListener {
            if (SystemClock.uptimeMillis() - lastClick < 5000) {
                times += 1
                if (times > 2) {
                    CrashReport.testJavaCrash()
                }
            } else {
                times = 1
            }
            lastClick = SystemClock.uptimeMillis()
        }
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(this)
    }

    override fun initViewObservable() {
        viewModel?.wechatLoginEvent?.observe(this) {
            if (it.pass) {
                SPUtils.getInstance().put("is_login", true)
                TokenManager.saveToken(it.token)
                TokenManager.saveUserID(it.info.id)
                TokenManager.saveAppId(it.info.app_id.toString())
                // The alias joins user id and app id with an underscore, for example id 42 and
                // app_id 7 give "42_7".
                TokenManager.setAlias(it.info.id.toString() + "_" + it.info.app_id.toString())
                TokenManager.setNickname(it.info.nickname)
                TokenManager.setHeadimgurl(it.info.headimgurl)
                // These two requests produce updateVersionEvent and navigationEvent, which finish
                // the login flow.
                viewModel?.loadUpdateVersion()
                viewModel?.loadNavigation()
            } else {
                // When the login does not pass, the dialog shows the avatar and nickname of the
                // WeChat account already bound.
                BindWechatDialog.show(this@LoginActivity2, it.old_wechat.headimgurl, it.old_wechat.nickname)

            }
        }
        viewModel?.updateVersionEvent?.observe(this) {
            // A null event or a false ip_limit both take the else branch, which stores is_skin
            // false and initializes the Sigmob SDK.
            if (it?.ip_limit == true) {
                SPUtils.getInstance().put("is_skin", true)
            } else {
                SPUtils.getInstance().put("is_skin", false)
                AdConfig.initSigmobSdk()
            }
            onUpdateDone()
        }
        viewModel?.deviceBindUserEvent?.observe(this) {
            if (it.has) {
                findViewById<LinearLayout>(R.id.ll_original_wechat).visibility = View.VISIBLE
                // Shows the avatar of the account already bound to this device.
                GlideEngine.createGlideEngine().loadImage(this, it.headimgurl, findViewById<CircleImageView>(R.id.img_head))
            } else {
                findViewById<LinearLayout>(R.id.ll_original_wechat).visibility = View.GONE
            }
        }
        viewModel?.navigationEvent?.observe(this) {
            // After a 1000 ms delay, all other activities are finished before MainActivity is
            // opened, and this screen finishes last, so only the main screen remains.
            LifecycleOwner.postDelayed(this@LoginActivity2, 1000) {
                ToastUtil.showToast("登录成功")
                ActivityStackManager.getInstance().finishAllExcept(this@LoginActivity2)
                ActivityNavigator.navigate("/zaltavia/MainActivity")
                finish()
            }
        }
    }

    override fun getTitleResId(): Int {
        return 0
    }

    override fun getViewModelClass(): Class<LoginViewModel> {
        return LoginViewModel::class.java
    }

    override fun createViewModelFactory() = LoginModelFactory.getInstance(this.application)!!

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // UMeng delivers the WeChat authorization result through this call; without it,
        // authListener receives no callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun enableToolbar() = false

    /**
     * Requested only on devices below Android Q, just before WeChat login starts.
     */
    private val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    )

    private fun onUpdateDone() {

    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Only the checkbox with id cb updates agreed; events from other buttons are ignored.
        when (buttonView?.id) {
            R.id.cb -> {
                agreed = isChecked
            }
        }
    }
}

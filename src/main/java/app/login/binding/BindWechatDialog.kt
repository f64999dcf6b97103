package app.login.binding

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.zaltavia.module_login.R
import com.zaltavia.utils.picture.GlideEngine

import j.a.a.d_2
import j.a.a.f_2
import j.a.a.j_2

object BindWechatDialog {
      fun show(
        context: FragmentActivity,
        img: String,
        name: String
    ){
        d_2.b(context)
            .s0(R.layout.dialog_binding_original_wechat)
            .o0(true)
            .e0(0.05f)
            .Z(f_2.g_2.ALPHA)
            .B0(Gravity.CENTER)
            .h0(Color.parseColor("#33000000"))
            .v(EmptyBindingCallback,R.id.tv_confirm)
            .e(BindWechatBinder(context, img, name))
            .K()
    }

    class BindWechatBinder(private val activity: FragmentActivity?, private val img: String?, private val name: String?) :j_2.g_2{

        override fun a(layer: j_2?) {
            val iv_head = layer!!.p<ImageView>(R.id.iv_head)
            val tv_name = layer.p<TextView>(R.id.tv_name)
            GlideEngine.createGlideEngine().loadhead(activity,img, iv_head)
            tv_name.text = name
        }

    }

    private object EmptyBindingCallback : j_2.i_2 {
        override fun a(layer: j_2?, view: View?) {}
    }
}

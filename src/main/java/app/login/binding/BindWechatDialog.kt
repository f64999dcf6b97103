/*
 * Shows a centered AnyLayer dialog with an avatar and a name. The content is filled by a
 * DataBinder when the layer binds its views. The confirm view closes the dialog through a listener
 * that does nothing else, and tapping outside the dialog also closes it.
 */
package app.login.binding

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.zaltavia.module_login.R
import com.zaltavia.utils.picture.GlideEngine

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.Layer

object BindWechatDialog {
      fun show(
        context: FragmentActivity,
        img: String,
        name: String
    ){
        // The background gets a light blur and a translucent black tint. Registering tv_confirm
        // with onClickToDismiss makes a tap there close the layer, and the attached listener adds
        // no other work.
        AnyLayer.dialog(context)
            .contentView(R.layout.dialog_binding_original_wechat)
            .cancelableOnTouchOutside(true)
            .backgroundBlurPercent(0.05f)
            .animStyle(DialogLayer.AnimStyle.ALPHA)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .onClickToDismiss(EmptyBindingCallback,R.id.tv_confirm)
            .bindData(BindWechatBinder(context, img, name))
            .show()
    }

    /**
     * Loads img into iv_head through GlideEngine's head loader and writes name into tv_name. The
     * activity argument is passed to the image loader as its context.
     */
    class BindWechatBinder(private val activity: FragmentActivity?, private val img: String?, private val name: String?) :Layer.DataBinder{

        override fun bindData(layer: Layer?) {
            // The layer is asserted non-null, so a null layer throws here before any view is
            // touched.
            val iv_head = layer!!.getView<ImageView>(R.id.iv_head)
            val tv_name = layer.getView<TextView>(R.id.tv_name)
            GlideEngine.createGlideEngine().loadhead(activity,img, iv_head)
            tv_name.text = name
        }

    }

    /**
     * Exists only so the dismiss-on-click registration has a listener to hold.
     */
    private object EmptyBindingCallback : Layer.OnClickListener {
        override fun onClick(layer: Layer?, view: View?) {}
    }
}

package lib.dialog.core

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle

/**
 * A dialog built by chained setters: the layout, whether a tap outside cancels it, the dim and
 * background of its window, the view whose tap dismisses it, and the listener that binds its views.
 */
class CommonDialog private constructor(context: Context) : BaseDialog(context) {
    private var layoutId = 0
    private var outCancel = true
    private var dimAmount = 0.5f
    private var backgroundColor = 0
    private var dismissId = 0
    private var convertListener: ConvertListener? = null

    companion object {
        fun create(context: Context) = CommonDialog(context)
    }

    fun setLayoutId(id: Int) = apply { layoutId = id }

    fun setOutCancel(cancel: Boolean) = apply { outCancel = cancel }

    fun setDimAmount(amount: Float) = apply { dimAmount = amount }

    fun setBackgroundColor(color: Int) = apply { backgroundColor = color }

    fun setDismissId(id: Int) = apply { dismissId = id }

    fun setConvertListener(listener: ConvertListener) = apply { convertListener = listener }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        window?.setDimAmount(dimAmount)
        window?.setBackgroundDrawable(ColorDrawable(backgroundColor))
        setCanceledOnTouchOutside(outCancel)
        if (dismissId != 0) getView(dismissId)?.setOnClickListener { dismiss() }
        convertListener?.bindView(this)
    }
}

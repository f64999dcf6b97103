package ui.roundedcard

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A card whose background is a [RoundRectDrawable]: the shadow padding that drawable asks for is
 * applied as the view's padding and its minimum size as the view's minimum size.
 */
open class CardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var cardBackground: Drawable? = null
        set(value) {
            field = value
            background = value
        }

    init {
        IMPL.initialize(this, context, ColorStateList.valueOf(Color.WHITE), 0f, 0f, 0f, 0, 0)
    }

    /** Whether the padding also keeps the content clear of the rounded corners. */
    fun getPreventCornerOverlap(): Boolean = true

    fun setShadowPadding(left: Int, top: Int, right: Int, bottom: Int) {
        setPadding(left, top, right, bottom)
    }

    fun setMinWidthHeightInternal(width: Int, height: Int) {
        minimumWidth = width
        minimumHeight = height
    }

    private companion object {
        val IMPL: CardViewImpl =
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) CardViewApi21() else CardViewApiBase()).also { it.initStatic() }
    }
}

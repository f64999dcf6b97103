/*
 * Defines what a card implementation does to a CardView: setup through initialize, radius,
 * elevation, shadow and colour changes, size queries and padding updates. initStatic takes no card
 * and works on shared state rather than on a single view.
 */
package ui.roundedcard

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

/**
 * CardView API implementations should implement this interface.
 */
internal interface CardViewImpl {
    /**
     * startColor and endColor default to -1, which as an ARGB int is opaque white.
     */
    fun initialize(cardView: CardView, context: Context, backgroundColor: ColorStateList, radius: Float, elevation: Float, maxElevation: Float, direction: Int, cornerVisibility: Int, startColor: Int = -0x1, endColor: Int = -0x1)

    fun setRadius(cardView: CardView, radius: Float)

    fun getRadius(cardView: CardView): Float

    fun setMaxElevation(cardView: CardView, maxElevation: Float)

    fun getMaxElevation(cardView: CardView): Float

    fun setElevation(cardView: CardView, elevation: Float)

    fun onCardLayout(cardView: CardView)

    fun setShadowColors(cardView: CardView, backgroundColor: Int, shadowStartColor: Int, shadowEndColor: Int)

    fun getShadowSize(cardView: CardView): Float

    fun getMinHeight(cardView: CardView): Float

    fun getMinWidth(cardView: CardView): Float

    fun updatePadding(cardView: CardView)

    fun initStatic()

    fun setBackgroundColor(cardView: CardView, color: ColorStateList?)

    fun getBackgroundColor(cardView: CardView): ColorStateList

    fun updatePreventCornerOverlap(cardView: CardView)

    fun setGradientColors(cardView: CardView, @ColorInt startColor: Int, @ColorInt endColor: Int)

    /**
     * Declared as a plain Drawable, while CardViewApiBase narrows the return type to
     * RoundRectDrawable.
     */
    fun getCardDrawable(cardView: CardView): Drawable
}

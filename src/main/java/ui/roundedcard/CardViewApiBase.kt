/*
 * Implements CardViewImpl by keeping a RoundRectDrawable as the card's background and forwarding
 * each getter and setter to it. initialize must run first: it builds the drawable, stores it in
 * cardView.cardBackground and computes padding, and getCardDrawable relies on that. Setters that
 * change size (radius, max elevation, corner-overlap prevention) then call updatePadding, so the
 * minimum size and shadow padding follow. initStatic installs a painter that builds the shape from
 * arcs and rectangles and honours cornerVisibility.
 */
package ui.roundedcard

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import androidx.annotation.Nullable

/**
 * Base implementation for CardView specific operations.
 *
 * The rounded corners are drawn piece by piece with arcs and rectangles.
 */
internal open class CardViewApiBase : CardViewImpl {
    /**
     * Scratch rect reused for every corner arc, so drawing allocates no RectF. Every drawable that
     * uses this painter shares it.
     */
    private val cornerBounds = RectF()

    private fun createDrawable(cardView: CardView,
                               context: Context, backgroundColor: ColorStateList, radius: Float,
                               elevation: Float, maxElevation: Float, direction: Int, cornerVisibility: Int, startColor: Int, endColor: Int): RoundRectDrawable {
        return RoundRectDrawable(cardView,
                context.resources, backgroundColor, radius,
                elevation, maxElevation, direction, cornerVisibility, startColor, endColor)
    }

    /**
     * Casts with as, so any call made before initialize has installed a RoundRectDrawable throws.
     */
    override fun getCardDrawable(cardView: CardView): RoundRectDrawable {
        return cardView.cardBackground as RoundRectDrawable
    }

    override fun getBackgroundColor(cardView: CardView): ColorStateList {
        return getCardDrawable(cardView).getColor()!!
    }

    override fun getMinHeight(cardView: CardView): Float {
        return getCardDrawable(cardView).getMinHeight()
    }

    override fun getMinWidth(cardView: CardView): Float {
        return getCardDrawable(cardView).getMinWidth()
    }

    override fun getMaxElevation(cardView: CardView): Float {
        return getCardDrawable(cardView).getMaxElevation()
    }

    override fun getRadius(cardView: CardView): Float {
        return getCardDrawable(cardView).getRadius()
    }

    override fun getShadowSize(cardView: CardView): Float {
        return getCardDrawable(cardView).getShadowSize()
    }

    /**
     * PAINTER is static, so the painter set here serves every RoundRectDrawable until another
     * initStatic call replaces it.
     */
    override fun initStatic() {
        RoundRectDrawable.PAINTER = object : RoundRectDrawable.Painter {
            override fun drawRoundRect(canvas: Canvas, bounds: RectF, cornerRadius: Float, cornerVisibility: Int, paint: Paint) {
                // Distance between the left and right arc centres. With width 100 and cornerRadius
                // 10 it is 79, which moves the origin from x 10.5 to 89.5, that is, right minus
                // roundedCorner.
                val innerBounds = bounds.width() - 2 * cornerRadius - 1f
                // The same for the vertical run: height 60 and radius 10 give 39, which moves the
                // centre from y 10.5 to 49.5.
                val innerHeightBounds = bounds.height() - 2 * cornerRadius - 1f
                // For radii below one pixel, the corners and edge strips are skipped and only the
                // middle band is drawn. With radius 0 that band fills the whole bounds.
                if (cornerRadius >= 1f) {
                    val roundedCorner = cornerRadius + .5f
                    cornerBounds.set(-roundedCorner, -roundedCorner, roundedCorner, roundedCorner)
                    val saved = canvas.save()
                    // The origin moves to the top-left arc centre. The sweep from 180 to 270
                    // degrees covers the quadrant above and to the left of it, and cornerBounds is
                    // centred on that origin.
                    canvas.translate(bounds.left + roundedCorner, bounds.top + roundedCorner)
                    // For the listed corner visibility values this corner is drawn square instead of rounded
                    if (cornerVisibility == 1 || cornerVisibility == 3 || cornerVisibility == 5) {
                        canvas.drawRect(-roundedCorner, -roundedCorner, 0f, 0f, paint)
                    } else {
                        canvas.drawArc(cornerBounds, 180f, 90f, true, paint)
                    }
                    canvas.translate(innerBounds, 0f)
                    // Each translate followed by a 90 degree rotation walks the origin clockwise
                    // through top-right, bottom-right and bottom-left, so the same local quadrant
                    // lands on the outer side of each corner. Traced through the square tests: 1
                    // squares the left corners, 2 the right, 3 the top, 4 the bottom, 5 top-left
                    // and bottom-right, and 6 top-right and bottom-left. Any other value rounds
                    // all four.
                    canvas.rotate(90f)
                    if (cornerVisibility == 2 || cornerVisibility == 3 || cornerVisibility == 6) {
                        canvas.drawRect(-roundedCorner, -roundedCorner, 0f, 0f, paint)
                    } else {
                        canvas.drawArc(cornerBounds, 180f, 90f, true, paint)
                    }
                    canvas.translate(innerHeightBounds, 0f)
                    canvas.rotate(90f)
                    if (cornerVisibility == 2 || cornerVisibility == 4 || cornerVisibility == 5) {
                        canvas.drawRect(-roundedCorner, -roundedCorner, 0f, 0f, paint)
                    } else {
                        canvas.drawArc(cornerBounds, 180f, 90f, true, paint)
                    }
                    canvas.translate(innerBounds, 0f)
                    canvas.rotate(90f)
                    if (cornerVisibility == 1 || cornerVisibility == 4 || cornerVisibility == 6) {
                        canvas.drawRect(-roundedCorner, -roundedCorner, 0f, 0f, paint)
                    } else {
                        canvas.drawArc(cornerBounds, 180f, 90f, true, paint)
                    }
                    canvas.restoreToCount(saved)
                    // Top strip between the arcs, widened by one pixel at each end so it overlaps
                    // them. The next call draws the matching bottom strip.
                    canvas.drawRect(bounds.left + roundedCorner - 1f, bounds.top,
                            bounds.right - roundedCorner + 1f, bounds.top + roundedCorner, paint)
                    canvas.drawRect(bounds.left + roundedCorner - 1f, bounds.bottom - roundedCorner,
                            bounds.right - roundedCorner + 1f, bounds.bottom, paint)
                }
                // Middle band across the full width, from top plus cornerRadius to bottom minus
                // cornerRadius. Together with the strips and corners it fills the shape.
                canvas.drawRect(bounds.left, bounds.top + cornerRadius, bounds.right,
                        bounds.bottom - cornerRadius, paint)
            }
        }
    }

    override fun initialize(cardView: CardView, context: Context, backgroundColor: ColorStateList, radius: Float, elevation: Float, maxElevation: Float, direction: Int, cornerVisibility: Int, startColor: Int, endColor: Int) {
        // Corner padding mode is set before the drawable becomes the background and before
        // updatePadding, so the first padding pass already reflects getPreventCornerOverlap.
        val background = createDrawable(cardView, context, backgroundColor, radius, elevation, maxElevation, direction, cornerVisibility, startColor, endColor)
        background.setAddPaddingForCorners(cardView.getPreventCornerOverlap())
        cardView.cardBackground = background
        updatePadding(cardView)
    }

    override fun setBackgroundColor(cardView: CardView, @Nullable color: ColorStateList?) {
        getCardDrawable(cardView).setColor(color)
    }

    override fun updatePreventCornerOverlap(cardView: CardView) {
        getCardDrawable(cardView).setAddPaddingForCorners(cardView.getPreventCornerOverlap())
        updatePadding(cardView)
    }

    override fun setGradientColors(cardView: CardView, startColor: Int, endColor: Int) {
        getCardDrawable(cardView).setGradientColors(startColor, endColor)
    }

    override fun updatePadding(cardView: CardView) {
        val shadowPadding = Rect()
        getCardDrawable(cardView).getMaxShadowAndCornerPadding(shadowPadding)
        // Minimum sizes are rounded up, so 20.3 becomes 21 and the card is never smaller than the
        // drawable needs.
        cardView.setMinWidthHeightInternal(Math.ceil(getMinWidth(cardView).toDouble()).toInt(),
                Math.ceil(getMinHeight(cardView).toDouble()).toInt())
        cardView.setShadowPadding(shadowPadding.left, shadowPadding.top,
                shadowPadding.right, shadowPadding.bottom)
    }

    override fun setRadius(cardView: CardView, radius: Float) {
        getCardDrawable(cardView).setRadius(radius)
        updatePadding(cardView)
    }

    override fun onCardLayout(cardView: CardView) {

    }

    override fun setShadowColors(cardView: CardView, backgroundColor: Int, shadowStartColor: Int, shadowEndColor: Int) {
        getCardDrawable(cardView).setShadowColors(backgroundColor, shadowStartColor, shadowEndColor)
    }

    override fun setElevation(cardView: CardView, elevation: Float) {
        getCardDrawable(cardView).setElevation(elevation)
    }

    override fun setMaxElevation(cardView: CardView, maxElevation: Float) {
        getCardDrawable(cardView).setMaxElevation(maxElevation)
        updatePadding(cardView)
    }
}

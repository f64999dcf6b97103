/*
 * Keeps the card's paint state and passes each shape to the shared PAINTER, which must be assigned
 * before the first draw. onBoundsChange insets cardBounds by maxElevation on every side and
 * rebuilds the gradient over that inner rectangle. draw then paints a blurred shadow copy,
 * followed by the fill. Setters that move the inset or the gradient re-run onBoundsChange; the
 * others only invalidate.
 */
package ui.roundedcard

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import kotlin.math.ceil
import kotlin.math.cos

/**
 * The card's background: a rounded rectangle filled with [backgroundColor], or with a gradient from
 * startColor to endColor (left to right for direction 0, top to bottom otherwise) once the two
 * differ, over a blurred shadow [elevation] wide. The bounds keep [maxElevation] free on every side
 * for the shadow. [PAINTER] draws the shape, honouring cornerVisibility.
 */
class RoundRectDrawable(
    @Suppress("UNUSED_PARAMETER") cardView: CardView,
    resources: Resources,
    private var backgroundColor: ColorStateList?,
    private var radius: Float,
    private var elevation: Float,
    private var maxElevation: Float,
    private val direction: Int,
    private val cornerVisibility: Int,
    private var startColor: Int,
    private var endColor: Int
) : Drawable() {

    interface Painter {
        fun drawRoundRect(canvas: Canvas, bounds: RectF, cornerRadius: Float, cornerVisibility: Int, paint: Paint)
    }

    companion object {
        lateinit var PAINTER: Painter
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val cardBounds = RectF()
    /**
     * ARGB black at alpha 0x37, roughly a fifth opaque.
     */
    private var shadowColor = 0x37000000
    private var addPaddingForCorners = true
    private val density = resources.displayMetrics.density

    init {
        setColor(backgroundColor)
    }

    fun getColor(): ColorStateList? = backgroundColor

    fun setColor(color: ColorStateList?) {
        backgroundColor = color
        // Takes the colour for the current drawable state, or 0, fully transparent, when the list
        // is null.
        paint.color = color?.getColorForState(state, color.defaultColor) ?: 0
        invalidateSelf()
    }

    fun getRadius(): Float = radius

    fun setRadius(radius: Float) {
        this.radius = radius
        invalidateSelf()
    }

    fun getMaxElevation(): Float = maxElevation

    fun setMaxElevation(maxElevation: Float) {
        this.maxElevation = maxElevation
        // Clamps the current elevation to the new maximum so the shadow fits the reserved room,
        // e.g. 12 with a new max of 8 becomes 8.
        if (elevation > maxElevation) elevation = maxElevation
        onBoundsChange(bounds)
        invalidateSelf()
    }

    fun setElevation(elevation: Float) {
        this.elevation = elevation.coerceAtMost(maxElevation)
        invalidateSelf()
    }

    fun getShadowSize(): Float = elevation

    /** Room for the rounded corners on both sides plus the shadow on both sides. */
    fun getMinWidth(): Float = 2 * radius.coerceAtLeast(density) + 2 * maxElevation

    /**
     * Radius counts as at least 1dp: radius 0 at density 2 with maxElevation 3 gives 2*2 + 2*3 =
     * 10 px.
     */
    fun getMinHeight(): Float = 2 * radius.coerceAtLeast(density) + 2 * maxElevation

    /** The shadow's room, plus the part of the corners that would cut the content when asked. */
    fun getMaxShadowAndCornerPadding(into: Rect) {
        // 1 - cos 45° is about 0.293, the share of the radius by which the arc comes in from each
        // edge at its midpoint. Radius 20 with maxElevation 4 gives ceil(4 + 5.86) = 10 px per
        // side.
        val corner = if (addPaddingForCorners) (1 - cos(Math.toRadians(45.0))) * radius else 0.0
        val padding = ceil(maxElevation + corner).toInt()
        into.set(padding, padding, padding, padding)
    }

    fun setAddPaddingForCorners(addPaddingForCorners: Boolean) {
        this.addPaddingForCorners = addPaddingForCorners
        invalidateSelf()
    }

    /** The blur fades out by itself, so only the start colour is drawn. */
    fun setShadowColors(backgroundColor: Int, shadowStartColor: Int, @Suppress("UNUSED_PARAMETER") shadowEndColor: Int) {
        shadowColor = shadowStartColor
        setColor(ColorStateList.valueOf(backgroundColor))
    }

    fun setGradientColors(startColor: Int, endColor: Int) {
        this.startColor = startColor
        this.endColor = endColor
        onBoundsChange(bounds)
        invalidateSelf()
    }

    override fun onBoundsChange(bounds: Rect) {
        cardBounds.set(bounds.left + maxElevation, bounds.top + maxElevation,
            bounds.right - maxElevation, bounds.bottom - maxElevation)
        // With equal colours the shader is cleared, so the state colour from setColor shows
        // instead.
        paint.shader = if (startColor == endColor) null else if (direction == 0) {
            LinearGradient(cardBounds.left, 0f, cardBounds.right, 0f, startColor, endColor, Shader.TileMode.CLAMP)
        } else {
            LinearGradient(0f, cardBounds.top, 0f, cardBounds.bottom, startColor, endColor, Shader.TileMode.CLAMP)
        }
    }

    override fun draw(canvas: Canvas) {
        if (elevation > 0f) {
            shadowPaint.color = paint.color
            // The blur radius is the elevation and the shadow drops by half of it: elevation 8
            // blurs 8 px, shifted 4 px down.
            shadowPaint.setShadowLayer(elevation, 0f, elevation / 2, shadowColor)
            PAINTER.drawRoundRect(canvas, cardBounds, radius, cornerVisibility, shadowPaint)
        }
        // The fill is drawn last, over the body of the shadow copy.
        PAINTER.drawRoundRect(canvas, cardBounds, radius, cornerVisibility, paint)
    }

    override fun isStateful(): Boolean = backgroundColor?.isStateful == true

    override fun onStateChange(state: IntArray): Boolean {
        val color = backgroundColor ?: return false
        val newColor = color.getColorForState(state, color.defaultColor)
        // An unchanged colour returns false so no redraw is requested; true asks the caller to
        // invalidate.
        if (newColor == paint.color) return false
        paint.color = newColor
        return true
    }

    override fun setAlpha(alpha: Int) {
        // Alpha lives in the paint's colour, so a later setColor or state change replaces it.
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}

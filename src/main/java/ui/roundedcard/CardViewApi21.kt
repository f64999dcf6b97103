/*
 * Replaces the shared RoundRectDrawable painter with one that draws the whole shape with
 * Canvas.drawRoundRect. cornerVisibility is ignored here, so all four corners are always rounded.
 */
package ui.roundedcard

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

/**
 * Draws the card's rounded rectangle in one call with [Canvas.drawRoundRect].
 */
internal class CardViewApi21 : CardViewApiBase() {
    override fun initStatic() {
        RoundRectDrawable.PAINTER = object : RoundRectDrawable.Painter {
            override fun drawRoundRect(canvas: Canvas, bounds: RectF, cornerRadius: Float, cornerVisibility: Int, paint: Paint) {
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint)
            }
        }
    }
}

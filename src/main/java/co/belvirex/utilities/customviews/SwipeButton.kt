/*
 * Draws one action button for a swiped list row and hit-tests taps against it. The owner places it
 * in a rectangle first; until then it draws nothing and ignores taps.
 */
package co.belvirex.utilities.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * A button drawn under a swiped row: an icon on a coloured block. A tap inside it reports the
 * row's position.
 */
class SwipeButton(
    private val context: Context,
    @DrawableRes private val imageResource: Int,
    @ColorRes private val backgroundColor: Int,
    private val onClick: (Int) -> Unit,
) {
    private var region: RectF? = null

    fun place(region: RectF) {
        this.region = region
    }

    fun draw(canvas: Canvas) {
        val area = region ?: return
        canvas.drawRect(area, Paint().apply { color = ContextCompat.getColor(context, backgroundColor) })
        ContextCompat.getDrawable(context, imageResource)?.let { icon ->
            val left = (area.centerX() - icon.intrinsicWidth / 2).toInt()
            val top = (area.centerY() - icon.intrinsicHeight / 2).toInt()
            icon.setBounds(left, top, left + icon.intrinsicWidth, top + icon.intrinsicHeight)
            icon.draw(canvas)
        }
    }

    /**
     * Returns whether the tap landed inside, and calls onClick with the row position only in that
     * case.
     */
    fun onTap(x: Float, y: Float, position: Int): Boolean =
        (region?.contains(x, y) == true).also { if (it) onClick(position) }
}

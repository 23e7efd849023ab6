/*
 * Converts dp to pixels by the screen density: 8dp at density 2.0 gives 16px.
 */
package co.belvirex.app.utils.helpers

import android.content.Context

object DimensionHelper {

    fun convertDpToPixel(dp: Float, context: Context): Float = dp * context.resources.displayMetrics.density
}

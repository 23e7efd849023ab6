/*
 * Photo search sort choices, each pairing a position index with the string resource used as its
 * label.
 */
package co.belvirex.app.search.utils.enums

import androidx.annotation.StringRes
import co.belvirex.app.R

enum class PhotoSearchSortOptionType(val position: Int, @StringRes val resId: Int) {
    BEST_MATCH(0, R.string.sort_by_best_match),
    PRICE_HIGH_TO_LOW(1, R.string.sort_by_price_high_to_low),
    PRICE_LOW_TO_HIGH(2, R.string.sort_by_price_low_to_high)
}

/*
 * Kinds of search recommendation, each carrying the string resource for its section title.
 */
package co.belvirex.app.search.utils.enums

import androidx.annotation.StringRes
import co.belvirex.app.R

enum class SearchRecommendationType(@StringRes val nameRes : Int) {
    TRENDING(R.string.search_recommendation_title_trending),
    POPULAR(R.string.search_recommendation_title_popular)
}

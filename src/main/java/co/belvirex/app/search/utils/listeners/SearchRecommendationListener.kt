/*
 * Callback for a tapped search suggestion, given the suggestion's text.
 */
package co.belvirex.app.search.utils.listeners

interface SearchRecommendationListener {
    fun onSearchRecommendationClicked(recommendation: String)
}

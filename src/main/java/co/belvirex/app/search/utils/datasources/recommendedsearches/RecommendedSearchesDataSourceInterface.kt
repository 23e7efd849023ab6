/*
 * Defines the common contract for recommended-search sources: an availability check, term-based
 * popular suggestions and term-free trending suggestions.
 */
package co.belvirex.app.search.utils.datasources.recommendedsearches

interface RecommendedSearchesDataSourceInterface {
    fun isEnabled(): Boolean
    suspend fun fetchPopularSearches(searchTerm: String): List<String>
    suspend fun fetchTrendingSearches(): List<String>
}

/*
 * Delegates to whichever source is enabled, checking again on every access. isEnabled is true when
 * any source is, and with none each fetch returns an empty list.
 */
package co.belvirex.app.search.utils.repositories.recommendedsearches

import co.belvirex.app.search.utils.datasources.recommendedsearches.AlgoliaRecommendedSearchesDataSource
import co.belvirex.app.search.utils.datasources.recommendedsearches.FastSimonRecommendedSearchesDataSource
import co.belvirex.app.search.utils.datasources.recommendedsearches.RecommendedSearchesDataSourceInterface

interface RecommendedSearchesRepositoryInterface : RecommendedSearchesDataSourceInterface

/**
 * Search suggestions from the first enabled source: Algolia, then Fast Simon.
 */
object RecommendedSearchesRepository : RecommendedSearchesRepositoryInterface {

    private val dataSource: RecommendedSearchesDataSourceInterface?
        get() = listOf(AlgoliaRecommendedSearchesDataSource, FastSimonRecommendedSearchesDataSource()).firstOrNull { it.isEnabled() }

    override fun isEnabled() = dataSource != null

    override suspend fun fetchPopularSearches(searchTerm: String) = dataSource?.fetchPopularSearches(searchTerm).orEmpty()

    override suspend fun fetchTrendingSearches() = dataSource?.fetchTrendingSearches().orEmpty()
}

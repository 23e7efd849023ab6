/*
 * Supplies popular and trending search suggestions from an Algolia index whose name comes from the
 * first enabled Algolia integration in the app settings. Both fetch methods build a query, turn
 * the callback-based index search into a suspending call, and map the response to a list of
 * strings. Every public path goes through getPopularSearchesIndex, so a missing integration, index
 * name or client makes the source report itself disabled. Any exception during a fetch is logged
 * and yields an empty list.
 */
package co.belvirex.app.search.utils.datasources.recommendedsearches

import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.search.models.responses.algolia.AlgoliaPopularSearchesResponse
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableAlgoliaRequestAdapter
import co.belvirex.app.utils.extensions.searchAsync
import co.belvirex.app.utils.extensions.setClickAnalytics
import co.belvirex.app.utils.helpers.SuspendAsyncHelper
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelper
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG
import co.belvirex.utilities.extensions.isNotNull
import com.algolia.search.saas.Index
import com.algolia.search.saas.Query
import com.google.gson.Gson

internal object AlgoliaRecommendedSearchesDataSource : RecommendedSearchesDataSourceInterface {

    /**
     * Caps each request at eight suggestions, for both popular and trending queries.
     */
    private const val hitsPerPage = 8
    /**
     * Read before any settings lookup. While it is null, every call resolves the index again from
     * the current configuration.
     */
    private var popularSearchesIndex: Index? = null

    override fun isEnabled(): Boolean {
        // True only when an enabled Algolia integration with a popular index name exists and the
        // shared client is non-null.
        return getPopularSearchesIndex().isNotNull()
    }

    private fun getPopularSearchesIndex(): Index? {
        return popularSearchesIndex ?: getNewPopularSearchesIndex()
    }

    override suspend fun fetchPopularSearches(searchTerm: String): List<String> {
        val query = buildPopularSearchesQuery(searchTerm)
        return try {
            // The adapter-returning buildRequest call is bridged into a suspend call. The error
            // callback is ignored here, so only thrown exceptions reach the catch below.
            SuspendAsyncHelper.runCancellableRequestAsSuspendAsync<List<String>> { success, _ ->
                buildRequest(query, success)
            }
        } catch (e: Exception) {
            Logger.logError(TAG, e.message, e)
            emptyList()
        }
    }

    override suspend fun fetchTrendingSearches(): List<String> {
        val query = buildTrendingSearchesQuery()
        return try {
            SuspendAsyncHelper.runCancellableRequestAsSuspendAsync<List<String>> { success, _ ->
                buildRequest(query, success)
            }
        } catch (e: Exception) {
            Logger.logError(TAG, e.message, e)
            emptyList()
        }
    }

    private fun getNewPopularSearchesIndex(): Index? {
        val integration =
            BelvirexConfiguration.app?.settings?.getIntegrations(Gson())
                ?.firstOrNull { it is AlgoliaIntegration && it.enabled } as? AlgoliaIntegration
        return integration?.popularIndexName?.let { indexName ->
            AlgoliaClientHelper.client?.getIndex(indexName)
        }
    }

    private fun buildPopularSearchesQuery(searchTerm: String): Query {
        // The user's text is the query string, and click analytics is turned on for these
        // searches.
        return Query(searchTerm).apply {
            setClickAnalytics(true)
            setHitsPerPage(AlgoliaRecommendedSearchesDataSource.hitsPerPage)
        }
    }

    private fun buildTrendingSearchesQuery(): Query {
        // An empty query with analytics off returns the index's top entries as trending searches.
        return Query().apply {
            setClickAnalytics(false)
            setHitsPerPage(AlgoliaRecommendedSearchesDataSource.hitsPerPage)
        }
    }

    /**
     * If the index cannot be resolved, the adapter receives null and no search is started.
     * Otherwise success gets the response's searches, or an empty list when the response or its
     * searches is null.
     */
    internal fun buildRequest(query: Query, success: (List<String>) -> Unit): CancellableRequest {
        return CancellableAlgoliaRequestAdapter(
            getPopularSearchesIndex()?.searchAsync(
                query, AlgoliaPopularSearchesResponse::class.java
            ) { response -> success(response?.searches.orEmpty()) }
        )
    }
}

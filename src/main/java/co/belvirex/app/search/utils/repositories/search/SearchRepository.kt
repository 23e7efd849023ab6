/*
 * init chooses the back end once. searchProducts suspends on that back end's callback, appends the
 * page to products and publishes the running list with its source through productsLiveData, while
 * isLoadingLiveData brackets each attempt. canFetchMore and autoComplete carry paging state, which
 * each new search or clearSearch resets.
 */
package co.belvirex.app.search.utils.repositories.search

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.search.utils.datasources.search.InstantSearchDataSource
import co.belvirex.app.search.utils.datasources.search.SearchaniseDataSource
import co.belvirex.app.search.utils.datasources.search.ShopifySearchDataSourceImpl
import co.belvirex.app.search.utils.datasources.search.algolia.CultureKingsAlgoliaSearchDataSource
import co.belvirex.app.search.utils.datasources.search.spot.SpotSearchDataSourceImpl
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.app.utils.dataSources.search.shopify.ShopifySearchDataSourceInterface
import co.belvirex.app.utils.dataSources.search.spot.SpotSearchDataSourceInterface
import co.belvirex.app.utils.helpers.SuspendAsyncHelper
import co.belvirex.app.utils.repositories.search.SearchRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import co.belvirex.utilities.enums.SearchType
import com.belvirex.tracker.events.ProductViewSource
import com.shopify.buy3.Storefront
import kotlinx.coroutines.CancellationException

/**
 * Product search through the first enabled search back end, Shopify's own search being the
 * fallback. One search runs at a time: a new one cancels the one still running. Next pages go on
 * the way the query's first page went: autocomplete or full search.
 */
object SearchRepository : SearchRepositoryInterface {

    private const val DISPLAY_SOLD_OUT = false

    override val productsLiveData = MutableLiveData<Pair<List<Storefront.Product>, ProductViewSource>?>()
    override val isLoadingLiveData = MutableLiveData<Boolean>()

    /**
     * Set only by init; calling searchProducts before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataSource: SearchDataSourceInterface
    private var products: List<Storefront.Product> = listOf()
    private var canFetchMore = false
    private var autoComplete = false
    /**
     * The request in flight and the error callback of the coroutine waiting on it; null when idle.
     */
    private var running: Pair<CancellableRequest?, (Throwable) -> Unit>? = null

    override fun init() {
        // isEnabled is read only here, so a back end enabled after init is not used until init
        // runs again.
        dataSource = listOf(
            InstantSearchDataSource,
            SearchaniseDataSource,
            CultureKingsAlgoliaSearchDataSource(),
            SpotSearchDataSourceImpl(),
        ).firstOrNull { it.isEnabled } ?: ShopifySearchDataSourceImpl.get()
    }

    override fun clearSearch() {
        cancelRunning()
        products = listOf()
        canFetchMore = false
        // Observers receive null here, unlike an empty result, which arrives as an empty list
        // paired with a source.
        productsLiveData.value = null
    }

    override suspend fun searchProducts(
        searchTerm: String,
        searchType: SearchType,
        source: ProductViewSource,
    ): List<Storefront.Product> {
        val nextPage = searchType == SearchType.NEXT_PAGE
        // A next-page request after the last page, or before any search, fails at once and leaves
        // a running search untouched.
        if (nextPage && !canFetchMore) throw FeatureException.SearchFailedException("No more products for \"$searchTerm\"")
        cancelRunning()
        if (!nextPage) {
            clearSearch()
            // Chosen per new search and kept for its next pages; both the search type and the back
            // end's support are needed.
            autoComplete = searchType == SearchType.NEW_AUTO_COMPLETE_SEARCH && dataSource.isAutoCompleteAvailable
        }
        isLoadingLiveData.value = true
        var mine: Pair<CancellableRequest?, (Throwable) -> Unit>? = null
        try {
            val page = SuspendAsyncHelper.runCancellableRequestAsSuspendAsync<List<Storefront.Product>> { success, error ->
                val done = { found: List<Storefront.Product>, _: Boolean? -> success(found) }
                val backEnd = dataSource
                when {
                    // Spot is checked before autocomplete, so a Spot back end always runs a full
                    // query built from its base query, whatever the search type.
                    backEnd is SpotSearchDataSourceInterface ->
                        backEnd.performSearch(backEnd.buildBaseQuery(DISPLAY_SOLD_OUT), nextPage, searchTerm, done, error)
                    autoComplete -> backEnd.searchProductsWithAutoComplete(searchTerm, nextPage, done, error)
                    else -> backEnd.searchProducts(searchTerm, DISPLAY_SOLD_OUT, nextPage, done, error)
                }.also { running = (it to error).also { run -> mine = run } }
            }
            // Shopify's search knows whether a page follows; the other back ends end with an empty page.
            canFetchMore = (dataSource as? ShopifySearchDataSourceInterface)?.canFetchMoreProducts ?: page.isNotEmpty()
            // Pages accumulate: a first page of 20 and then a next page of 20 publish 40 products,
            // while this call returns only the new 20.
            products = products + page
            productsLiveData.value = products to source
            return page
        } finally {
            // Cleared only if it is still this call's request; a newer search may have replaced
            // it, and clearing that one would leave it impossible to cancel.
            if (running === mine) running = null
            isLoadingLiveData.value = false
        }
    }

    private fun cancelRunning() {
        running?.let { (request, error) ->
            running = null
            request?.cancel()
            // Fails the waiting search through the error callback it registered, even if the back
            // end never answers.
            error(CancellationException("A new search started"))
        }
    }
}

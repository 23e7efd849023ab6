/*
 * Searches products through an instant-search HTTP service set up in the app's integrations, then
 * loads the matching Shopify products by id. Both public search methods go through performSearch.
 * It checks the key, store id and base url, builds a full or autocomplete Retrofit call, and
 * returns a cancellable wrapper. When the HTTP call completes, the wrapper's inner request is
 * replaced by the Shopify lookup, so cancelling stops whichever stage is running. One page counter
 * on the object is shared by both search kinds.
 */
package co.belvirex.app.search.utils.datasources.search

import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.models.settings.integrations.search.InstantSearchIntegration
import co.belvirex.app.search.models.responses.instantSearch.InstantSearchResult
import co.belvirex.app.search.utils.services.InstantSearchService
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableQueryGraphCallAdapter
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runService
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.app.utils.strategyPatterns.CancellableRequestStrategy
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import co.belvirex.app.utils.extensions.asFullProductId
import co.belvirex.app.utils.extensions.orFalse

import com.google.gson.Gson
import com.shopify.buy3.Storefront

import retrofit2.Call

object InstantSearchDataSource: SearchDataSourceInterface {

    override val isAutoCompleteAvailable = true
    /**
     * Read once, when the object is first initialized, so later changes to the integration
     * settings do not reach it; the key and base url are read fresh on every search.
     */
    private val storeId = getInstantSearch()?.storeId
    /**
     * One-based page number sent with each request; for example, a fresh search followed by two
     * next pages sends pages 1, 2 and 3, whichever search kind made each call.
     */
    private var pageNum = 1

    fun getIntegration(): Integration? = getInstantSearch()

    /**
     * Parses the integrations from the current app settings on every call and returns the first
     * enabled InstantSearchIntegration, or null when there are no settings or no match.
     */
    private fun getInstantSearch() = BelvirexConfiguration.app?.settings?.getIntegrations(Gson())?.find {
        it is InstantSearchIntegration && it.enabled == true
    } as? InstantSearchIntegration

    override val isEnabled: Boolean
        get() = getInstantSearch()?.run {
            // True only when the integration is enabled and its key, the cached store id and its
            // domain are all non-null; baseUrl is not part of this check.
            enabled.orFalse() && listOf(key, this@InstantSearchDataSource.storeId, domain).all { it != null }
        }.orFalse()

    override fun searchProducts(
        searchTerm: String,
        displaySoldOut: Boolean,
        nextPage: Boolean,
        success: (products: List<Storefront.Product>, hasNextPage: Boolean?) -> Unit,
        error: (error: Throwable) -> Unit,
    ): CancellableRequest? {
        // Passing true selects the full search endpoint instead of autocomplete.
        return performSearch(true, searchTerm, nextPage, success, error)
    }

    override fun searchProductsWithAutoComplete(
        searchTerm: String,
        nextPage: Boolean,
        success: (products: List<Storefront.Product>, hasNextPage: Boolean?) -> Unit,
        error: (error: Throwable) -> Unit
    ): CancellableRequest? {
        return performSearch(false, searchTerm, nextPage, success, error)
    }

    private fun performSearch(
        isFullSearch: Boolean,
        searchTerm: String,
        nextPage: Boolean,
        success: (List<Storefront.Product>, Boolean?) -> Unit,
        error: (Throwable) -> Unit
    ): CancellableRequest? {
        // Each missing value is reported as a SearchFailedException through error, and null is
        // returned before any request is made, so pageNum stays unchanged.
        val uuid = getInstantSearch()?.key ?: run {
            error(FeatureException.SearchFailedException("Failed to search products: uuid cannot be null"))
            return null
        }
        val storeId = storeId ?: run {
            error(FeatureException.SearchFailedException("Failed to search products: storeId cannot be null"))
            return null
        }
        val url = getInstantSearch()?.baseUrl ?: run {
            error(FeatureException.SearchFailedException("Failed to search products: base url cannot be null"))
            return null
        }
        // This is updated before the call is built, because both call builders read pageNum as the
        // page parameter.
        pageNum = if (nextPage) pageNum + 1 else 1
        val call = if (isFullSearch) {
            getFullSearchServiceCall(url, searchTerm, storeId, uuid)
        } else {
            getAutoCompleteSearchServiceCall(url, searchTerm, storeId, uuid)
        }

        // The strategy first wraps the HTTP call, and it exists before runService starts so the
        // completion callback can swap in the product lookup.
        return CancellableRequestStrategy(
            CancellableCallAdapter(call)
        ).also { request ->
            call.runService({
                // Items without an id are dropped before the Shopify lookup, and hasNextPage is
                // always passed as null.
                request.cancellableRequest = CancellableQueryGraphCallAdapter(
                    ShopifyProductsDataSource.findProductsById(
                        it.items
                            .mapNotNull { product -> product.id?.asFullProductId },
                        success = { products -> success(products, null) },
                        error = { graphError ->
                            error(graphError)
                        }
                    )
                )
            }, error)
        }
    }

    /**
     * Creates a new Retrofit client for the given base url on each call and requests the current
     * pageNum from the autocomplete endpoint.
     */
    private fun getAutoCompleteSearchServiceCall(
        url: String,
        searchTerm: String,
        storeId: String,
        uuid: String
    ): Call<InstantSearchResult> {
        return RetrofitHelper.createClient(
            baseUrl = url
        ).create(InstantSearchService::class.java)
            .searchProductsWithAutoComplete(
                searchTerm = searchTerm,
                storeId = storeId,
                uuid = uuid,
                page = pageNum
            )
    }

    private fun getFullSearchServiceCall(
        url: String,
        searchTerm: String,
        storeId: String,
        uuid: String
    ): Call<InstantSearchResult> {
        return RetrofitHelper.createClient(
            baseUrl = url
        ).create(InstantSearchService::class.java)
            .searchProducts(
                searchTerm = searchTerm,
                storeId = storeId,
                uuid = uuid,
                page = pageNum
            )
    }
}

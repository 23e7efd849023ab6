/*
 * Searches products through a Spot service and resolves the results to Shopify products.
 * performSearch takes the filter list from buildBaseQuery and wraps it with paging attributes. It
 * posts the body with Retrofit to the integration's endpoint and domain, then fetches the returned
 * ids through ShopifyProductsDataSource. pageNumber is instance state that each request body
 * either advances or resets, so the calls for one search must go through the same instance, in
 * order.
 */
package co.belvirex.app.search.utils.datasources.search.spot

import co.belvirex.app.models.settings.integrations.search.SpotIntegration
import co.belvirex.app.search.models.requests.SpotSearchAttributesRequest
import co.belvirex.app.search.models.requests.SpotSearchRequest
import co.belvirex.app.search.utils.apiservices.SpotService
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableQueryGraphCallAdapter
import co.belvirex.app.utils.dataSources.search.spot.SpotSearchDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.extensions.asFullProductId
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runService
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.sealeds.exceptions.FeatureException
import co.belvirex.app.utils.strategyPatterns.CancellableRequestStrategy
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest

import com.google.gson.Gson
import com.shopify.buy3.Storefront

open class SpotSearchDataSourceImpl : SpotSearchDataSourceInterface {

    private val pageSize = 12
    /**
     * Pages start at 1; buildAttributes moves this value on each request.
     */
    private var pageNumber = 1

    /**
     * Delegates to the interface's default implementation; autocomplete is reported as unavailable
     * below.
     */
    override fun searchProductsWithAutoComplete(
        searchTerm: String,
        displaySoldOut: Boolean,
        success: (List<Storefront.Product>, displayAutoComplete: Boolean?) -> Unit,
        error: (Throwable) -> Unit
    ): CancellableRequest? {
        return super.searchProductsWithAutoComplete(searchTerm, displaySoldOut, success, error)
    }

    override val isAutoCompleteAvailable = false

    override fun searchProducts(
        searchTerm: String,
        displaySoldOut: Boolean,
        nextPage: Boolean,
        success: (List<Storefront.Product>, shouldDelayFilterUpdate: Boolean?) -> Unit,
        error: (Throwable) -> Unit
    ): CancellableRequest? {
        return null
    }

    /**
     * With displaySoldOut false this yields [available=true, tag=language_en]; with true, only the
     * tag filter is sent.
     */
    override fun buildBaseQuery(displaySoldOut: Boolean): List<Map<String, Any>> {
        return ArrayList<Map<String, Any>>().apply {
            if (!displaySoldOut) {
                add(mapOf("available" to true))
            }
            add(mapOf("tag" to "language_en"))
        }
    }

    override fun performSearch(
        query: List<Map<String, Any>>,
        nextPage: Boolean,
        searchTerm: String?,
        success: (List<Storefront.Product>, shouldDelayFilterUpdate: Boolean) -> Unit,
        error: (Throwable) -> Unit
    ): CancellableRequest? {
        // Each read of integration parses the settings again. A missing endpoint or domain reports
        // an error and returns null before any network call or page change.
        val endpoint = integration?.endpoint ?: run {
            error(FeatureException.SearchFailedException("Failed to search products: endpoint cannot be empty"))
            return null
        }
        val domain = integration?.domain ?: run {
            error(AsyncException.NullDataException(message = "Failed to search products: domain cannot be empty"))
            return null
        }
        val body = buildRequestBody(query, nextPage, searchTerm)
        val call = RetrofitHelper
            .createClient(endpoint)
            .create(SpotService::class.java)
            .searchProducts(domain, body)

        // The shared handle returned to the caller; the success callback replaces its inner
        // request with the Shopify lookup.
        val cancellableRequest = CancellableRequestStrategy()

        runService(
            response = call,
            success = { response ->
                cancellableRequest.cancellableRequest = fetchProductsById(response.products.mapNotNull { it.id?.asFullProductId }, success, error)
            },
            error = error
        )

        // Set after the call is handed to runService, so a cancel before the response arrives
        // targets the Spot call.
        cancellableRequest.cancellableRequest = CancellableCallAdapter(call)

        return cancellableRequest
    }

    /**
     * Prefers the first enabled SpotIntegration from the settings. Otherwise, when the
     * ShopifyStoreRepository flag checked below is set, it builds an enabled integration named
     * spot with a fixed endpoint and domain. In every other case it returns null.
     */
    override val integration: SpotIntegration?
        get() {
            return BelvirexConfiguration.app?.settings?.getIntegrations(Gson())
                ?.firstOrNull {
                    it is SpotIntegration && it.enabled
                } as? SpotIntegration
                ?: if (ShopifyStoreRepository.isCharlotteRusse) {
                    SpotIntegration(
                        endpoint = "https://spot-cluster-ca-0.moddapps.com",
                        domain = "https://retail-store.example"
                    ).apply {
                        enabled = true
                        name = "spot"
                    }
                } else null
        }

    override val isEnabled: Boolean
        get() = integration?.enabled == true

    private fun buildAttributes(nextPage: Boolean, searchTerm: String? = null): SpotSearchAttributesRequest {
        // A new search resets to page 1 and each nextPage call adds one: a new search followed by
        // two follow-ups requests pages 1, 2 and 3.
        pageNumber = if (nextPage) pageNumber + 1 else 1

        return SpotSearchAttributesRequest(
            inputQuery = searchTerm,
            page = pageNumber,
            pageSize = pageSize
        )
    }

    private fun buildRequestBody(query: List<Map<String, Any>>, nextPage: Boolean, searchTerm: String?): SpotSearchRequest {
        return SpotSearchRequest(
            query = query,
            attributes = buildAttributes(nextPage, searchTerm)
        )
    }

    /**
     * Wraps the Shopify lookup so it can be cancelled like the Spot call; shouldDelayFilterUpdate
     * is always false.
     */
    private fun fetchProductsById(
        ids: List<String>,
        success: (List<Storefront.Product>, shouldDelayFilterUpdate: Boolean) -> Unit,
        error: (Throwable) -> Unit
    ): CancellableRequest? {
        return CancellableQueryGraphCallAdapter(
            ShopifyProductsDataSource.findProductsById(ids, { products -> success(products, false) }, { error(it) })
        )
    }
}

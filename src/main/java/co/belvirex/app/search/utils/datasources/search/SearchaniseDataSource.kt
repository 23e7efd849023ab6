/*
 * Searches products through the Searchanise API with offset-based paging, then loads the matching
 * Shopify products by id. searchProducts checks the API key and base url, moves or resets the
 * offset, and starts the HTTP call. It returns a cancellable wrapper whose inner request becomes
 * the Shopify lookup once the response arrives. Autocomplete is not offered here, and that method
 * defers to the interface's default.
 */
package co.belvirex.app.search.utils.datasources.search

import co.belvirex.app.models.searchanise.SearchaniseSearchResponse
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableCallAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableQueryGraphCallAdapter
import co.belvirex.app.utils.apiservices.SearchaniseService
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.enums.IntegrationsValues
import co.belvirex.app.utils.extensions.asFullProductId
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runService
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.strategyPatterns.CancellableRequestStrategy
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest

import com.shopify.buy3.Storefront

object SearchaniseDataSource: SearchDataSourceInterface {

    override val isAutoCompleteAvailable = false
    /**
     * Zero-based page index; getSearchStartIndex sets it to 0 on a fresh search and adds one for
     * each next page.
     */
    private var pageNum = 0
    private const val pageSize = 10

    /**
     * Only an explicit true counts, so a missing integration or a null flag reads as disabled.
     */
    override val isEnabled: Boolean
        get() = getIntegration()?.enabled == true

    fun getIntegration() = IntegrationsValues.getIntegration(IntegrationsValues.SEARCHANISE)

    override fun searchProducts(
        searchTerm: String,
        displaySoldOut: Boolean,
        nextPage: Boolean,
        success: (products: List<Storefront.Product>, hasNextPage: Boolean?) -> Unit,
        error: (error: Throwable) -> Unit,
    ): CancellableRequest? {
        val apiKey = getIntegration()?.key
        val baseUrl = IntegrationsValues.SEARCHANISE.url

        // This check runs before the offset is computed, so a rejected search never advances
        // pageNum.
        if (apiKey.isNullOrBlank() || baseUrl.isBlank()) {
            error(AsyncException.NullDataException("Failed to search products"))
            return null
        }

        val startIndex = getSearchStartIndex(nextPage)

        // Declared before the call so the completion callback can set its inner request; the
        // callback reads it with a null-safe access when the response arrives.
        var cancellableRequestStrategy: CancellableRequestStrategy? = null

        val call = RetrofitHelper.createClient(baseUrl)
            .create(SearchaniseService::class.java)
            .searchProducts(
                apiKey = apiKey,
                query = searchTerm,
                offset = startIndex,
                resultsPerPage = pageSize.toString()
            ).apply {
                runService(
                    onCompleted = { response ->
                        cancellableRequestStrategy?.cancellableRequest = fetchProductsById(response, success, error)
                    },
                    onError = error
                )
            }

        cancellableRequestStrategy = CancellableRequestStrategy(
            cancellableRequest = CancellableCallAdapter(call)
        )

        return cancellableRequestStrategy
    }

    /**
     * Returns the offset as a string; with a page size of 10, a fresh search followed by two next
     * pages gives "0", "10" and "20".
     */
    private fun getSearchStartIndex(nextPage: Boolean): String {
        pageNum = if (nextPage) pageNum + 1 else 0
        return (pageSize * pageNum).toString()
    }

    override fun searchProductsWithAutoComplete(
        searchTerm: String,
        nextPage: Boolean,
        success: (products: List<Storefront.Product>, hasNextPage: Boolean?) -> Unit,
        error: (error: Throwable) -> Unit
    ): CancellableRequest? {
        // Uses SearchDataSourceInterface's default implementation, which matches
        // isAutoCompleteAvailable being false.
        return super.searchProductsWithAutoComplete(searchTerm, nextPage, success, error)
    }

    /**
     * Wraps the Shopify id lookup so it can be cancelled, and always passes hasNextPage as null.
     */
    internal fun fetchProductsById(
        response: SearchaniseSearchResponse,
        success: (products: List<Storefront.Product>, hasNextPage: Boolean?) -> Unit,
        error: (error: Throwable) -> Unit,
    ): CancellableRequest {
        val productIds = getProductIds(response)

        return CancellableQueryGraphCallAdapter(
            ShopifyProductsDataSource.findProductsById(
                productIds,
                success = { products -> success(products, null) },
                error = { graphError -> error(graphError) }
            )
        )
    }

    /**
     * Items whose productId is null are skipped, and the rest are converted to full product ids.
     */
    private fun getProductIds(response: SearchaniseSearchResponse) = response.items.mapNotNull { it.productId?.asFullProductId }
}

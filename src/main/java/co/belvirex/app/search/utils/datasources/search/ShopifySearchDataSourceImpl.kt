/*
 * Searches products directly through Shopify's Storefront GraphQL API, using cursor-based paging
 * with 8 products per page. Each instance keeps the cursor from its last response. The companion
 * provider returns a new instance on every get, so instances never share paging state. A fresh
 * search clears the cursor; a next-page request reuses it, or reports an empty result without
 * querying when no cursor is left.
 */
package co.belvirex.app.search.utils.datasources.search

import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableQueryGraphCallAdapter
import co.belvirex.app.utils.dataSources.search.shopify.ShopifySearchDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.products.ProductQueries
import co.belvirex.app.utils.extensions.shopify.lastProductCursor
import co.belvirex.app.utils.extensions.shopify.productsItems
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import co.belvirex.utilities.annotations.DoNotRename

import com.shopify.buy3.Storefront

@DoNotRename
open class ShopifySearchDataSourceImpl : ShopifySearchDataSourceInterface {
    private var cursor: String? = null

    override var isAutoCompleteAvailable = false
    override val isEnabled = true
    /**
     * True while the last response left a non-blank cursor.
     */
    override val canFetchMoreProducts: Boolean
        get() = cursor.isNullOrBlank().not()

    override fun searchProducts(
        searchTerm: String,
        displaySoldOut: Boolean,
        nextPage: Boolean,
        success: (products: List<Storefront.Product>, hasNextPage: Boolean?) -> Unit,
        error: (error: Throwable) -> Unit
    ): CancellableRequest? {
        // Reports an empty list and returns null instead of sending a query.
        if (nextPage && canFetchMoreProducts.not()) {
            success(listOf(), null)
            return null
        }

        // A fresh search starts over from the first page
        val queryCursor = when {
            nextPage.not() -> {
                cursor = null
                null
            }
            else -> cursor
        }

        // Each response overwrites cursor with its lastProductCursor, so the next page continues
        // from there, and a null or blank value ends paging; hasNextPage is always passed as null.
        return CancellableQueryGraphCallAdapter(
            ShopifyHelper.observableCall(
                ProductQueries.searchProductsQuery(
                    searchTerm = searchTerm,
                    displaySoldOut = displaySoldOut,
                    pageSize = pageSize,
                    cursor = queryCursor
                ),
                response = { response ->
                    cursor = response.products.lastProductCursor
                    success(response.products.productsItems, null)
                },
                onError = { graphError -> error(graphError) }
            )
        )
    }

    @DoNotRename
    companion object ShopifySearchDataSourceProvider : ShopifySearchDataSourceInterface.ShopifySearchDataSourceProvider {
        private const val pageSize = 8

        override fun get(): ShopifySearchDataSourceInterface = ShopifySearchDataSourceImpl()
    }
}

package co.belvirex.app.utils.dataSources.search

import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import com.shopify.buy3.Storefront

/**
 * A search back end. Pages follow [searchProducts]' nextPage; hasNextPage is null when the back
 * end does not say.
 */
interface SearchDataSourceInterface {
    val isAutoCompleteAvailable: Boolean
    val isEnabled: Boolean

    fun searchProducts(
        searchTerm: String,
        displaySoldOut: Boolean,
        nextPage: Boolean,
        success: (products: List<Storefront.Product>, hasNextPage: Boolean?) -> Unit,
        error: (error: Throwable) -> Unit,
    ): CancellableRequest?

    /** Without autocomplete of its own, a back end runs its full search, sold out items included. */
    fun searchProductsWithAutoComplete(
        searchTerm: String,
        nextPage: Boolean,
        success: (products: List<Storefront.Product>, hasNextPage: Boolean?) -> Unit,
        error: (error: Throwable) -> Unit,
    ): CancellableRequest? = searchProducts(searchTerm, true, nextPage, success, error)
}

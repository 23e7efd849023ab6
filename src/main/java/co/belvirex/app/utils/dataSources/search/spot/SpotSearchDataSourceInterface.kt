/*
 * Extends the common search contract with two steps. buildBaseQuery makes a list of filter maps,
 * and performSearch runs such a list, with the search term optional.
 */
package co.belvirex.app.utils.dataSources.search.spot

import co.belvirex.app.models.settings.integrations.search.SpotIntegration
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import com.shopify.buy3.Storefront

/**
 * Spot searches through [performSearch] with a query of filters.
 */
interface SpotSearchDataSourceInterface : SearchDataSourceInterface {
    val integration: SpotIntegration?

    fun buildBaseQuery(displaySoldOut: Boolean): List<Map<String, Any>>

    /**
     * Its success callback carries shouldDelayFilterUpdate where the common contract has
     * hasNextPage.
     */
    fun performSearch(
        query: List<Map<String, Any>>,
        nextPage: Boolean,
        searchTerm: String?,
        success: (List<Storefront.Product>, shouldDelayFilterUpdate: Boolean) -> Unit,
        error: (Throwable) -> Unit,
    ): CancellableRequest?
}

/*
 * Lists the events the app reports, so callers can depend on this contract instead of
 * AnalyticsHelper.
 */
package co.belvirex.app.utils.analytics

import com.shopify.buy3.Storefront

interface AnalyticsInterface {
    fun logCartOpened()
    fun logProductSearch(searchTerm: String, resultsCount: Int, productIds: List<String>)
    fun logProductSelectedAfterSearch(product: Storefront.Product, searchType: String?)
}

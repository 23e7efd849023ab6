/*
 * Adds a canFetchMoreProducts flag to the common search contract, plus a provider type whose get
 * hands out an instance.
 */
package co.belvirex.app.utils.dataSources.search.shopify

import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface

interface ShopifySearchDataSourceInterface : SearchDataSourceInterface {
    val canFetchMoreProducts: Boolean

    interface ShopifySearchDataSourceProvider {
        fun get(): ShopifySearchDataSourceInterface
    }
}

/*
 * Builds Storefront queries: a page of search results by term and cursor, and a lookup of nodes by
 * id.
 */
package co.belvirex.app.utils.dataSources.shopify.products

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

object ProductQueries {

    /** A page of the shop's search; in-stock products only unless [displaySoldOut]. */
    fun searchProductsQuery(searchTerm: String, displaySoldOut: Boolean, pageSize: Int, cursor: String?): Storefront.QueryRootQuery =
        Storefront.query().products(pageSize, cursor, if (displaySoldOut) searchTerm else "$searchTerm available_for_sale:true")

    /**
     * Each string is wrapped as an ID; the answer holds generic nodes that callers filter down to
     * products.
     */
    fun productsByIdQuery(ids: List<String>): Storefront.QueryRootQuery = Storefront.query().nodes(ids.map(::ID))
}

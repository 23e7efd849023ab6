package co.belvirex.app.utils.dataSources.shopify.products

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

object ProductQueries {

    fun productsByIdQuery(ids: List<String>): Storefront.QueryRootQuery = Storefront.query().nodes(ids.map(::ID))
}

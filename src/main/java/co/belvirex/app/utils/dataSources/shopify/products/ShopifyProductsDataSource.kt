package co.belvirex.app.utils.dataSources.shopify.products

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import com.shopify.buy3.GraphCall
import com.shopify.buy3.Storefront

object ShopifyProductsDataSource {

    /**
     * The products with these ids that the shop has, in the order asked for.
     */
    fun findProductsById(
        ids: List<String>,
        success: (List<Storefront.Product>) -> Unit,
        error: (Throwable) -> Unit,
    ): GraphCall<Storefront.QueryRoot> = ShopifyHelper.observableCall(
        ProductQueries.productsByIdQuery(ids),
        response = { root -> success(root.nodes.filterIsInstance<Storefront.Product>()) },
        onError = error,
    )
}

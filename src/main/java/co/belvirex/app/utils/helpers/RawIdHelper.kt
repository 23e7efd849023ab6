package co.belvirex.app.utils.helpers

import com.shopify.buy3.Storefront

interface RawIdHelperInterface {
    fun rawId(product: Storefront.Product): String
}

/** A product's number, the last part of its Storefront id. */
object RawIdHelper : RawIdHelperInterface {
    override fun rawId(product: Storefront.Product) = product.id.toString().substringAfterLast('/')
}

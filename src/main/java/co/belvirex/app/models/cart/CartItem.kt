package co.belvirex.app.models.cart

import com.shopify.buy3.Storefront
import java.io.Serializable
import java.math.BigDecimal

/**
 * One cart line: a variant of a product and how many of it.
 */
class CartItem(
    val product: Storefront.Product,
    val variantId: String?,
    var quantity: Int,
    var isFavorited: Boolean = false,
) : Serializable {

    val variant: Storefront.ProductVariant?
        get() = product.variants.firstOrNull { it.id.toString() == variantId }

    val lineTotal: BigDecimal
        get() = variant?.price?.amount?.toBigDecimal()?.multiply(quantity.toBigDecimal()) ?: BigDecimal.ZERO
}

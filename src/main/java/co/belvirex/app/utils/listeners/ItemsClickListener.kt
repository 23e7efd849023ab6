package co.belvirex.app.utils.listeners

import co.belvirex.app.models.ProductWithIntentParams
import com.shopify.buy3.Storefront

/**
 * Taps on product rows; each screen overrides the ones it offers.
 */
interface ItemsClickListener {
    fun onProductClicked(productWithIntentParams: ProductWithIntentParams) {}
    fun onProductVariantClicked(product: Storefront.Product, variantId: String?) {}
}

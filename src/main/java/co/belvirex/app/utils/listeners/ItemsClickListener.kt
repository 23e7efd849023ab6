package co.belvirex.app.utils.listeners

import com.shopify.buy3.Storefront

/**
 * Taps on product rows; each screen overrides the ones it offers.
 */
interface ItemsClickListener {
    fun onProductVariantClicked(product: Storefront.Product, variantId: String?) {}
}

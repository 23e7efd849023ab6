package co.belvirex.app.models

import com.belvirex.tracker.events.ProductViewSource
import com.shopify.buy3.Storefront

/** A product to open, with where it was found. */
data class ProductWithIntentParams(
    val product: Storefront.Product,
    val source: ProductViewSource,
    val collectionId: String? = null,
    val collectionTitle: String? = null,
    val isPlusSize: Boolean = false,
) {
    /** The kind of search that found it, for analytics. */
    val searchTypeFromProductSource: String?
        get() = when (source) {
            ProductViewSource.search_text -> "text"
            ProductViewSource.search_barcode -> "barcode"
        }
}

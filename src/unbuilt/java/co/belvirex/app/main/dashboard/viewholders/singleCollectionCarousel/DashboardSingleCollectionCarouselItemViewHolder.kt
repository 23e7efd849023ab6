/*
 * Shows one product cell in the single-collection dashboard carousel. It keeps the base product
 * carousel setup and only changes the name text. The vendor flag is fixed when the holder is
 * built.
 */
package co.belvirex.app.main.dashboard.viewholders.singleCollectionCarousel

import android.view.ViewGroup
import co.belvirex.app.utils.adapters.BaseProductCarouselItemViewHolder
import co.belvirex.app.utils.extensions.shopify.getProductNameWithVendor
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

class DashboardSingleCollectionCarouselItemViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    private val isVendorEnabled: Boolean,
    imageFill: Boolean,
    filterPlusSizeImages: Boolean,
) : BaseProductCarouselItemViewHolder(glideManager, parent, imageFill, filterPlusSizeImages) {

    override fun setupProductView(product: Storefront.Product) {
        super.setupProductView(product)
        // This runs after the base setup, so any name the base wrote is replaced with the
        // vendor-aware name.
        itemName.text = product.getProductNameWithVendor(isVendorEnabled)
    }
}

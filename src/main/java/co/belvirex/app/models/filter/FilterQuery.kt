package co.belvirex.app.models.filter

import co.belvirex.app.models.settings.FilterCategory
import com.shopify.buy3.Storefront

/**
 * The filters applied to one collection: each category holds only its selected filters.
 */
data class FilterQuery(
    val collection: Storefront.Collection?,
    val categories: List<FilterCategory>,
)

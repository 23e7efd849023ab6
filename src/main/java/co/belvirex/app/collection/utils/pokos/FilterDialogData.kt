package co.belvirex.app.collection.utils.pokos

import co.belvirex.app.models.settings.Filter
import co.belvirex.app.models.settings.FilterCategory
import com.shopify.buy3.Storefront

/**
 * What the filter dialog opens with: the collection, its categories and the previous selection.
 */
data class FilterDialogData(
    val collection: Storefront.Collection?,
    val filterCategories: List<FilterCategory>,
    val selectedFilters: List<Filter>,
)

/*
 * Keeps the filter dialog's categories and tracks selection by flipping isSelected on the shared
 * Filter objects. init marks the previously chosen filters and then posts the full list. Clicks
 * and clear-all mutate those same objects and post only the affected categories on
 * updateCategoriesLiveData. postValue delivers later, so filterCategoriesLiveData.value stays null
 * until then, and the other methods skip their work in that window.
 */
package co.belvirex.app.collection.modules.filters

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.collection.utils.pokos.FilterDialogData
import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.Filter
import co.belvirex.app.models.settings.FilterCategory
import com.shopify.buy3.Storefront

internal class FilterViewModel : ViewModel() {

    private var collection: Storefront.Collection? = null
    val filterCategoriesLiveData = MutableLiveData<List<FilterCategory>>()
    val updateCategoriesLiveData = MutableLiveData<List<FilterCategory>>()

    fun init(filterDialogData: FilterDialogData) {

        collection = filterDialogData.collection

        setPreviousSelectedFilters(
            filterCategories = filterDialogData.filterCategories,
            selectedFilters = filterDialogData.selectedFilters
        )

        filterCategoriesLiveData.postValue(filterDialogData.filterCategories)
    }

    fun onFilterClick(filter: Filter) {

        // Mutates the object in place, so the category list already holds the new state and only
        // needs redrawing.
        filter.isSelected = !filter.isSelected

        // Only the first category holding an equal filter is posted.
        filterCategoriesLiveData
            .value
            ?.firstOrNull { category -> category.filters.any { it == filter } }
            ?.let { category ->
                updateCategoriesLiveData.postValue(listOf(category))
            }

    }

    fun applyFilters(callBack: (FilterQuery) -> Unit) {
        filterCategoriesLiveData
            .value
            ?.let {
                // Categories with no filters are dropped, but a category with no selected filters
                // stays with an empty list. For example, A (two filters, one selected), B (none)
                // and C (one, unselected) give A with one filter and C with none.
                val categories = it
                    .filter { category -> category.filters.isNotEmpty() }
                    .map { category ->
                        category.copy().apply {
                            // The filters are reassigned on the copy, so the dialog's own
                            // categories keep every filter.
                            filters = category.filters.filter { filter -> filter.isSelected }
                        }
                    }

                callBack(
                    FilterQuery(
                        collection = collection,
                        categories = categories
                    )
                )

            }

    }

    fun clearFilters() {

        filterCategoriesLiveData
            .value
            ?.let {

                // The inner filter visits and clears every filter but keeps only those that were
                // selected. A category with two selected filters passes, and one with none is left
                // out.
                it.filter {category ->

                    category.filters.filter { filter ->
                        filter.isSelected.also {
                            filter.isSelected = false
                        }
                    }.isNotEmpty()

                }.takeIf {
                    // When nothing was selected, nothing is posted.
                    it.isNotEmpty()
                }?.let {
                    updateCategoriesLiveData.postValue(it)
                }

            }

    }

    private fun setPreviousSelectedFilters(
        filterCategories: List<FilterCategory>,
        selectedFilters: List<Filter>
    ) {
        filterCategories
            .flatMap {
                it.filters
            }.forEach { filter ->
                filter.isSelected = selectedFilters.find {
                    // Filters are matched by title, image and tag rather than by identity, so a
                    // selection carries over to new Filter objects. Every filter without a match
                    // is set to unselected.
                    it.title == filter.title && it.image == filter.image && it.tag == filter.tag
                } != null
            }
    }

}

/*
 * Builds an alert dialog that lists filter categories in a recycler view and returns the user's
 * choice through applyFilters as a FilterQuery. The selection state lives in an activity-scoped
 * FilterViewModel, which is set up from filterDialogData the first time it is used. The dialog
 * observes two LiveData streams from it. A full category list replaces the adapter, while partial
 * updates are passed to the existing adapter. Apply builds the query in the view model, and
 * clear-all resets selections in place.
 */
package co.belvirex.app.collection.modules.filters

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.R as BaseR
import co.belvirex.app.collection.R
import co.belvirex.app.collection.databinding.FilterLayoutBinding
import co.belvirex.app.collection.utils.adapters.FilterCategoryAdapter
import co.belvirex.app.collection.utils.pokos.FilterDialogData
import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.utils.extensions.setupObserver

internal class FilterDialog(
    private val context: AppCompatActivity,
    private val applyFilters: (FilterQuery) -> Unit,
    private val filterDialogData: FilterDialogData
) {

    /**
     * Stays null until the first full category list arrives, so updates posted before then do
     * nothing.
     */
    private var adapter: FilterCategoryAdapter? = null
    private val binding: FilterLayoutBinding = FilterLayoutBinding.inflate(context.layoutInflater)
    private val dialog: AlertDialog
    /**
     * ViewModelProvider with the activity returns the same instance for every FilterDialog built
     * on that activity. Because init runs again for each new dialog, it resets the collection and
     * the selections from that dialog's filterDialogData.
     */
    private val viewModel: FilterViewModel by lazy {
        ViewModelProvider(context).get(FilterViewModel::class.java)
            .also {
                it.init(filterDialogData)
            }
    }

    init {
        dialog = AlertDialog
            .Builder(context)
            .setTitle(context.getString(BaseR.string.collection_filter).toUpperCase())
            .setView(binding.root)
            .setPositiveButton(BaseR.string.dialog_filter_apply) { _, _ ->
                viewModel.applyFilters(applyFilters)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .setNeutralButton(BaseR.string.dialog_filter_clear_all, null)
            .create()
            .also { alertDialog ->

                // The neutral button clears the selection without closing the dialog
                alertDialog.setOnShowListener {
                    alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener {
                        viewModel.clearFilters()
                    }
                }

            }

        dialog.window?.setBackgroundDrawableResource(R.drawable.white_corner_bg)

        // This touches viewModel, so the lazy init runs while the dialog is being constructed, not
        // on first show. The dialog owns the observers, so they go when it is dismissed.
        setupObservers(dialog)
    }

    fun show() {
        dialog.show()
    }

    private fun setupObservers(owner: LifecycleOwner) {
        owner.setupObserver(
            viewModel.filterCategoriesLiveData to ::filterCategoriesObserver
        )
        owner.setupObserver(
            viewModel.updateCategoriesLiveData to ::updateCategoriesObserver
        )
    }

    private fun filterCategoriesObserver(categories: List<FilterCategory>) {
        // The adapter gets a fresh list, but the Filter objects inside it are the ones the view
        // model mutates, so selection changes are visible to both.
        adapter = FilterCategoryAdapter(categories = ArrayList(categories), viewModel = viewModel)
        binding.recyclerView.adapter = adapter
        adapter?.notifyDataSetChanged()
    }

    private fun updateCategoriesObserver(categories: List<FilterCategory>) {
        // Receives only the categories that changed: one category after a click, or every category
        // that had a selection after clear-all.
        adapter?.updateCategories(categories)
    }

}

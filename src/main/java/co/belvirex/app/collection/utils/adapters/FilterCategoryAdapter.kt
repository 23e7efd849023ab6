/*
 * Renders the category list it was constructed with, one row each, and rebuilds the row's check
 * boxes on every bind. It keeps that very list rather than a copy of its own. Filter state lives
 * on the shared Filter objects that FilterViewModel toggles, and each bind reads isSelected from
 * them.
 */
package co.belvirex.app.collection.utils.adapters

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.collection.R
import co.belvirex.app.collection.modules.filters.FilterViewModel
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.utils.extensions.inflate

/**
 * One row a category: its title and a check box a filter. A tap hands the very Filter to the view
 * model, which toggles it; the rows are redrawn only from [updateCategories].
 */
internal class FilterCategoryAdapter(
    private val categories: ArrayList<FilterCategory>,
    private val viewModel: FilterViewModel,
) : RecyclerView.Adapter<FilterCategoryAdapter.ViewHolder>() {

    class ViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_filter_category)) {
        val title: TextView = itemView.findViewById(R.id.categoryTitle)
        val filtersLayout: LinearLayout = itemView.findViewById(R.id.filtersLayout)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent)

    override fun getItemCount() = categories.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val category = categories[position]
        holder.title.text = category.title
        // Check boxes are created anew on each bind. Without clearing first, a recycled row would
        // keep the previous category's boxes too.
        holder.filtersLayout.removeAllViews()
        category.filters.forEach { filter ->
            holder.filtersLayout.addView(CheckBox(holder.itemView.context).apply {
                text = filter.title
                // The state is read at bind time. A tap flips the box on screen at once, and the
                // row is redrawn only when updateCategories reaches it.
                isChecked = filter.isSelected
                setOnClickListener { viewModel.onFilterClick(filter) }
            })
        }
    }

    fun updateCategories(categories: List<FilterCategory>) {
        // Matches by identity, so an equal copy is not found. indexOfFirst then gives -1 and the
        // copy is skipped: a list made only of new instances redraws nothing.
        categories.forEach { category ->
            this.categories.indexOfFirst { it === category }
                .takeIf { it >= 0 }
                ?.let(::notifyItemChanged)
        }
    }
}

/*
 * Holds one "view all" row. It inflates item_view_all unless a view is given, optionally sets the
 * label from a string resource, and routes label clicks to the row's own listener.
 */
package co.belvirex.app.utils.viewholders

import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.commonui.databinding.ItemViewAllBinding

class ViewAllViewHolder(parent: ViewGroup, @StringRes private val labelRes: Int? = null, view : View = parent.inflate(R.layout.item_view_all)) : RecyclerView.ViewHolder(view) {

    private val binding = ItemViewAllBinding.bind(view)

    init {
        // A null labelRes keeps the label text from the layout.
        labelRes?.let {
            binding.itemName.text = itemView.context.getString(it)
        }

        // Clicking the label behaves like clicking the whole item
        binding.itemName.setSafeOnClickListener {
            // Runs the listener set on itemView by its owner; with none set, nothing happens.
            itemView.callOnClick()
        }
    }
}

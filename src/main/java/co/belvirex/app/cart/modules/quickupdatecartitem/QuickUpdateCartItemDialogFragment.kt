/*
 * Reads the CartItem from its arguments, which newInstance supplies, and lists the quantities as
 * single-choice rows. Confirming sends the chosen quantity to the activity-scoped CartViewModel,
 * and cancelling sends nothing.
 */
package co.belvirex.app.cart.modules.quickupdatecartitem

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.cart.R
import co.belvirex.app.cart.modules.cart.CartViewModel
import co.belvirex.app.models.cart.CartItem
import co.belvirex.utilities.constants.Parameters

/**
 * Changes one cart line's quantity through the cart's own view model.
 */
class QuickUpdateCartItemDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val item = requireArguments().getSerializable(Parameters.CART_ITEM) as CartItem
        val viewModel = ViewModelProvider(requireActivity())[CartViewModel::class.java]
        // A row's index equals its quantity. The range reaches the current quantity when that is
        // above 10: a quantity of 12 gives rows 0 to 12. Row 0 lets the shopper remove the line.
        val quantities = (0..maxOf(MAX_QUANTITY, item.quantity)).map { it.toString() }.toTypedArray()
        // This local is captured by both listeners. Picking a row only updates it, and only the
        // positive button passes it on.
        var quantity = item.quantity
        return AlertDialog.Builder(requireContext())
            .setTitle("${item.product.title} ${item.variant?.title.orEmpty()}".trim())
            .setSingleChoiceItems(quantities, quantity) { _, which -> quantity = which }
            .setPositiveButton(R.string.cart_update) { _, _ -> viewModel.setQuantity(item, quantity) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        private const val MAX_QUANTITY = 10

        fun newInstance(item: CartItem) = QuickUpdateCartItemDialogFragment().apply {
            arguments = bundleOf(Parameters.CART_ITEM to item)
        }
    }
}

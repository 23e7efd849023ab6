/*
 * Builds the offer as a plain alert whose message is the configured gift title, or no message
 * without a gift config. Accepting calls the activity-scoped CartViewModel, so the cart screen's
 * own observers see the added line.
 */
package co.belvirex.app.cart.modules.giftwithpurchase

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.cart.R
import co.belvirex.app.cart.modules.cart.CartViewModel
import co.belvirex.app.utils.BelvirexConfiguration

/**
 * Offers the free gift; accepting adds it to the cart.
 */
class GiftWithPurchaseDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Taken from the activity, so this is the same instance CartFragment observes.
        val viewModel = ViewModelProvider(requireActivity())[CartViewModel::class.java]
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.cart_gift_with_purchase)
            .setMessage(BelvirexConfiguration.giftWithPurchase?.title)
            .setPositiveButton(R.string.cart_add_gift) { _, _ -> viewModel.addGiftWithPurchase() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}

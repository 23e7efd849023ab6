/*
 * Opens the wishlist selector dialog and runs a callback when that dialog reports an item added.
 */
package co.belvirex.app.utils.navigation

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import co.belvirex.datamodel.models.pokos.AddToWishlistParameter
import co.belvirex.utilities.constants.Parameters
import co.belvirex.utilities.enums.AddressableDialogs

object WishlistNavigator {

    /**
     * Shows the wishlist selector for the item; the selector reports a successful add as the
     * fragment result [Parameters.ADD_TO_WISHLIST].
     */
    fun openAddToWishlistDialog(
        fragmentManager: FragmentManager,
        addToWishlistParameter: AddToWishlistParameter,
        onSuccessListener: () -> Unit,
    ) {
        val dialog = AddressableDialogs.WISHLIST_SELECTOR_DIALOG.getDialogFragment()
        dialog.arguments = bundleOf(Parameters.ADD_TO_WISHLIST to addToWishlistParameter)
        // The dialog sets its result on this same manager while it is still started, so the
        // callback fires at once. The listener is dropped when the dialog is destroyed.
        fragmentManager.setFragmentResultListener(Parameters.ADD_TO_WISHLIST, dialog) { _, _ -> onSuccessListener() }
        dialog.show(fragmentManager, Parameters.ADD_TO_WISHLIST)
    }
}

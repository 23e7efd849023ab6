/*
 * Shows a single-choice list of the configured wishlists. On confirm, it stores the item from its
 * arguments in the chosen wishlist, then posts an empty result to the parent fragment manager.
 */
package co.belvirex.app.wishlists.wishlistSelectorDialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import co.belvirex.app.R
import co.belvirex.app.utils.repositories.favorites.FavoritesRepository
import co.belvirex.datamodel.models.pokos.AddToWishlistParameter
import co.belvirex.utilities.constants.Parameters

/**
 * Picks the wishlist to add an item to; a successful add is the fragment result
 * [Parameters.ADD_TO_WISHLIST]. Loaded by name through AddressableDialogs.
 */
class WishlistSelectorDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The arguments must hold the item under the result key, as the wishlist navigator puts it
        // there; without them this throws.
        val parameter = requireArguments().getSerializable(Parameters.ADD_TO_WISHLIST) as AddToWishlistParameter
        val wishlists = FavoritesRepository.wishlists
        // Starts on the first wishlist, which exists because the repository falls back to a
        // default list; each tap on a row updates the choice.
        var chosen = 0
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.wishlist_selector_title)
            .setSingleChoiceItems(wishlists.toTypedArray(), chosen) { _, which -> chosen = which }
            .setPositiveButton(R.string.wishlist_add) { _, _ ->
                FavoritesRepository.add(wishlists[chosen], parameter)
                parentFragmentManager.setFragmentResult(Parameters.ADD_TO_WISHLIST, Bundle())
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}

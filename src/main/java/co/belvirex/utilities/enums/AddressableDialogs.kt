package co.belvirex.utilities.enums

import androidx.fragment.app.DialogFragment

enum class AddressableDialogs(
    private val className: String,
) {
    WISHLIST_SELECTOR_DIALOG(".wishlists.wishlistSelectorDialog.WishlistSelectorDialog"),
    WISHLIST_SELECTOR_VARIANT_DIALOG(".wishlists.wishlistSelectorVariantDialog.WishlistSelectorVariantDialog")
    ;

    // Instantiated by name since the dialog classes live in the app module
    fun getDialogFragment(): DialogFragment {
        // className must start with a dot to join the prefix; an unknown name throws
        // ClassNotFoundException.
        val clazz = Class.forName("co.belvirex.app" + className)

        return clazz.newInstance() as DialogFragment
    }
}

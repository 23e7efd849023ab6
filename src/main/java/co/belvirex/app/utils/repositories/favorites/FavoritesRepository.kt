/*
 * Keeps each wishlist in private shared preferences as one string set under the wishlist's name.
 * Each entry is a product ID and a variant ID joined by a bar. Wishlist names come from the
 * configuration, or else a single default list. init must run before any read or write.
 */
package co.belvirex.app.utils.repositories.favorites

import android.content.Context
import android.content.SharedPreferences
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.datamodel.models.pokos.AddToWishlistParameter

/**
 * The shopper's wishlists, kept on the device: each holds product variants.
 */
object FavoritesRepository {

    private const val PREFERENCES = "favorites"
    private const val DEFAULT_WISHLIST = "Favourites"

    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    }

    val isEnabled: Boolean get() = BelvirexConfiguration.favorites?.enabled == true

    val wishlists: List<String>
        get() = BelvirexConfiguration.favorites?.wishlists.orEmpty().ifEmpty { listOf(DEFAULT_WISHLIST) }

    /**
     * An entry held in several wishlists counts once, and an empty variant part comes back as a
     * null variant ID.
     */
    fun all(): List<AddToWishlistParameter> = wishlists.flatMap { entries(it) }.distinct().map { entry ->
        entry.split(SEPARATOR).let { (productId, variantId) -> AddToWishlistParameter(productId, variantId.ifEmpty { null }) }
    }

    fun contains(parameter: AddToWishlistParameter) = wishlists.any { key(parameter) in entries(it) }

    fun add(wishlist: String, parameter: AddToWishlistParameter) {
        preferences.edit().putStringSet(wishlist, entries(wishlist) + key(parameter)).apply()
    }

    fun remove(parameter: AddToWishlistParameter) {
        val editor = preferences.edit()
        // Removes the entry from every configured wishlist in a single edit.
        wishlists.forEach { editor.putStringSet(it, entries(it) - key(parameter)) }
        editor.apply()
    }

    private const val SEPARATOR = "|"

    /**
     * A null variant is stored as an empty part: product ID "42" with no variant becomes "42|".
     */
    private fun key(parameter: AddToWishlistParameter) = parameter.productId + SEPARATOR + parameter.variantId.orEmpty()

    private fun entries(wishlist: String): Set<String> = preferences.getStringSet(wishlist, null).orEmpty()
}

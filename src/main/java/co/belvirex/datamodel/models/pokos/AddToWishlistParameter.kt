package co.belvirex.datamodel.models.pokos

import java.io.Serializable

/**
 * What to add to a wishlist: a product and, when chosen, its variant.
 */
data class AddToWishlistParameter(
    val productId: String,
    val variantId: String?,
) : Serializable

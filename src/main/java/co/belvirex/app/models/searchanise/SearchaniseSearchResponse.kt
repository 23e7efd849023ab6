/*
 * Gson model of a search reply: each item's productId comes from its product_id key.
 */
package co.belvirex.app.models.searchanise

import com.google.gson.annotations.SerializedName

class SearchaniseSearchResponse(val items: List<Item> = listOf()) {
    class Item(@SerializedName("product_id") val productId: String? = null)
}

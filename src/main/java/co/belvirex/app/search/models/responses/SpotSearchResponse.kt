/*
 * Spot's search reply, read as the ids of the products found.
 */
package co.belvirex.app.search.models.responses

class SpotSearchResponse(val products: List<Product> = listOf()) {
    class Product(val id: String? = null)
}

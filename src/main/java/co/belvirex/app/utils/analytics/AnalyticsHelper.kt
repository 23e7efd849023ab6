/*
 * Turns each event into one info-level log line under the Analytics tag: the event name followed
 * by its key=value pairs. Instances come only from newInstance, since the constructor is private.
 */
package co.belvirex.app.utils.analytics

import android.util.Log
import com.shopify.buy3.Storefront

/**
 * Hands the app's events to the tracker; here the tracker is the log.
 */
class AnalyticsHelper private constructor() : AnalyticsInterface {

    override fun logCartOpened() = log("cart_opened")

    override fun logProductSearch(searchTerm: String, resultsCount: Int, productIds: List<String>) =
        log("product_search", "term" to searchTerm, "count" to resultsCount, "ids" to productIds)

    override fun logProductSelectedAfterSearch(product: Storefront.Product, searchType: String?) =
        log("product_selected_after_search", "id" to product.id, "type" to searchType)

    private fun log(event: String, vararg parameters: Pair<String, Any?>) {
        // Each pair gets a leading space on top of the ", " separator. A search for "shirt" with 2
        // results and ids [1] logs "product_search term=shirt,  count=2,  ids=[1]", and an event
        // with no pairs logs just its name.
        Log.i(TAG, parameters.joinToString(prefix = event, separator = ", ", transform = { (key, value) -> " $key=$value" }))
    }

    companion object {
        const val TAG = "Analytics"

        fun newInstance() = AnalyticsHelper()
    }
}

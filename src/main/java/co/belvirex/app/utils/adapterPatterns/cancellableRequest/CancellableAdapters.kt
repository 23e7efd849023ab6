/*
 * Wraps a Retrofit Call, a Shopify GraphCall and an Algolia Request in the common
 * CancellableRequest, so callers can cancel any of them the same way. The last two accept null,
 * and cancel then does nothing.
 */
package co.belvirex.app.utils.adapterPatterns.cancellableRequest

import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import com.algolia.search.saas.Request
import com.shopify.buy3.GraphCall
import retrofit2.Call

class CancellableCallAdapter(private val call: Call<*>) : CancellableRequest {
    override fun cancel() = call.cancel()
}

class CancellableQueryGraphCallAdapter(private val call: GraphCall<*>?) : CancellableRequest {
    override fun cancel() {
        call?.cancel()
    }
}

class CancellableAlgoliaRequestAdapter(private val request: Request?) : CancellableRequest {
    override fun cancel() {
        request?.cancel()
    }
}

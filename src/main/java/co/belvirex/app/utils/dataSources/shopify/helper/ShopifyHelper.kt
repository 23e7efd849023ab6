/*
 * Keeps one GraphClient, which init builds from the shop domain and access token in
 * BelvirexConfiguration. So init must run after the settings load and before any call, or the
 * lateinit client throws. Queries and mutations are both enqueued with a main-looper handler and
 * the same callback adapter, and each returns its GraphCall so the caller can cancel it.
 */
package co.belvirex.app.utils.dataSources.shopify.helper

import android.content.Context
import android.os.Handler
import android.os.Looper
import co.belvirex.app.utils.BelvirexConfiguration
import com.shopify.buy3.GraphCall
import com.shopify.buy3.GraphClient
import com.shopify.buy3.GraphError
import com.shopify.buy3.Storefront

/**
 * Runs queries and mutations on the app's GraphClient (the shop the settings name) and answers on
 * the main thread.
 */
object ShopifyHelper {

    private lateinit var graphClient: GraphClient
    /**
     * Passing this handler to enqueue has the library deliver both success and failure on the main
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun init(context: Context) {
        graphClient = GraphClient.builder(context)
            .shopDomain(BelvirexConfiguration.shopify?.shopDomain)
            .accessToken(BelvirexConfiguration.shopify?.accessToken)
            .build()
    }

    fun observableCall(
        query: Storefront.QueryRootQuery,
        response: (Storefront.QueryRoot) -> Unit,
        onError: (GraphError) -> Unit,
    ): GraphCall<Storefront.QueryRoot> = graphClient.queryGraph(query).enqueue(mainHandler, callback(response, onError))

    fun mutationCall(
        mutation: Storefront.MutationQuery,
        response: (Storefront.Mutation) -> Unit,
        onError: (GraphError) -> Unit,
    ): GraphCall<Storefront.Mutation> = graphClient.mutateGraph(mutation).enqueue(mainHandler, callback(response, onError))

    /**
     * Adapts the two lambdas to the library's callback interface; the type parameter lets queries
     * and mutations share it.
     */
    private fun <T> callback(response: (T) -> Unit, onError: (GraphError) -> Unit) = object : GraphCall.Callback<T> {
        override fun onResponse(data: T) = response(data)
        override fun onFailure(error: GraphError) = onError(error)
    }
}

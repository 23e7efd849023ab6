/*
 * Runs product searches against an Algolia index and turns the hits into Shopify products.
 * searchProducts gets its query from the subclass's buildQuery and sends it to the index named by
 * the first enabled Algolia integration. The returned page is kept in latestPageResults, and the
 * hit ids are then looked up through ShopifyProductsDataSource. The caller receives one
 * CancellableRequestStrategy, whose inner request moves from the Algolia call to the Shopify
 * query.
 */
package co.belvirex.app.search.utils.datasources.search.algolia

import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.search.models.responses.algolia.AlgoliaSearchResults
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableAlgoliaRequestAdapter
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableQueryGraphCallAdapter
import co.belvirex.app.utils.dataSources.search.SearchDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.extensions.asFullProductId
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.searchAsync
import co.belvirex.app.utils.helpers.algolia.algoliaclient.AlgoliaClientHelper
import co.belvirex.app.utils.strategyPatterns.CancellableRequestStrategy
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest

import com.algolia.search.saas.Query
import com.google.gson.Gson
import com.shopify.buy3.Storefront

abstract class BaseAlgoliaSearchDataSource : SearchDataSourceInterface {

    override val isAutoCompleteAvailable = false

    protected var latestPageResults: AlgoliaSearchResults? = null

    /**
     * Resolved once, on first use. If no client or enabled integration exists at that moment, null
     * is cached and later searches get no index.
     */
    private val searchIndex by lazy {
        AlgoliaClientHelper.client?.getIndex(integration?.generalSearchIndexName ?: return@lazy null)
    }

    protected val hitsPerPage = 8

    /**
     * Read again on every access: the settings are parsed with a new Gson, and the first enabled
     * Algolia integration wins.
     */
    val integration: AlgoliaIntegration?
        get() = BelvirexConfiguration.app?.settings?.getIntegrations(Gson())?.firstOrNull {
            it is AlgoliaIntegration && it.enabled
        } as? AlgoliaIntegration

    override val isEnabled: Boolean
        get() = integration?.enabled.orFalse()

    override fun searchProductsWithAutoComplete(
        searchTerm: String,
        displaySoldOut: Boolean,
        success: (List<Storefront.Product>, displayAutoComplete: Boolean?) -> Unit,
        error: (Throwable) -> Unit
    ): CancellableRequest? {
        return super.searchProductsWithAutoComplete(searchTerm, displaySoldOut, success, error)
    }

    override fun searchProducts(
        searchTerm: String,
        displaySoldOut: Boolean,
        nextPage: Boolean,
        success: (List<Storefront.Product>, shouldDelayFilterUpdate: Boolean?) -> Unit,
        error: (Throwable) -> Unit
    ): CancellableRequest? {
        // Built before the search starts, so a subclass can read or clear latestPageResults to
        // decide the page.
        val query = buildQuery(searchTerm, nextPage)

        // Declared before it is assigned so that the success lambda can reach the strategy it
        // belongs to.
        var cancellableRequest: CancellableRequestStrategy? = null

        // On success, the inner request is replaced by the Shopify lookup, so a cancel after the
        // hits arrive targets that query. Hits without a productId are dropped, and the callback
        // always reports false for shouldDelayFilterUpdate.
        cancellableRequest = CancellableRequestStrategy(
            CancellableAlgoliaRequestAdapter(
                searchIndex?.searchAsync(
                    query,
                    AlgoliaSearchResults::class.java,
                    success = { results: AlgoliaSearchResults ->
                        latestPageResults = results
                        cancellableRequest?.cancellableRequest = CancellableQueryGraphCallAdapter(
                            ShopifyProductsDataSource.findProductsById(
                                results.hits.orEmpty().mapNotNull { it.productId?.asFullProductId },
                                { products -> success(products, false) },
                                { error(it) }
                            )
                        )
                    },
                    error = error
                )
            )
        )

        return cancellableRequest
    }

    /**
     * Must return the query for one page, deciding which page from nextPage and latestPageResults.
     */
    abstract fun buildQuery(searchTerm: String, nextPage: Boolean): Query
}

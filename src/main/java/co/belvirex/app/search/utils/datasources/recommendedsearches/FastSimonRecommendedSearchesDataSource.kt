/*
 * Supplies trending searches from an instant-search HTTP service configured by the first enabled
 * InstantSearchIntegration in the app settings. The companion re-reads the settings on every
 * property access, while the Retrofit service is created once, on first use. Popular searches are
 * not supported and always come back empty. Failures are logged and turned into an empty list.
 */
package co.belvirex.app.search.utils.datasources.recommendedsearches

import co.belvirex.app.models.settings.integrations.search.InstantSearchIntegration
import co.belvirex.app.search.utils.services.InstantSearchService
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG
import co.belvirex.app.utils.extensions.orFalse
import com.google.gson.Gson

/**
 * The defaults use the shared RetrofitHelper and Logger. Passing other instances replaces client
 * creation and error logging.
 */
internal class FastSimonRecommendedSearchesDataSource(
    private val retrofitHelper: RetrofitHelper = RetrofitHelper,
    private val logger: LogInterface = Logger
) : RecommendedSearchesDataSourceInterface {

    /**
     * Built lazily with the baseUrl read at first use. Later changes to the configured base URL do
     * not reach this client.
     */
    private val instantSearchService by lazy {
        retrofitHelper.createClient(baseUrl, null, "X-Authorization").create(
            InstantSearchService::class.java
        )
    }

    override fun isEnabled(): Boolean = Companion.isEnabled

    override suspend fun fetchPopularSearches(searchTerm: String): List<String> {
        return emptyList()
    }

    override suspend fun fetchTrendingSearches(): List<String> {
        return try {
            // The integration's key is sent as uuid. Missing settings become empty strings rather
            // than nulls.
            instantSearchService.getTrendingSearches(
                storeId = storeId, uuid = uuid, responseType = "json"
            ).searches
        } catch (e: Exception) {
            logger.logError(TAG, e.message, e)
            emptyList()
        }
    }

    companion object {
        private val instantSearchIntegration: InstantSearchIntegration?
            get() = BelvirexConfiguration.app?.settings?.getIntegrations(Gson())
                ?.firstOrNull { it is InstantSearchIntegration && it.enabled } as? InstantSearchIntegration

        /**
         * False when no enabled integration is configured.
         */
        val isEnabled get() = instantSearchIntegration?.enabled.orFalse()

        val baseUrl get() = instantSearchIntegration?.baseUrl.orEmpty()

        val storeId get() = instantSearchIntegration?.storeId.orEmpty()

        val uuid get() = instantSearchIntegration?.key.orEmpty()
    }
}

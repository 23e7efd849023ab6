/*
 * Supplies the Algolia query for the base search source. Each query asks for eight hits per page,
 * turns on click analytics, applies a stock and in-app publishing filter, and follows the last
 * stored page for paging.
 */
package co.belvirex.app.search.utils.datasources.search.algolia

import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.setClickAnalytics

import com.algolia.search.saas.Query
import com.google.gson.Gson

class CultureKingsAlgoliaSearchDataSource : BaseAlgoliaSearchDataSource() {

    companion object {
        val isEnabled: Boolean
            get() = (BelvirexConfiguration.app?.settings?.getIntegrations(Gson())?.find {
                it is AlgoliaIntegration && it.enabled
            } as? AlgoliaIntegration)?.enabled.orFalse()
    }

    override fun buildQuery(searchTerm: String, nextPage: Boolean): Query {
        return Query(searchTerm).apply {
            setHitsPerPage(this@CultureKingsAlgoliaSearchDataSource.hitsPerPage)
            setClickAnalytics(true)

            // Applying index filters
            setFilters("(inStock:true OR isForcedSoldOut:1 OR isStayInCollection:1) AND isPublishedInApp:true")

            // Only a follow-up request that has stored results moves forward: a stored page of 2
            // asks for page 3. A new search clears the stored results, so no page is set on its
            // query.
            if (nextPage && latestPageResults != null) {
                setPage((latestPageResults?.page ?: 0) + 1)
            } else {
                latestPageResults = null
            }
        }
    }
}

/*
 * Chooses one filter backend and sends filter category and collection product requests to it,
 * handing back the cancellable requests it returns. init must run before any other member, because
 * the chosen source is held in a lateinit field. After that, every call and the paging flag go to
 * that same source until init runs again. A nested provider hands out this singleton through the
 * repository interface.
 */
package co.belvirex.app.search.utils.repositories.filter

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.search.utils.datasources.filter.SpotFilterDataSourceImpl
import co.belvirex.app.search.utils.datasources.filter.algolia.CultureKingsAlgoliaFilterDataSource
import co.belvirex.app.search.utils.datasources.filter.algolia.DefaultAlgoliaFilterDataSource
import co.belvirex.app.search.utils.datasources.filter.algolia.FashionNovaAlgoliaFilterDataSource
import co.belvirex.app.search.utils.datasources.filter.algolia.UrbanPlanetAlgoliaFilterDataSource
import co.belvirex.app.search.utils.datasources.filter.instantsearch.InstantSearchFilterDataSource
import co.belvirex.app.search.utils.datasources.filter.shopify.ChubbiesShopifyFilterDataSource
import co.belvirex.app.search.utils.datasources.filter.shopify.ShopifyFilterDataSource
import co.belvirex.app.utils.dataSources.filter.FilterDataSourceInterface
import co.belvirex.app.utils.repositories.filter.FilterRepositoryInterface
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import co.belvirex.utilities.annotations.DoNotRename
import com.shopify.buy3.Storefront

@DoNotRename
object FilterRepository : FilterRepositoryInterface {

    /**
     * Set only by init; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var dataSource: FilterDataSourceInterface

    /**
     * Read from the selected source on each access rather than stored here.
     */
    override val canFetchMoreProducts: Boolean
        get() = dataSource.canFetchMoreProducts

    fun init() {
        dataSource = getEnabledDataSource()
    }

    override fun getFilterCategories(
        collection: Storefront.Collection,
        success: ((categories: List<FilterCategory>) -> Unit)?,
        error: (error: Throwable) -> Unit
    ): CancellableRequest {
        return dataSource.fetchFilterCategories(collection, success, error)
    }

    /**
     * Paging is left to the data source; this method only forwards fetchNextPage and the
     * callbacks.
     */
    override fun getCollectionProducts(
        filterQuery: FilterQuery,
        fetchNextPage: Boolean,
        success: (products: List<Storefront.Product>) -> Unit,
        error: (error: Throwable) -> Unit
    ): CancellableRequest {
        return dataSource.fetchCollectionProducts(filterQuery, fetchNextPage, success, error)
    }

    @DoNotRename
    object FilterRepositoryProvider : FilterRepositoryInterface.FilterRepositoryProvider {
        override fun getFilterRepository(): FilterRepositoryInterface {
            return FilterRepository
        }
    }

    /**
     * Checks the sources in a fixed priority order, takes the first whose isEnabled is true, and
     * falls back to the plain Shopify source when none is. For example, if a store-specific
     * Algolia source and the default Algolia source are both enabled, the store-specific one wins
     * because it is tested earlier. Two branches build new instances instead of returning shared
     * objects, and the Spot branch builds one instance for the check and another to return.
     */
    fun getEnabledDataSource(): FilterDataSourceInterface {
        return when {
            FashionNovaAlgoliaFilterDataSource.isEnabled() -> FashionNovaAlgoliaFilterDataSource
            UrbanPlanetAlgoliaFilterDataSource.isEnabled() -> UrbanPlanetAlgoliaFilterDataSource
            CultureKingsAlgoliaFilterDataSource.isEnabled() -> CultureKingsAlgoliaFilterDataSource()
            DefaultAlgoliaFilterDataSource.isEnabled() -> DefaultAlgoliaFilterDataSource
            InstantSearchFilterDataSource.isEnabled() -> InstantSearchFilterDataSource
            ChubbiesShopifyFilterDataSource.isEnabled() -> ChubbiesShopifyFilterDataSource
            SpotFilterDataSourceImpl().isEnabled() -> SpotFilterDataSourceImpl()
            else -> ShopifyFilterDataSource
        }
    }
}

package co.belvirex.app.utils.repositories.search

import androidx.lifecycle.LiveData
import co.belvirex.utilities.enums.SearchType
import com.belvirex.tracker.events.ProductViewSource
import com.shopify.buy3.Storefront

interface SearchRepositoryInterface {
    /** Everything listed for the current query, with its source; null while a new query starts. */
    val productsLiveData: LiveData<Pair<List<Storefront.Product>, ProductViewSource>?>
    val isLoadingLiveData: LiveData<Boolean>

    fun init()
    fun clearSearch()

    /** The page fetched; throws when the search fails or a next page is asked for and there is none. */
    suspend fun searchProducts(searchTerm: String, searchType: SearchType, source: ProductViewSource): List<Storefront.Product>
}

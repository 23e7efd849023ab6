/*
 * Drives a product search screen: typed text, the keyboard search button and barcode scans all go
 * to searchProducts, which asks the search repository for a page of products and logs the shown
 * products to analytics. Results do not come back from that call to the UI. They reach it through
 * the repository's productsLiveData, which setupLiveData maps into ProductSearchItem rows with the
 * query highlighted in each title. Four private fields are shared across calls:
 * currentSearchQuery, isSearchingBarcode, scannedBarcode and isLoadingNextPage. They decide what a
 * next-page load searches for and whether one may start. Separately, the recommendations list
 * shows trending searches for a blank query and popular searches for any other query.
 */
package co.belvirex.app.search.modules.search

import android.text.Spanned
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.search.utils.datasources.barcodeScanner.BarcodeScannerDataSource
import co.belvirex.app.search.utils.datasources.barcodeScanner.BarcodeScannerDataSourceInterface
import co.belvirex.app.search.utils.enums.SearchRecommendationType
import co.belvirex.app.search.utils.pokos.ProductSearchItem
import co.belvirex.app.search.utils.repositories.photosearch.PhotoSearchRepository
import co.belvirex.app.search.utils.repositories.photosearch.PhotoSearchRepositoryInterface
import co.belvirex.app.search.utils.repositories.recommendedsearches.RecommendedSearchesRepository
import co.belvirex.app.search.utils.repositories.recommendedsearches.RecommendedSearchesRepositoryInterface
import co.belvirex.app.search.utils.repositories.search.SearchRepository
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.extensions.fromHtml
import co.belvirex.app.utils.extensions.shopify.getFormattedTitle
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.RawIdHelperInterface
import co.belvirex.app.utils.repositories.search.SearchRepositoryInterface
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.enums.SearchType
import co.belvirex.utilities.extensions.isNotNull
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.ProductViewSource
import kotlinx.coroutines.launch

/**
 * Each dependency defaults to a shared object or a new analytics instance, so callers can pass
 * other implementations.
 */
class SearchViewModel(
    private val searchRepository: SearchRepositoryInterface = SearchRepository,
    private val logger: LogInterface = Logger,
    private val recommendedSearchesRepository: RecommendedSearchesRepositoryInterface = RecommendedSearchesRepository,
    barcodeScannerDataSource: BarcodeScannerDataSourceInterface = BarcodeScannerDataSource,
    photoSearchRepository: PhotoSearchRepositoryInterface = PhotoSearchRepository,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val analyticsHelper: AnalyticsInterface = AnalyticsHelper.newInstance()
) : ViewModel() {
    /**
     * Makes onEndOfListReached start at most one next-page load at a time. searchProducts clears
     * it after any search returns or throws, not only after next-page loads.
     */
    private var isLoadingNextPage = false
    /**
     * When true, next-page loads reuse scannedBarcode and the barcode view source instead of the
     * typed query. Only barcodeCaptured sets it; typing, the keyboard search and clearing reset
     * it.
     */
    private var isSearchingBarcode = false

    /**
     * Its only source is the repository's productsLiveData. searchProducts also reads its current
     * value back to count the rows already listed.
     */
    val productsLiveData = MediatorLiveData<List<ProductSearchItem>>()
    val progressLiveData: LiveData<Boolean> = searchRepository.isLoadingLiveData
    val showBarcodeScannerLiveData = MutableLiveData<Boolean>()
    val showSearchRecommendationsLiveData = MutableLiveData<Boolean>()
    val searchRecommendationsTypeLiveData = MutableLiveData<SearchRecommendationType>()
    val searchRecommendationsLiveData = MutableLiveData<List<String>>()

    val showPhotoSearchLiveData = MutableLiveData<Boolean>()

    private var scannedBarcode = ""

    /**
     * Last typed query. The keyboard search, next-page loads and title highlighting all read it,
     * including when the results came from a barcode.
     */
    private var currentSearchQuery = ""

    /**
     * setupLiveData runs before searchRepository.init(), so the mediator is already subscribed
     * when the repository starts. The flags are posted, so observers get them on the main thread
     * later.
     */
    init {
        setupLiveData()
        setupSearchRecommendations()
        showBarcodeScannerLiveData.postValue(barcodeScannerDataSource.isEnabled())
        showPhotoSearchLiveData.postValue(photoSearchRepository.isEnabled)

        searchRepository.init()
    }

    /**
     * Drops the repository's search state when the ViewModel goes away.
     */
    override fun onCleared() {
        searchRepository.clearSearch()
        super.onCleared()
    }

    /**
     * Every text change leaves barcode mode, refreshes the recommendations for the new text and
     * runs an autocomplete search.
     */
    fun onSearchChange(productQuery: String) {
        currentSearchQuery = productQuery
        isSearchingBarcode = false

        setRecommendedSearchType(productQuery)
        searchProducts(productQuery, SearchType.NEW_AUTO_COMPLETE_SEARCH, ProductViewSource.search_text)
    }

    /**
     * Uses the stored query because this callback receives no text.
     */
    fun onKeyboardSearchButtonClicked() {
        isSearchingBarcode = false
        searchProducts(currentSearchQuery, SearchType.NEW_FULL_SEARCH, ProductViewSource.search_text)
    }

    /**
     * The code is saved so that later pages continue the barcode search rather than the typed
     * text.
     */
    fun barcodeCaptured(scannedCode: String) {
        isSearchingBarcode = true
        scannedBarcode = scannedCode
        searchProducts(scannedCode, SearchType.NEW_FULL_SEARCH, ProductViewSource.search_barcode)
    }

    /** The search field was cleared: the query and the results go, the trending searches return. */
    fun searchCleared() {
        currentSearchQuery = ""
        isSearchingBarcode = false
        setRecommendedSearchType("")
        searchRepository.clearSearch()
    }

    fun onEndOfListReached() {
        if (!isLoadingNextPage) {
            isLoadingNextPage = true
            loadMore(currentSearchQuery)
        }
    }

    private fun setupLiveData() {
        // A null value from the repository posts null. Otherwise each product is mapped using
        // currentSearchQuery as it stands when the repository emits.
        productsLiveData.addSource(searchRepository.productsLiveData) { productsAndSource ->
            productsLiveData.postValue(productsAndSource?.let { productsToProductSearchItems(it) })
        }
    }

    /**
     * If recommendations are disabled, the show flag is never posted and the type and list stay
     * empty.
     */
    private fun setupSearchRecommendations() {
        if (recommendedSearchesRepository.isEnabled()) {
            showSearchRecommendationsLiveData.postValue(true)
            setRecommendedSearchType("")
        }
    }

    /**
     * A whitespace-only query such as "  " counts as blank and gets TRENDING. The type is posted
     * before the list is fetched, so the two can briefly disagree.
     */
    private fun setRecommendedSearchType(productQuery: String) {
        viewModelScope.launch {
            if (productQuery.isNotBlank()) {
                searchRecommendationsTypeLiveData.postValue(SearchRecommendationType.POPULAR)
                searchRecommendationsLiveData.postValue(
                    recommendedSearchesRepository.fetchPopularSearches(
                        productQuery
                    )
                )

            } else {
                searchRecommendationsTypeLiveData.postValue(SearchRecommendationType.TRENDING)
                searchRecommendationsLiveData.postValue(
                    recommendedSearchesRepository.fetchTrendingSearches()
                )
            }
        }
    }

    private fun loadMore(productQuery: String) {
        // In barcode mode the argument is ignored in favour of scannedBarcode.
        val searchString = if (isSearchingBarcode) scannedBarcode else productQuery
        val source = if (isSearchingBarcode)
            ProductViewSource.search_barcode else
            ProductViewSource.search_text
        searchProducts(
            searchString,
            SearchType.NEXT_PAGE,
            source
        )
    }

    private fun searchProducts(productQuery: String, searchType: SearchType, source: ProductViewSource) {
        // Runs in viewModelScope, so the search and its logging are dropped if the ViewModel is
        // cleared first.
        viewModelScope.launch {
            try {
                val searchResultProducts = searchRepository.searchProducts(
                    productQuery,
                    searchType,
                    source
                )

                // Cleared once the repository has answered, so the next end-of-list event can
                // request another page.
                isLoadingNextPage = false

                // For a next page, items already listed are joined with it so analytics gets the
                // count and ids of everything shown. A new search, or nothing posted yet, adds none.
                val previousSearchResultProducts: List<Storefront.Product> =
                    productsLiveData.value?.takeIf { searchType == SearchType.NEXT_PAGE }?.map {
                        it.product
                    } ?: listOf()

                val shownProducts = previousSearchResultProducts + searchResultProducts

                // For example, 20 rows already listed plus a next page of 10 logs a count of 30
                // with 30 raw ids.
                analyticsHelper.logProductSearch(
                    productQuery,
                    shownProducts.size,
                    shownProducts.map {
                        rawIdHelper.rawId(it)
                    }
                )

                // Load the next page when a search returns no results.
                if (searchResultProducts.isNotNull() && searchResultProducts.isEmpty()) {
                    // Although currentSearchQuery is passed, loadMore searches scannedBarcode
                    // instead while barcode mode is on.
                    loadMore(currentSearchQuery)
                }
            } catch (exception: Exception) {
                // Cleared here as well, so a failed page does not block later end-of-list loads.
                // The error is only logged and no state is posted to the UI.
                isLoadingNextPage = false
                logger.logError(with(Logger) { this@SearchViewModel.TAG }, exception.message, exception)
            }
        }
    }

    private fun productsToProductSearchItems(
        productsAndSource: Pair<List<Storefront.Product>, ProductViewSource>
    ): List<ProductSearchItem> =
        productsAndSource.first.map {
            // Every row carries the view source that the repository paired with the whole list.
            ProductSearchItem(
                product = it,
                titleWithSearchTermHighlighted = highlightSearchQuery(
                    productTitle = it.getFormattedTitle(),
                    searchQuery = currentSearchQuery
                ),
                source = productsAndSource.second
            )
        }

    /**
     * Both branches HTML-encode the title, so only the added tags act as markup.
     */
    private fun highlightSearchQuery(productTitle: String, searchQuery: String): Spanned {
        val highlightedTitle = if (searchQuery.isNotBlank()) {
            // The query is escaped so characters like "." or "+" match literally, and the title's
            // "<", ">" and "&" are HTML-encoded so they show as text. match.value keeps the title's
            // own casing: title "Blue Shirt" with query "shirt" becomes "Blue <b><i>Shirt</i></b>".
            productTitle.replace(
                Regex("(${Regex.escape(searchQuery)})|[<>&]", RegexOption.IGNORE_CASE)
            ) { match ->
                val text = TextUtils.htmlEncode(match.value)
                // Group 1 is set only for a query match; a lone "<", ">" or "&" is just encoded.
                // Title "A&B" with query "b" becomes "A&amp;<b><i>B</i></b>".
                if (match.groups[1] != null) "<b><i>$text</i></b>" else text
            }
        } else {
            // With a blank query nothing is highlighted and the title is only encoded.
            TextUtils.htmlEncode(productTitle)
        }
        // The fromHtml extension turns the marked-up string into the returned Spanned.
        return highlightedTitle.fromHtml()
    }
}

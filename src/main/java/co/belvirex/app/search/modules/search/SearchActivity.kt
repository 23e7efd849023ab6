/*
 * Product search screen that sends search bar input, end-of-list scrolling and scanned barcodes to
 * SearchViewModel, and draws that view model's LiveData streams into the bound layout. The streams
 * carry the result list, a loading flag, search recommendations, and whether the barcode and photo
 * entry points are visible. Tapping a product logs analytics and opens its details for a result. A
 * later successful result with request code 42 opens the cart. In onCreate, the binding and
 * adapter must exist before setupView and registerObservers, because both read them.
 */
package co.belvirex.app.search.modules.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.search.R
import co.belvirex.app.search.databinding.ActivitySearchBinding
import co.belvirex.app.search.modules.barcodeScanner.BarcodeScannerActivity
import co.belvirex.app.search.modules.photosearch.PhotoSearchActivity
import co.belvirex.app.search.utils.adapters.ProductSearchAdapter
import co.belvirex.app.search.utils.listeners.SearchRecommendationListener
import co.belvirex.app.search.utils.pokos.ProductSearchItem
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.extensions.capitalizeWords
import co.belvirex.app.utils.extensions.endOfListReachedListener
import co.belvirex.app.utils.extensions.getViewModel
import co.belvirex.app.utils.extensions.hideKeyboard
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupToolbar
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.navigation.CartNavigator
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.isVisible
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.visible
import co.belvirex.utilities.constants.Parameters
import com.bumptech.glide.Glide
import co.belvirex.app.R as BaseR

class SearchActivity : BaseToolbarActivity(),
    ItemsClickListener,
    SearchRecommendationListener {

    /**
     * Created lazily on first access, which happens during onCreate when setupEditText and
     * setupRecyclerViewScrollBottomTrigger pass its method references.
     */
    private val viewModel: SearchViewModel by lazy { getViewModel() }

    // Private properties
    private lateinit var binding: ActivitySearchBinding
    /**
     * Nullable, but assigned in onCreate before setupView attaches it to the RecyclerView; later
     * uses go through safe calls.
     */
    private var adapter: ProductSearchAdapter? = null

    // Lifecycle functions
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before setupView and registerObservers, which all read the lateinit binding and
        // would throw if it were not yet assigned.
        binding = ActivitySearchBinding.inflate(layoutInflater)

        // Passing this as the click listener routes product taps from the list to
        // onProductClicked.
        adapter = ProductSearchAdapter(Glide.with(this), this)

        setContentView(binding.root)
        setupView()
        setupRecyclerViewScrollBottomTrigger()
        // Runs after setupView, so searchRecommendationsView has already had init called when
        // these observers start setting its properties.
        registerObservers()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are dropped for both request codes before the switch.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            42 -> {
                // Product details were opened with this request code
                CartNavigator.openCart(this)
            }
            // This code has to match the one passed in startBarcodeScanner. A result without a
            // scanned code string extra is ignored.
            1056 -> {
                data?.getStringExtra(Parameters.SCANNED_CODE)?.let { code ->
                    viewModel.barcodeCaptured(code)
                }
            }
        }
    }

    override fun onHomeClicked() {
        // Finishes through any pending activity transition rather than closing abruptly.
        supportFinishAfterTransition()
    }

    // Private functions
    private fun registerObservers() {
        setupObserver(
            viewModel.productsLiveData to ::setupProductsData
        )
        setupObserver(
            viewModel.progressLiveData to ::onProgressChange
        )
        setupObserver(
            viewModel.showBarcodeScannerLiveData to ::showBarcodeScanner
        )
        // These three bind property setters directly, so each emitted value is written straight
        // into the recommendations view with no extra handling here.
        setupObserver(
            viewModel.showSearchRecommendationsLiveData to binding.searchRecommendationsView::isVisible::set
        )
        setupObserver(
            viewModel.searchRecommendationsTypeLiveData to binding.searchRecommendationsView::recommendationType::set
        )
        setupObserver(
            viewModel.searchRecommendationsLiveData to binding.searchRecommendationsView::searchTerms::set
        )
        setupObserver(
            viewModel.showPhotoSearchLiveData to ::showPhotoSearch
        )
    }

    private fun setupView() {
        setupToolbar(binding.toolbar, resources.getString(BaseR.string.search_products).capitalizeWords())
        binding.cartIconView.setSafeOnClickListener {
            CartNavigator.openCart(this)
        }
        binding.searchProductsRecyclerView.adapter = adapter
        binding.barcodeScannerLayout.setSafeOnClickListener {
            startBarcodeScanner()
        }
        binding.photoSearchLayout.setSafeOnClickListener {
            openPhotoSearch()
        }
        binding.searchRecommendationsView.init(this@SearchActivity)
        // The empty state starts hidden; only an empty product list from the view model shows it.
        binding.searchEmptyStateView.gone()
        setupEditText()
    }

    private fun setupEditText() {
        binding.searchBar.setup(
            onSearchPressed = viewModel::onSearchChange,
            onDonePressed = viewModel::onKeyboardSearchButtonClicked,
            onInputCleared = viewModel::searchCleared
        )
    }

    /**
     * The safe cast means that if the list has no LinearLayoutManager, no end-of-list listener is
     * attached and scrolling never calls onEndOfListReached.
     */
    private fun setupRecyclerViewScrollBottomTrigger() {
        (binding.searchProductsRecyclerView.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
            binding.searchProductsRecyclerView.endOfListReachedListener(
                layoutManager,
                viewModel::onEndOfListReached
            )
        }
    }

    private fun startBarcodeScanner() {
        // Request code 1056 pairs with the branch in onActivityResult that passes the scanned code
        // to the view model.
        startActivityForResult(
            Intent(this@SearchActivity, BarcodeScannerActivity::class.java),
            1056
        )
        overridePendingTransition(
            R.anim.slide_in_from_right,
            R.anim.slide_out_from_right
        )
    }

    private fun openPhotoSearch() {
        // Started without a result, so nothing from photo search comes back through
        // onActivityResult.
        startActivity(Intent(baseContext, PhotoSearchActivity::class.java))
    }

    // Observable functions
    private fun onProgressChange(isLoading: Boolean) {
        binding.progressIndicator.setVisible(isLoading)
    }

    private fun setupProductsData(products: List<ProductSearchItem>) {
        // A non-empty list swaps the empty state for the list and clears the recycled view pool,
        // discarding cached item views before the new items go to the adapter. An empty list only
        // toggles visibility, so the adapter keeps its previous items while hidden.
        if (products.isNotEmpty()) {
            binding.searchEmptyStateView.gone()
            binding.searchProductsRecyclerView.visible()
            binding.searchProductsRecyclerView.recycledViewPool.clear()
            adapter?.setProducts(products)
        } else {
            binding.searchProductsRecyclerView.gone()
            binding.searchEmptyStateView.visible()
        }
    }

    private fun showBarcodeScanner(showBarcode: Boolean?) {
        // The value is nullable; null hides the layout, the same as false.
        binding.barcodeScannerLayout.setVisible(showBarcode == true)
    }

    private fun showPhotoSearch(isVisible: Boolean?) {
        binding.photoSearchLayout.setVisible(isVisible == true)
    }

    // View Listeners
    override fun onProductClicked(productWithIntentParams: ProductWithIntentParams) {
        // The keyboard is closed before analytics are logged and the details screen opens.
        hideKeyboard()
        AnalyticsHelper
            .newInstance()
            .logProductSelectedAfterSearch(
                productWithIntentParams.product,
                productWithIntentParams.searchTypeFromProductSource,
            )
        // Request code 42 is the one onActivityResult checks, so returning RESULT_OK from details
        // opens the cart.
        ProductDetailsNavigator.openProductDetailsForResult(
            this@SearchActivity,
            productWithIntentParams.source,
            42,
            productWithIntentParams.product,
            collectionId = productWithIntentParams.collectionId,
            collectionTitle = productWithIntentParams.collectionTitle,
            isPlusSize = productWithIntentParams.isPlusSize,
        )
    }

    override fun onSearchRecommendationClicked(recommendation: String) {
        // Only fills the search bar with the tapped term; this method makes no view model call of
        // its own.
        binding.searchBar.setText(recommendation)
    }
}

/*
 * Loads a dashboard tab's blocks once through the mapper, which maps them for a multi-block name
 * and then syncs them into blocksStateLiveData. Clicks on a UGC product or a settings block
 * resolve a product id, fetch that product and emit it once with its view source through
 * showProductLiveEvent. A loading indicator wraps each fetch.
 */
package co.belvirex.app.main.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import co.belvirex.app.main.utils.helpers.DashboardBlocksViewMapper
import co.belvirex.app.main.utils.pokos.DashboardBlocksState
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.models.ugc.UGCProduct
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.RawIdHelperInterface
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG

import com.belvirex.tracker.events.ProductViewSource

import kotlinx.coroutines.launch

class DashboardTabViewModel(
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val dashboardBlocksViewMapper: DashboardBlocksViewMapper = DashboardBlocksViewMapper()
) : BaseViewModel() {

    private var multiBlockName: String? = null
    var blocksStateLiveData: MutableLiveData<DashboardBlocksState> = MutableLiveData()
    /**
     * Emits each fetched product together with the ProductViewSource that led to it.
     */
    val showProductLiveEvent = SingleLiveEvent<ProductWithIntentParams>()

    override fun onCleared() {
        super.onCleared()
        // Cancels the mapper's pending requests so they cannot keep running into LiveData after
        // this ViewModel is cleared.
        dashboardBlocksViewMapper.cancelAsyncRequests()
    }

    fun init(multiBlockName: String?) {
        this.multiBlockName = multiBlockName
        // A surviving ViewModel keeps its blocks state, so mapping and sync run only once; only
        // the stored name is updated on later calls.
        if (blocksStateLiveData.value != null) return
        viewModelScope.launch {
            // Mapping finishes before sync starts; beginSync gets a mutable copy of the mapped
            // views plus the LiveData to fill.
            val blockViews = dashboardBlocksViewMapper.map(multiBlockName)
            dashboardBlocksViewMapper.beginSync(blockViews.toMutableList(), blocksStateLiveData)
        }
    }

    fun onProductClicked(product: UGCProduct) {
        // Products without a productId are ignored; this path always reports the four-sixty block
        // source.
        product.productId?.also {
            fetchAndShowProduct(it, ProductViewSource.dashboard_four_sixty_block)
        }
    }

    fun onBlockWithProductClicked(block: SettingsBlock, source: ProductViewSource) {
        // Only the block's first product is opened; an empty productIds list does nothing.
        block.productIds.firstOrNull()?.also {
            fetchAndShowProduct(it, source)
        }
    }

    /**
     * Shows loading, looks the product up after converting the raw id with rawIdHelper, and posts
     * it; any Exception is logged and no event is posted.
     */
    private fun fetchAndShowProduct(productId: String, source: ProductViewSource) {
        viewModelScope.launch {
            try {
                showLoading()
                val product = ShopifyProductsDataSource.findProductById(rawIdHelper.toProductId(productId))
                showProductLiveEvent.postValue(ProductWithIntentParams(product, source))
                hideLoading()
            } catch (e: Exception) {
                Logger.logError(this@DashboardTabViewModel.TAG, "Error fetching product", e)
                // Hiding here as well means a failed lookup does not leave the loading indicator
                // shown.
                hideLoading()
            }
        }
    }

}

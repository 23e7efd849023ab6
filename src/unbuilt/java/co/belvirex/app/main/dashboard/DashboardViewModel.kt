/*
 * Holds the dashboard's state: the configured multi-block list, two values derived from it for the
 * tab bar, and one-shot events for the abandoned checkout and abandoned cart dialogs. Both mapped
 * LiveData read multiBlocksLiveData, so the lazy list is created while the ViewModel is
 * constructed. Construction also runs the abandoned check, where checkout takes priority over
 * cart. A dialog click then posts a follow-up event that the screen uses to open checkout or the
 * cart.
 */
package co.belvirex.app.main.dashboard

import android.content.res.Configuration

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import co.belvirex.app.main.R
import co.belvirex.app.main.utils.extensions.imageStringToRes
import co.belvirex.app.main.utils.pokos.TabWithIcon
import co.belvirex.app.models.settings.MultiBlock
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.AbandonedDialogData
import co.belvirex.app.utils.repositories.abandoned.cart.AbandonedCartRepository
import co.belvirex.app.utils.repositories.abandoned.cart.AbandonedCartRepositoryInterface
import co.belvirex.app.utils.repositories.abandoned.checkout.AbandonedCheckoutRepository
import co.belvirex.app.utils.repositories.abandoned.checkout.AbandonedCheckoutRepositoryInterface
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepositoryInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG

import kotlinx.coroutines.launch

class DashboardViewModel(
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val abandonedCheckoutRepository: AbandonedCheckoutRepositoryInterface = AbandonedCheckoutRepository,
    private val abandonedCartRepository: AbandonedCartRepositoryInterface = AbandonedCartRepository,
    private val shopifyStoreRepository: ShopifyStoreRepositoryInterface = ShopifyStoreRepository
) : ViewModel() {

    /**
     * Raw Configuration.screenLayout bits. They are read only when the scroll-mode map runs, so
     * setting this later does not recompute it. While null, scroll mode is false.
     */
    var screenLayout: Int? = null

    /**
     * Stays null until an abandoned-checkout fetch succeeds.
     */
    private var paymentType: PaymentType? = null

    val multiBlocksLiveData: MutableLiveData<List<MultiBlock>> by lazy {
        MutableLiveData<List<MultiBlock>>().also { liveData ->
            liveData.postValue(belvirexConfiguration.multiBlocks)
        }
    }

    /**
     * True only with more than TAB_NUMBER_LIMIT blocks, at least one name over 7 characters, and a
     * non-tablet screen. For example, five blocks including "Collections" (11 characters) give
     * true on a normal phone and false on a large screen.
     */
    val isScrollableModeLiveEvent = Transformations.map(multiBlocksLiveData) { multiBlocks ->
        var hasLongName = false
        multiBlocks.forEach { multiBlock ->
            if (multiBlock.name.length > 7) {
                hasLongName = true
            }
        }
        screenLayout?.let { layout ->
            multiBlocks.size > TAB_NUMBER_LIMIT && hasLongName && !isTablet(layout)
        } ?: false
    }

    /**
     * Emits null unless isKirill is set, so observers must handle null. Each tab gets an empty
     * label and its block's icon, or a fallback drawable chosen by block name.
     */
    val setupTabsWithIconLiveEvent = Transformations.map(multiBlocksLiveData) { blocks ->
        if (shopifyStoreRepository.isKirill) {
            blocks.map { block ->
                TabWithIcon(
                    block.icon?.imageStringToRes() ?: when (block.name) {
                        "Collections" -> R.drawable.menu_icon_browse
                        else -> R.drawable.menu_icon_about
                    },
                    ""
                )
            }
        } else {
            null
        }
    }

    val showAbandonedCheckoutLiveEvent = SingleLiveEvent<AbandonedDialogData>()
    val showAbandonedCartLiveEvent = SingleLiveEvent<AbandonedDialogData>()

    val showCheckoutLiveEvent: SingleLiveEvent<PaymentType> = SingleLiveEvent()
    val showCartLiveEvent: SingleLiveEvent<Unit> = SingleLiveEvent()

    init {
        checkAbandonedAlert()
    }

    /**
     * Falls back to web checkout when no fetched payment type was stored.
     */
    fun abandonedCheckoutClicked() {
        showCheckoutLiveEvent.postValue(paymentType ?: PaymentType.WEB_CHECKOUT)
    }

    fun abandonedCartClicked() {
        showCartLiveEvent.call()
    }

    private fun checkAbandonedAlert() {
        // The cart check runs only when abandoned checkout is disabled, so at most one dialog is
        // posted.
        if (abandonedCheckoutRepository.isEnabled) {
            viewModelScope.launch {
                val (imageUrls, type) = try {

                    abandonedCheckoutRepository.fetchAbandonedCheckout()
                } catch (e: Exception) {

                    Logger.logError(this@DashboardViewModel.TAG, "Error fetching abandoned checkout", e)
                    // A failed fetch is logged and shows no dialog, and paymentType keeps its
                    // previous value.
                    return@launch
                }
                // Stored before the dialog is posted, so a click on it reads the fetched type.
                this@DashboardViewModel.paymentType = type
                AbandonedDialogData(R.string.title_recover_your_cart, R.string.message_recover_your_cart, imageUrls)
                    .also {
                        showAbandonedCheckoutLiveEvent.postValue(it)
                    }
            }
        } else if (abandonedCartRepository.isEnabled && abandonedCartRepository.shouldShowAbandonedDialog()) {
            // postValue is used because the thread this callback runs on is not known here.
            abandonedCartRepository.checkAbandonedCart { imageUrls ->
                AbandonedDialogData(R.string.title_cart_is_waiting, R.string.message_cart_is_waiting, imageUrls)
                    .also {
                        showAbandonedCartLiveEvent.postValue(it)
                    }
            }
        }
    }

    private fun isTablet(screenLayout: Int): Boolean {
        // Keeps only the size bits. LARGE and XLARGE count as tablet, while SMALL and NORMAL do
        // not.
        val screenSize: Int = screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

}

/**
 * Tab count that must be exceeded before scroll mode can apply.
 */
private const val TAB_NUMBER_LIMIT = 4

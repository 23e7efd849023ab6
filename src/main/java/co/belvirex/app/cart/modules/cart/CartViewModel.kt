/*
 * Keeps the cart screen's LiveData in step with CartRepository, which owns the lines and the
 * checkout. Every change to the lines ends in onCartChanged. That method re-checks the free gift
 * and republishes the lines, count and a locally summed subtotal. It then asks the repository to
 * refresh the checkout, whose answer overwrites the totals through showTotals. Checkout, discount
 * and gift card calls share loadingLiveData, which their callbacks clear. A throttled checkout
 * only raises isCheckoutBeingThrottledLiveData. checkoutThrottleObserver, fed that flag, schedules
 * one delayed retry at a time in throttlePoll.
 */
package co.belvirex.app.cart.modules.cart

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.cart.R
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepository.CheckoutThrottledException
import co.belvirex.app.utils.repositories.favorites.FavoritesRepository
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.sealeds.CheckoutLoadingState
import co.belvirex.datamodel.models.pokos.AddToWishlistParameter
import com.shopify.buy3.Storefront
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.math.BigDecimal

/**
 * The cart's state for CartFragment, scoped to the hosting activity.
 */
class CartViewModel : ViewModel() {

    val productsLiveData = MutableLiveData<List<CartItem>>()
    val finalSubtotalLiveData = MutableLiveData<String>()
    val itemsCountLiveData = MutableLiveData<Int>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val discountMessageLiveData = MutableLiveData<String?>()
    val giftCardMessageLiveData = MutableLiveData<String?>()
    val subtotalLiveData = MutableLiveData<BigDecimal>()
    val discountErrorLiveData = SingleLiveEvent<String>()
    val freeGiftRemovedMessageLiveData = SingleLiveEvent<String>()
    val giftCardErrorLiveData = SingleLiveEvent<String>()
    /**
     * The first value says whether the queue dialog shows. The second holds the configured queue
     * links, or an empty list when no queue is configured.
     */
    val showQueueDialogInfoLiveData = MutableLiveData<Pair<Boolean, List<String>>>()
    val hasDiscountLiveData = MutableLiveData<Boolean>()
    val showQuickUpdateLiveEvent = SingleLiveEvent<CartItem>()
    /**
     * Carries a string resource id, not text.
     */
    val checkoutCreationErrorLiveData = SingleLiveEvent<Int>()
    val isCheckoutBeingThrottledLiveData = MutableLiveData<Boolean>()
    val showFavoriteSwipeButtonLiveEvent = SingleLiveEvent<Boolean>()
    val showAddItemsFromFavLiveEvent = SingleLiveEvent<Boolean>()
    val favItemsQuantityLiveEvent = SingleLiveEvent<Int>()
    val refreshProductAtIndexLiveEvent = SingleLiveEvent<Int>()
    val showDiscountCodeDialogLiveEvent = SingleLiveEvent<String>()
    val checkoutUpdateErrorLiveData = SingleLiveEvent<UserException>()
    /**
     * Starts at Idle, so an observer always sees a state before the first checkout update.
     */
    val checkoutLoadingStateLiveData = MutableLiveData<CheckoutLoadingState>(CheckoutLoadingState.Idle)
    /**
     * Holds the banner image to show. checkGiftWithPurchase sets it to an empty string when the
     * banner should be hidden.
     */
    val showGiftWithPurchaseBannerLiveData = MutableLiveData<String>()
    val showGiftWithPurchaseDialogLiveData = SingleLiveEvent<Boolean>()
    val showShopPayButtonLiveData = MutableLiveData<Boolean>()
    val showWishlistSelectorDialogLiveData = SingleLiveEvent<AddToWishlistParameter>()
    /** A checkout URL for the host to open: the web checkout or Shop Pay. */
    val openCheckoutLiveEvent = SingleLiveEvent<String>()

    /**
     * This getter reads the repository on every access rather than holding a copy, so after any
     * repository call it already reflects the new lines.
     */
    private val items: List<CartItem> get() = CartRepository.items
    /**
     * Holds at most one pending throttle retry. checkoutThrottleObserver cancels the old one
     * before starting another.
     */
    private var throttlePoll: Job? = null

    /**
     * Runs on every view creation: reads the cart's lines and brings its checkout up to date.
     */
    fun setup() {
        showFavoriteSwipeButtonLiveEvent.value = FavoritesRepository.isEnabled
        showShopPayButtonLiveData.value = BelvirexConfiguration.payments?.shopPayEnabled == true
        // Loading is raised before the call and cleared in both callbacks. A success publishes the
        // lines and starts a checkout update, and a failure reports the error.
        loadingLiveData.value = true
        CartRepository.loadItems({
            loadingLiveData.value = false
            onCartChanged()
            updateFavorites()
        }, { error ->
            loadingLiveData.value = false
            checkoutUpdateErrorLiveData.value = error.asUserException()
        })
    }

    fun cartClosed() {
        // Stops a pending throttle retry, so a delayed checkout() cannot open the checkout after
        // the cart has closed.
        throttlePoll?.cancel()
    }

    /**
     * Marks the lines that are favourites and counts the favourites not in the cart.
     */
    fun updateFavorites() {
        // Sets the flag on the repository's own CartItem objects, the same ones handed to
        // productsLiveData, so rows drawn afterwards show it.
        items.forEach { it.isFavorited = FavoritesRepository.contains(it.wishlistParameter()) }
        // Counts favourites whose variant has no cart line. For example, favourites A, B and C
        // with only B in the cart give 2, so the "add from favourites" row shows. With every
        // favourite in the cart the count is 0 and the row hides.
        val notInCart = FavoritesRepository.all().count { favorite -> items.none { it.variantId == favorite.variantId } }
        favItemsQuantityLiveEvent.value = notInCart
        showAddItemsFromFavLiveEvent.value = notInCart > 0
    }

    fun increaseItemCount(cartItem: CartItem) = setQuantity(cartItem, cartItem.quantity + 1)

    /**
     * One less; the last one removes the line.
     */
    fun decreaseItemCount(cartItem: CartItem) = setQuantity(cartItem, cartItem.quantity - 1)

    /**
     * The quantity goes to the repository unchecked. The quick-update dialog can send 0, and
     * decreaseItemCount sends 0 from a quantity of 1.
     */
    fun setQuantity(cartItem: CartItem, quantity: Int) {
        CartRepository.setQuantity(cartItem, quantity)
        onCartChanged()
    }

    /**
     * The swipe position can be stale. getOrNull ignores an out-of-range index, so nothing is
     * removed and no update starts.
     */
    fun onDeleteSwiped(position: Int) {
        items.getOrNull(position)?.let {
            CartRepository.removeItem(it)
            onCartChanged()
        }
    }

    /**
     * Toggles the line's favourite; with several wishlists a new favourite asks which one.
     */
    fun onFavoriteSwiped(position: Int) {
        val item = items.getOrNull(position) ?: return
        val parameter = item.wishlistParameter()
        when {
            item.isFavorited -> FavoritesRepository.remove(parameter)
            // Returns early because the shopper still has to pick a wishlist. This call therefore
            // refreshes neither the favourite counts nor the row.
            FavoritesRepository.wishlists.size > 1 -> {
                showWishlistSelectorDialogLiveData.value = parameter
                return
            }
            else -> FavoritesRepository.add(FavoritesRepository.wishlists.first(), parameter)
        }
        updateFavorites()
        // Only the swiped row is redrawn, picking up the new isFavorited flag set by
        // updateFavorites.
        refreshProductAtIndexLiveEvent.value = position
    }

    fun onProductVariantClicked(product: Storefront.Product, variantId: String?) {
        // Matches on both product id and variant id, so two variants of one product are separate
        // lines. A tap with no matching line shows nothing.
        items.firstOrNull { it.product.id == product.id && it.variantId == variantId }?.let {
            showQuickUpdateLiveEvent.value = it
        }
    }

    fun onDiscountCodeClicked() {
        // Uses orEmpty, so the dialog opens blank when there is no checkout yet or no code
        // applied.
        showDiscountCodeDialogLiveEvent.value = CartRepository.checkout?.discountCode.orEmpty()
    }

    fun applyDiscount(code: String) {
        loadingLiveData.value = true
        // On success, showTotals clears loading and shows the new totals. On failure, loading is
        // cleared and the message, possibly empty, goes to the dialog's error event.
        CartRepository.applyDiscount(code, ::showTotals) { error ->
            loadingLiveData.value = false
            discountErrorLiveData.value = error.message.orEmpty()
        }
    }

    fun applyGiftCard(code: String, pin: String?) {
        loadingLiveData.value = true
        CartRepository.applyGiftCard(code, pin, ::showTotals) { error ->
            loadingLiveData.value = false
            giftCardErrorLiveData.value = error.message.orEmpty()
        }
    }

    /**
     * Brings the checkout up to date and opens it; while the shop queues checkouts, asks again
     * every [QUEUE_POLL_INTERVAL_MS] until it goes through or the shopper cancels.
     */
    fun checkout() {
        loadingLiveData.value = true
        CartRepository.updateCheckout({ checkout ->
            loadingLiveData.value = false
            // The flag is reset only if it was true. This avoids feeding checkoutThrottleObserver
            // a needless false, which would republish the queue dialog state.
            if (isCheckoutBeingThrottledLiveData.value == true) isCheckoutBeingThrottledLiveData.value = false
            openCheckoutLiveEvent.value = checkout.webUrl
        }, { error ->
            if (error is CheckoutThrottledException) {
                isCheckoutBeingThrottledLiveData.value = true
                return@updateCheckout
            }
            loadingLiveData.value = false
            // A missing checkout means creation itself failed, which is reported by resource id.
            // Otherwise an existing checkout failed to update, which is reported with its message.
            if (CartRepository.checkout == null) {
                checkoutCreationErrorLiveData.value = R.string.cart_checkout_creation_error
            } else {
                checkoutUpdateErrorLiveData.value = error.asUserException()
            }
        })
    }

    fun checkoutWithShopPay() {
        loadingLiveData.value = true
        CartRepository.updateCheckout({ checkout ->
            loadingLiveData.value = false
            // Rebuilds the web checkout URL with the query parameter payment=shop_pay appended
            // after any query it already has.
            openCheckoutLiveEvent.value = Uri.parse(checkout.webUrl).buildUpon().appendQueryParameter("payment", "shop_pay").toString()
        }, { error ->
            loadingLiveData.value = false
            checkoutUpdateErrorLiveData.value = error.asUserException()
        })
    }

    /**
     * Ends the queue wait the shopper gave up on. It stops the pending retry and clears both
     * loading and the throttle flag.
     */
    fun cancelThrottle() {
        throttlePoll?.cancel()
        loadingLiveData.value = false
        isCheckoutBeingThrottledLiveData.value = false
    }

    /**
     * Trace for a throttled shop: true publishes the dialog state and schedules checkout() 3000 ms
     * later. If still throttled, checkout sets the flag to true again, which arrives here and
     * schedules the next retry. When checkout succeeds it sets false, which hides the dialog and
     * only cancels.
     */
    fun checkoutThrottleObserver(isThrottled: Boolean) {
        showQueueDialogInfoLiveData.value = isThrottled to BelvirexConfiguration.checkoutQueue?.links.orEmpty()
        throttlePoll?.cancel()
        if (isThrottled) {
            // The retry runs in viewModelScope, so it is also cancelled when the view model is
            // cleared.
            throttlePoll = viewModelScope.launch {
                delay(QUEUE_POLL_INTERVAL_MS)
                checkout()
            }
        }
    }

    fun onGiftWithPurchaseBannerClicked() {
        showGiftWithPurchaseDialogLiveData.value = true
    }

    fun addGiftWithPurchase() {
        // Without a configured gift nothing happens.
        val gift = BelvirexConfiguration.giftWithPurchase ?: return
        // Fetches the configured product and adds one unit of the gift variant. An empty result
        // adds nothing, and a failure is reported like a checkout error.
        ShopifyProductsDataSource.findProductsById(listOf(gift.productId), { products ->
            products.firstOrNull()?.let {
                CartRepository.addItem(it, gift.variantId, 1)
                onCartChanged()
            }
        }, { checkoutUpdateErrorLiveData.value = it.asUserException() })
    }

    /**
     * The gift is offered while the rest of the cart reaches the threshold, and leaves the cart
     * when it no longer does.
     */
    private fun checkGiftWithPurchase() {
        val gift = BelvirexConfiguration.giftWithPurchase ?: return
        // The gift line is recognised by variant id alone.
        val giftLine = items.firstOrNull { it.variantId == gift.variantId }
        // The gift's own line is left out by identity, so the gift cannot keep itself qualifying.
        // For example, with a threshold of 50, other lines worth 40 and a gift line of 10, 40 is
        // below 50, so the gift is removed.
        val qualifies = items.filter { it !== giftLine }.total() >= gift.threshold
        if (!qualifies && giftLine != null) {
            CartRepository.removeItem(giftLine)
            freeGiftRemovedMessageLiveData.value = gift.removedMessage
        }
        // The banner shows only when the cart qualifies and the gift is not in it yet. In every
        // other case the empty string hides it.
        showGiftWithPurchaseBannerLiveData.value = if (qualifies && giftLine == null) gift.bannerImage else ""
    }

    private fun showTotals(checkout: Storefront.Checkout) {
        loadingLiveData.value = false
        // Both amounts become BigDecimal, so the comparison below is exact.
        val subtotal = checkout.subtotalPrice.amount.toBigDecimal()
        val total = checkout.totalPrice.amount.toBigDecimal()
        subtotalLiveData.value = subtotal
        // If formatting returns null, the previous total text stays on screen.
        MultiCurrencyRepository.formatCurrency(total, checkout.currencyCode)?.let { finalSubtotalLiveData.value = it }
        // Any reduction that brings the total below the subtotal sets this flag.
        hasDiscountLiveData.value = total < subtotal
        discountMessageLiveData.value = checkout.discountCode
        // Only the last applied gift card is shown, masked as four dots and its last characters.
        // With none applied the message is null.
        giftCardMessageLiveData.value = checkout.appliedGiftCards.lastOrNull()?.let { "•••• ${it.lastCharacters}" }
    }

    private fun onCartChanged() {
        checkGiftWithPurchase()
        productsLiveData.value = items
        itemsCountLiveData.value = items.sumOf { it.quantity }
        // A local subtotal from the line totals shows at once. showTotals replaces it with the
        // checkout's subtotal when the update returns.
        subtotalLiveData.value = items.total()
        // An empty cart starts no checkout update, so the checkout's totals are not refreshed.
        if (items.isNotEmpty()) updateCheckout()
    }

    private fun updateCheckout() {
        // The loading state tracks only this background refresh, separately from loadingLiveData,
        // which blocks the screen for explicit actions.
        checkoutLoadingStateLiveData.value = CheckoutLoadingState.Loading
        CartRepository.updateCheckout({ checkout ->
            checkoutLoadingStateLiveData.value = CheckoutLoadingState.Complete
            showTotals(checkout)
        }, { error ->
            checkoutLoadingStateLiveData.value = CheckoutLoadingState.Failed
            // A queued shop is met by the checkout button's queue dialog, not here.
            if (error !is CheckoutThrottledException) checkoutUpdateErrorLiveData.value = error.asUserException()
        })
    }

    /**
     * The fold starts at BigDecimal.ZERO, so an empty list totals 0.
     */
    private fun List<CartItem>.total() = fold(BigDecimal.ZERO) { sum, item -> sum + item.lineTotal }

    private fun CartItem.wishlistParameter() = AddToWishlistParameter(product.id.toString(), variantId)

    /**
     * A UserException passes through unchanged. Any other Throwable is wrapped with its message.
     */
    private fun Throwable.asUserException() = this as? UserException ?: UserException(message = message)

    companion object {
        const val QUEUE_POLL_INTERVAL_MS = 3000L
    }
}

package co.belvirex.app.cart.modules.cart

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.sealeds.CheckoutLoadingState
import co.belvirex.datamodel.models.pokos.AddToWishlistParameter
import com.shopify.buy3.Storefront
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
    val showQueueDialogInfoLiveData = MutableLiveData<Pair<Boolean, List<String>>>()
    val hasDiscountLiveData = MutableLiveData<Boolean>()
    val showQuickUpdateLiveEvent = SingleLiveEvent<CartItem>()
    val checkoutCreationErrorLiveData = SingleLiveEvent<Int>()
    val isCheckoutBeingThrottledLiveData = MutableLiveData<Boolean>()
    val showFavoriteSwipeButtonLiveEvent = SingleLiveEvent<Boolean>()
    val showAddItemsFromFavLiveEvent = SingleLiveEvent<Boolean>()
    val favItemsQuantityLiveEvent = SingleLiveEvent<Int>()
    val refreshProductAtIndexLiveEvent = SingleLiveEvent<Int>()
    val showDiscountCodeDialogLiveEvent = SingleLiveEvent<String>()
    val checkoutUpdateErrorLiveData = SingleLiveEvent<UserException>()
    val checkoutLoadingStateLiveData = MutableLiveData<CheckoutLoadingState>(CheckoutLoadingState.Idle)
    val showGiftWithPurchaseBannerLiveData = MutableLiveData<String>()
    val showGiftWithPurchaseDialogLiveData = SingleLiveEvent<Boolean>()
    val showShopPayButtonLiveData = MutableLiveData<Boolean>()
    val showWishlistSelectorDialogLiveData = SingleLiveEvent<AddToWishlistParameter>()

    private val items: List<CartItem> get() = CartRepository.items

    /**
     * Runs on every view creation: reads the cart's lines and brings its checkout up to date.
     */
    fun setup() {
        showFavoriteSwipeButtonLiveEvent.value = false
        loadingLiveData.value = true
        CartRepository.loadItems({
            loadingLiveData.value = false
            onCartChanged()
        }, { error ->
            loadingLiveData.value = false
            checkoutUpdateErrorLiveData.value = error.asUserException()
        })
    }

    fun cartClosed() {
    }

    fun updateFavorites() {
    }

    fun increaseItemCount(cartItem: CartItem) = setQuantity(cartItem, cartItem.quantity + 1)

    /**
     * One less; the last one removes the line.
     */
    fun decreaseItemCount(cartItem: CartItem) = setQuantity(cartItem, cartItem.quantity - 1)

    fun setQuantity(cartItem: CartItem, quantity: Int) {
        CartRepository.setQuantity(cartItem, quantity)
        onCartChanged()
    }

    fun onDeleteSwiped(position: Int) {
        items.getOrNull(position)?.let {
            CartRepository.removeItem(it)
            onCartChanged()
        }
    }

    fun onFavoriteSwiped(position: Int) {
    }

    fun onProductVariantClicked(product: Storefront.Product, variantId: String?) {
        items.firstOrNull { it.product.id == product.id && it.variantId == variantId }?.let {
            showQuickUpdateLiveEvent.value = it
        }
    }

    fun onDiscountCodeClicked() {
    }

    fun applyDiscount(code: String) {
    }

    fun applyGiftCard(code: String, pin: String?) {
    }

    fun checkout() {
    }

    fun checkoutWithShopPay() {
    }

    fun cancelThrottle() {
    }

    fun checkoutThrottleObserver(isThrottled: Boolean) {
    }

    fun onGiftWithPurchaseBannerClicked() {
    }

    private fun onCartChanged() {
        productsLiveData.value = items
        itemsCountLiveData.value = items.sumOf { it.quantity }
        subtotalLiveData.value = items.fold(BigDecimal.ZERO) { sum, item -> sum + item.lineTotal }
        if (items.isNotEmpty()) updateCheckout()
    }

    private fun updateCheckout() {
        checkoutLoadingStateLiveData.value = CheckoutLoadingState.Loading
        CartRepository.updateCheckout({ checkout ->
            checkoutLoadingStateLiveData.value = CheckoutLoadingState.Complete
            subtotalLiveData.value = checkout.subtotalPrice.amount.toBigDecimal()
        }, { error ->
            checkoutLoadingStateLiveData.value = CheckoutLoadingState.Failed
            checkoutUpdateErrorLiveData.value = error.asUserException()
        })
    }

    private fun Throwable.asUserException() = this as? UserException ?: UserException(message = message)
}

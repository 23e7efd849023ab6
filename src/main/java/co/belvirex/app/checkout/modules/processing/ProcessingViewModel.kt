/*
 * setup publishes the cart lines and passes the Google Pay token to
 * CartRepository.completeCheckout. onPayment then follows the payment. An error message goes out
 * as text, and a ready payment clears the cart and marks the state COMPLETE. Otherwise it shows
 * the secure challenge once and polls the payment every two seconds. Failures pass through
 * onError, which maps them to a state, a user text or a generic message.
 */
package co.belvirex.app.checkout.modules.processing

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.utils.enums.CheckoutState
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepository.OutOfStockException
import co.belvirex.app.utils.repositories.googlepayrepository.GooglePayCheckoutRepository
import com.shopify.buy3.Storefront
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Pays the cart's checkout and follows the payment until the order is placed.
 */
class ProcessingViewModel : ViewModel() {

    val errorLiveEvent = SingleLiveEvent<Int>()
    val userErrorLiveEvent = SingleLiveEvent<String>()
    val productsLiveData = MutableLiveData<List<CartItem>>()
    val checkoutStateLiveData = MutableLiveData<CheckoutState>()
    val showSecurePaymentChallengeLiveData = SingleLiveEvent<String>()

    /**
     * Keeps the secure challenge from opening again on every poll of a payment that is still not
     * ready.
     */
    private var challengeShown = false

    /**
     * Starts once per view model: a recreated screen keeps the state it had.
     */
    fun setup(paymentType: PaymentType?) {
        // The state is non-null once setup has run. A recreated screen calling setup again
        // therefore starts no second payment.
        if (checkoutStateLiveData.value != null) return
        checkoutStateLiveData.value = CheckoutState.PROCESSING
        productsLiveData.value = CartRepository.items
        val token = GooglePayCheckoutRepository.paymentToken
        when {
            paymentType == null -> errorLiveEvent.value = R.string.checkout_error_no_payment_type
            // Only Google Pay with a stored token proceeds. Any other case reports an error while
            // the state stays PROCESSING.
            paymentType == PaymentType.GOOGLE_PAY && token != null ->
                CartRepository.completeCheckout(token, ::onPayment, ::onError)
            else -> errorLiveEvent.value = R.string.checkout_error_payment
        }
    }

    /**
     * True only after completion, and only when the referral config asks for contact sharing to
     * open by itself.
     */
    fun shouldAutoPresentContactSharing(): Boolean =
        checkoutStateLiveData.value == CheckoutState.COMPLETE && BelvirexConfiguration.referral?.autoPresentContactSharing == true

    private fun onPayment(payment: Storefront.Payment) {
        when {
            // An error message is checked first, so it wins even over a ready payment.
            payment.errorMessage != null -> userErrorLiveEvent.value = payment.errorMessage
            payment.ready -> {
                // The cart is cleared before COMPLETE is published, so anything reacting to
                // completion sees an empty cart.
                CartRepository.clear()
                checkoutStateLiveData.value = CheckoutState.COMPLETE
            }
            else -> {
                if (!challengeShown) {
                    challengeShown = true
                    showSecurePaymentChallengeLiveData.value = payment.nextActionUrl
                }
                // Each poll result comes back into onPayment, so the loop ends only on an error
                // message, a ready payment or a failure. viewModelScope cancels it when the view
                // model is cleared.
                viewModelScope.launch {
                    delay(PAYMENT_POLL_INTERVAL_MS)
                    CartRepository.pollPayment(payment.id, ::onPayment, ::onError)
                }
            }
        }
    }

    private fun onError(error: Throwable) {
        when (error) {
            is OutOfStockException -> checkoutStateLiveData.value = CheckoutState.OUT_OF_STOCK
            is UserException -> userErrorLiveEvent.value = error.message.orEmpty()
            else -> errorLiveEvent.value = R.string.checkout_error_payment
        }
    }

    companion object {
        const val PAYMENT_POLL_INTERVAL_MS = 2000L
    }
}

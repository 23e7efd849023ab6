/*
 * Four singleton states for loading a checkout.
 */
package co.belvirex.app.utils.sealeds

sealed class CheckoutLoadingState {
    object Idle : CheckoutLoadingState()
    object Loading : CheckoutLoadingState()
    object Complete : CheckoutLoadingState()
    object Failed : CheckoutLoadingState()
}

/*
 * The stages ProcessingViewModel publishes for a payment.
 */
package co.belvirex.app.checkout.utils.enums

enum class CheckoutState {
    PROCESSING,
    COMPLETE,
    OUT_OF_STOCK,
}

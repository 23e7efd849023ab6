/*
 * Names the two ways an order can be paid.
 */
package co.belvirex.app.utils.enums

enum class PaymentType {
    WEB_CHECKOUT,
    GOOGLE_PAY,
}

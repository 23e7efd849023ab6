package co.belvirex.app.modules.base

/**
 * A screen that can pay the cart with Google Pay.
 */
abstract class GooglePayBaseActivity : BaseActivity() {

    open fun androidPayCheckout() {
    }
}

package co.belvirex.app.modules.base

import android.content.Intent
import co.belvirex.app.checkout.modules.processing.ProcessingActivity
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.repositories.googlepayrepository.GooglePayCheckoutRepository
import co.belvirex.utilities.constants.Parameters

/**
 * A screen that can pay the cart with Google Pay: once paid, the checkout is processed.
 */
abstract class GooglePayBaseActivity : BaseActivity() {

    fun androidPayCheckout() {
        GooglePayCheckoutRepository.requestPayment(this) {
            startActivity(Intent(this, ProcessingActivity::class.java).putExtra(Parameters.PAYMENT_TYPE, PaymentType.GOOGLE_PAY))
        }
    }
}

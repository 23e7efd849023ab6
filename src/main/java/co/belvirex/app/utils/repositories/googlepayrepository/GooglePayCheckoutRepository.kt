package co.belvirex.app.utils.repositories.googlepayrepository

import android.app.Activity
import android.util.Log
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.repositories.cart.CartRepository
import com.google.android.gms.wallet.PaymentsClient

object GooglePayCheckoutRepository {

    private const val TAG = "GooglePay"

    /** The token of the last Google Pay payment, for completing the checkout. */
    var paymentToken: String? = null
        private set

    fun isGooglePayEnabled(): Boolean = BelvirexConfiguration.payments?.googlePayEnabled == true

    /**
     * Brings the checkout up to date and asks Google Pay to pay its total; [paid] runs once the
     * shopper has paid, nothing when the sheet is cancelled.
     */
    fun requestPayment(activity: Activity, paid: () -> Unit) {
        CartRepository.updateCheckout({ checkout ->
            PaymentsClient.getPaymentsClient(activity).loadPaymentData(
                checkout.totalPrice.amount,
                checkout.currencyCode,
                object : PaymentsClient.Callback {
                    override fun onPaymentData(token: String) {
                        paymentToken = token
                        paid()
                    }

                    override fun onCancelled() {
                        paymentToken = null
                        Log.i(TAG, "payment cancelled")
                    }
                },
            )
        }, { Log.e(TAG, "no checkout to pay", it) })
    }
}

package co.belvirex.app.utils.repositories.googlepayrepository

import co.belvirex.app.utils.BelvirexConfiguration

object GooglePayCheckoutRepository {

    fun isGooglePayEnabled(): Boolean = BelvirexConfiguration.payments?.googlePayEnabled == true
}

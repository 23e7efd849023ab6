package co.belvirex.app.utils.repositories.multicurrency

import co.belvirex.app.utils.BelvirexConfiguration
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency

object MultiCurrencyRepository {

    private const val DEFAULT_CURRENCY = "USD"

    val currentSelectedCurrency: String
        get() = BelvirexConfiguration.currency ?: DEFAULT_CURRENCY

    /**
     * The amount in the currency's own format, or null for no or an unknown currency code.
     */
    fun formatCurrency(amount: BigDecimal, currency: String?): String? = currency?.let { code ->
        runCatching {
            NumberFormat.getCurrencyInstance().apply { this.currency = Currency.getInstance(code) }.format(amount)
        }.getOrNull()
    }
}

package co.belvirex.app.utils

import co.belvirex.app.models.settings.ThemeOptions
import com.google.gson.Gson

/**
 * Process-wide holder of the merchant's app settings, loaded from the settings JSON at start.
 */
object BelvirexConfiguration {

    private var settings = ConfigurationSettings()

    val merchantThemeIcon: String? get() = settings.merchantThemeIcon
    val merchantThemeAccent: String? get() = settings.merchantThemeAccent
    val themeOptions: ThemeOptions? get() = settings.themeOptions
    val shopify: ShopifySettings? get() = settings.shopify
    val currency: String? get() = settings.currency
    val payments: PaymentSettings? get() = settings.payments

    fun load(json: String) {
        settings = Gson().fromJson(json, ConfigurationSettings::class.java)
    }

    class ShopifySettings(val shopDomain: String? = null, val accessToken: String? = null)

    class PaymentSettings(val googlePayEnabled: Boolean = false)

    private class ConfigurationSettings(
        val merchantThemeIcon: String? = null,
        val merchantThemeAccent: String? = null,
        val themeOptions: ThemeOptions? = null,
        val shopify: ShopifySettings? = null,
        val currency: String? = null,
        val payments: PaymentSettings? = null,
    )
}

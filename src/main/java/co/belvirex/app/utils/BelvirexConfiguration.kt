/*
 * Keeps the settings parsed from one JSON string in a single private object that load replaces
 * whole. Each public getter reads that object again on every access. Until load runs, the getters
 * return the defaults of ConfigurationSettings: null for objects and strings, false for the
 * scanner flag.
 */
package co.belvirex.app.utils

import co.belvirex.app.models.settings.AppSettings
import co.belvirex.app.models.settings.ThemeOptions
import com.google.gson.Gson
import java.math.BigDecimal

/**
 * Process-wide holder of the merchant's app settings, loaded from the settings JSON at start.
 */
object BelvirexConfiguration {

    /**
     * Starts as all defaults, so reads before load do not fail; load swaps this reference rather
     * than changing fields.
     */
    private var settings = ConfigurationSettings()

    val app: AppSettings? get() = settings.app
    val barcodeScannerEnabled: Boolean get() = settings.barcodeScannerEnabled
    val merchantThemeIcon: String? get() = settings.merchantThemeIcon
    val merchantThemeAccent: String? get() = settings.merchantThemeAccent
    val themeOptions: ThemeOptions? get() = settings.themeOptions
    val shopify: ShopifySettings? get() = settings.shopify
    val currency: String? get() = settings.currency
    val payments: PaymentSettings? get() = settings.payments
    val favorites: FavoritesSettings? get() = settings.favorites
    val giftWithPurchase: GiftWithPurchaseSettings? get() = settings.giftWithPurchase
    val checkoutQueue: CheckoutQueueSettings? get() = settings.checkoutQueue
    val referral: ReferralSettings? get() = settings.referral

    /**
     * Gson matches JSON keys to property names. The previous settings are discarded, so a key
     * missing from the new JSON does not keep an earlier value. If Gson throws on malformed JSON,
     * the assignment never happens and the old settings stay.
     */
    fun load(json: String) {
        settings = Gson().fromJson(json, ConfigurationSettings::class.java)
    }

    class ShopifySettings(val shopDomain: String? = null, val accessToken: String? = null)

    class PaymentSettings(val googlePayEnabled: Boolean = false, val shopPayEnabled: Boolean = false)

    class FavoritesSettings(val enabled: Boolean = false, val wishlists: List<String> = listOf())

    /** A free gift offered once the rest of the cart reaches the threshold. */
    class GiftWithPurchaseSettings(
        val bannerImage: String,
        val threshold: BigDecimal,
        val productId: String,
        val variantId: String,
        val title: String?,
        val removedMessage: String,
    )

    /** Whether the referral screen opens by itself after an order. */
    class ReferralSettings(val autoPresentContactSharing: Boolean = false)

    /** The links the checkout queue dialog shows. */
    class CheckoutQueueSettings(val links: List<String> = listOf())

    /**
     * Every parameter has a default, so Kotlin also generates a no-argument constructor that
     * applies those defaults.
     */
    private class ConfigurationSettings(
        val app: AppSettings? = null,
        val barcodeScannerEnabled: Boolean = false,
        val merchantThemeIcon: String? = null,
        val merchantThemeAccent: String? = null,
        val themeOptions: ThemeOptions? = null,
        val shopify: ShopifySettings? = null,
        val currency: String? = null,
        val payments: PaymentSettings? = null,
        val favorites: FavoritesSettings? = null,
        val giftWithPurchase: GiftWithPurchaseSettings? = null,
        val checkoutQueue: CheckoutQueueSettings? = null,
        val referral: ReferralSettings? = null,
    )
}

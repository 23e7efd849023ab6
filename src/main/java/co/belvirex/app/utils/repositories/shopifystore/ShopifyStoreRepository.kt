/*
 * Tells whether the configured shop domain equals one fixed store domain; false when no Shopify
 * settings are loaded.
 */
package co.belvirex.app.utils.repositories.shopifystore

import co.belvirex.app.utils.BelvirexConfiguration

object ShopifyStoreRepository {

    private const val CHARLOTTE_RUSSE_DOMAIN = "charlotte-russe.myshopify.com"

    val isCharlotteRusse: Boolean get() = BelvirexConfiguration.shopify?.shopDomain == CHARLOTTE_RUSSE_DOMAIN
}

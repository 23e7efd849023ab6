package co.belvirex.app

import android.app.Application
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.favorites.FavoritesRepository

/**
 * The app's start: loads the merchant settings and sets up the shop, the cart and the favourites before any
 * screen reads them.
 */
class BelvirexApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        BelvirexConfiguration.load(assets.open(SETTINGS_FILE).bufferedReader().use { it.readText() })
        ShopifyHelper.init(this)
        CartRepository.init(this)
        FavoritesRepository.init(this)
    }

    companion object {
        const val SETTINGS_FILE = "settings.json"
    }
}

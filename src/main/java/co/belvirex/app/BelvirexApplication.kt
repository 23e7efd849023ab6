package co.belvirex.app

import android.app.Application
import co.belvirex.app.utils.BelvirexConfiguration

/**
 * The app's start: loads the merchant settings before any screen reads them.
 */
class BelvirexApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        BelvirexConfiguration.load(assets.open(SETTINGS_FILE).bufferedReader().use { it.readText() })
    }

    companion object {
        const val SETTINGS_FILE = "settings.json"
    }
}

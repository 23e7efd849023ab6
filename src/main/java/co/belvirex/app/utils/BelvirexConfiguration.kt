package co.belvirex.app.utils

import com.google.gson.Gson

/**
 * Process-wide holder of the merchant's app settings, loaded from the settings JSON at start.
 */
object BelvirexConfiguration {

    private var settings = ConfigurationSettings()

    val merchantThemeIcon: String? get() = settings.merchantThemeIcon
    val merchantThemeAccent: String? get() = settings.merchantThemeAccent

    fun load(json: String) {
        settings = Gson().fromJson(json, ConfigurationSettings::class.java)
    }

    private class ConfigurationSettings(
        val merchantThemeIcon: String? = null,
        val merchantThemeAccent: String? = null,
    )
}

package co.belvirex.app.utils.enums

import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.utils.BelvirexConfiguration
import com.google.gson.Gson

/**
 * Integrations known by name, with the service's own address unless the settings give another.
 */
enum class IntegrationsValues(private val integrationName: String, private val serviceUrl: String) {
    SEARCHANISE("searchanise", "https://searchserverapi.com"),
    ;

    val url: String get() = getIntegration(this)?.baseUrl ?: serviceUrl

    companion object {
        fun getIntegration(value: IntegrationsValues): Integration? =
            BelvirexConfiguration.app?.settings?.getIntegrations(Gson())?.firstOrNull { it.name == value.integrationName }
    }
}

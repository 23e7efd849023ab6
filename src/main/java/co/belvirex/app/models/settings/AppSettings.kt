/*
 * Gson models for the settings' top level; integrations stay raw JSON until getIntegrations turns
 * each entry into the subclass its name picks.
 */
package co.belvirex.app.models.settings

import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.models.settings.integrations.search.InstantSearchIntegration
import co.belvirex.app.models.settings.integrations.search.SpotIntegration
import co.belvirex.app.models.settings.integrations.search.syte.SyteIntegration
import com.google.gson.Gson
import com.google.gson.JsonArray

class AppSettings(val settings: Settings? = null)

class Settings(private val integrations: JsonArray? = null) {

    /**
     * The settings' integrations, each typed by its name.
     */
    fun getIntegrations(gson: Gson): List<Integration> = integrations?.map { json ->
        val type = when (json.asJsonObject.get("name")?.asString) {
            "algolia" -> AlgoliaIntegration::class.java
            "instantsearch" -> InstantSearchIntegration::class.java
            "spot" -> SpotIntegration::class.java
            "syte" -> SyteIntegration::class.java
            else -> Integration::class.java
        }
        // Each element must be a JSON object, or asJsonObject throws. A name not in the list, or
        // no name key, yields a plain Integration: {"name":"spot"} becomes a SpotIntegration,
        // {"name":"x"} an Integration.
        gson.fromJson(json, type)
    }.orEmpty()
}

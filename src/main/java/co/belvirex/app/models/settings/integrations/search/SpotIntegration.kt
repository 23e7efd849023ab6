/*
 * Settings Gson builds for an entry named spot: its endpoint and domain.
 */
package co.belvirex.app.models.settings.integrations.search

import co.belvirex.app.models.settings.integrations.Integration

class SpotIntegration(
    val endpoint: String? = null,
    val domain: String? = null,
) : Integration()

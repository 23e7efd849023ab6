/*
 * Settings Gson builds for an entry named instantsearch: a store id and domain.
 */
package co.belvirex.app.models.settings.integrations.search

import co.belvirex.app.models.settings.integrations.Integration

class InstantSearchIntegration(
    val storeId: String? = null,
    val domain: String? = null,
) : Integration()

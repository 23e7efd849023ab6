/*
 * Settings Gson builds for an integration entry whose name is algolia: application id, hosts and
 * two index names.
 */
package co.belvirex.app.models.settings.integrations.algolia

import co.belvirex.app.models.settings.integrations.Integration

class AlgoliaIntegration(
    val applicationId: String? = null,
    val hosts: List<String>? = null,
    val popularIndexName: String? = null,
    val generalSearchIndexName: String? = null,
) : Integration()

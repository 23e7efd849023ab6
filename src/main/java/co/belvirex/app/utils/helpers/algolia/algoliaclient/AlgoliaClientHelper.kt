/*
 * Builds the Algolia search client from the first enabled Algolia integration in the app settings,
 * and hands back the same client until that integration's application ID, key or hosts change.
 */
package co.belvirex.app.utils.helpers.algolia.algoliaclient

import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.utils.BelvirexConfiguration
import com.algolia.search.saas.Client
import com.google.gson.Gson

object AlgoliaClientHelper {

    private var clientFor: List<Any?>? = null
    private var cachedClient: Client? = null

    /**
     * The client for the enabled Algolia integration's account and hosts, or null without one.
     */
    val client: Client?
        get() {
            val integration = BelvirexConfiguration.app?.settings?.getIntegrations(Gson())
                ?.firstOrNull { it is AlgoliaIntegration && it.enabled } as? AlgoliaIntegration
            val account = listOf(integration?.applicationId, integration?.key, integration?.hosts)
            // Lists compare element by element, so a new client is built only when one of the
            // three values differs.
            if (account != clientFor) {
                clientFor = account
                cachedClient = integration?.run {
                    // A missing application ID or key leaves the client null.
                    Client(applicationId ?: return@run null, key ?: return@run null, hosts?.toTypedArray())
                }
            }
            return cachedClient
        }
}

package co.belvirex.app.models.settings.integrations

/**
 * An outside service the merchant turned on in the settings.
 */
open class Integration(
    var name: String? = null,
    var enabled: Boolean = false,
    var key: String? = null,
    var baseUrl: String? = null,
)

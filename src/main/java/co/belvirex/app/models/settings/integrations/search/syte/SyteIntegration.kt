package co.belvirex.app.models.settings.integrations.search.syte

import co.belvirex.app.models.settings.integrations.Integration

/** Syte's visual search: the account, and the image the photo search starts from. */
class SyteIntegration(
    val accountId: String? = null,
    val syteCustomFields: SyteCustomFields? = null,
) : Integration()

class SyteCustomFields(val syteImageLandingPage: String? = null)

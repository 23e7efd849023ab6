/*
 * Reports whether the theme options require a PIN with gift cards; false when unset.
 */
package co.belvirex.app.utils.repositories.giftcard

import co.belvirex.app.utils.BelvirexConfiguration

class GiftCardRepository {

    fun isPinRequired(): Boolean = BelvirexConfiguration.themeOptions?.giftCardPinRequired == true
}

package co.belvirex.app.models.settings

/**
 * The merchant's cart options: discount codes and gift cards, with their dialogs' look.
 */
class ThemeOptions(
    val discountsEnabled: Boolean = false,
    val discountBackground: String? = null,
    val discountMessage: String? = null,
    val giftCardsEnabled: Boolean = false,
    val giftCardPinRequired: Boolean = false,
    val giftCardBackground: String? = null,
    val giftCardMessage: String? = null,
) {
    fun areDiscountsEnabled() = discountsEnabled
}

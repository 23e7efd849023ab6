/*
 * Wraps a SettingsMenu, with an optional account-creation source, and works out how the menu item
 * is shown. menuDestination is computed once at construction from the menu's type and destination.
 * viewType re-reads settingsMenu.type on every access and falls back to WEBVIEW for unknown types.
 * The companion builds the my-account and install entries.
 */
package co.belvirex.app.main.utils

import co.belvirex.app.main.R
import co.belvirex.app.main.utils.enums.ViewType
import co.belvirex.app.models.settings.SettingsMenu
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import com.belvirex.tracker.events.AccountCreateSource
import java.util.Locale

data class MenuEntry(
    val settingsMenu: SettingsMenu,
    val accountCreatedSource: AccountCreateSource? = null,
) {

    /**
     * This is set once, so later changes to the mutable settingsMenu do not update it, while
     * viewType does see a changed type.
     */
    val menuDestination: MenuDestination = MenuDestination.fromString(settingsMenu.type, settingsMenu.destination)
    val viewType
        get() = when (settingsMenu.type) {
            // Only the "view" type is refined by destination. For example, "view" with a
            // contact-sharing destination gives REFERRAL, and any unlisted destination gives
            // FRAGMENT.
            VIEW -> when (menuDestination) {
                MenuDestination.CONTACT_SHARING -> ViewType.REFERRAL
                MenuDestination.KUSTOMER -> ViewType.KUSTOMER
                MenuDestination.WISH_LIST -> ViewType.WISH_LIST
                else -> ViewType.FRAGMENT
            }
            COLLECTION -> ViewType.COLLECTION
            INSTALL -> ViewType.INSTALL
            else -> ViewType.WEBVIEW
        }

    companion object {
        const val VIEW = "view"
        const val COLLECTION = "collection"
        const val INSTALL = "install"

        fun myAccountEntry(accountCreatedSource: AccountCreateSource?) = MenuEntry(
            SettingsMenu().apply {
                type = VIEW
                destination = MenuDestination.MY_ACCOUNT.asString
            },
            accountCreatedSource,
        )

        fun installEntry(resourceRepository: ResourceRepositoryInterface = ResourceRepository) = MenuEntry(
            SettingsMenu().apply {
                title = installTitle(resourceRepository)
                image = "ic_get_app"
                type = INSTALL
                destination = MenuDestination.INSTALL.asString
            },
        )

        /**
         * The title is uppercased with the default locale only when the settings flag is true. A
         * null app or null settings counts as false.
         */
        private fun installTitle(resourceRepository: ResourceRepositoryInterface): String =
            if (BelvirexConfiguration.app?.settings?.isMenuUpperCase == true) {
                resourceRepository.getString(R.string.install_app).uppercase(Locale.getDefault())
            } else {
                resourceRepository.getString(R.string.install_app)
            }
    }
}

/*
 * Maps a MenuDestination to a FragmentType category and to a new fragment instance, attaching the
 * listener a fragment needs. Both companion functions hold no state and do not depend on each
 * other, and getFragment builds a fresh fragment on each call.
 */
package co.belvirex.app.main.utils.enums

import co.belvirex.app.account.modules.AccountFragment
import co.belvirex.app.cart.modules.cart.CartFragment
import co.belvirex.app.cart.utils.listeners.CartListener
import co.belvirex.app.collectionlist.CollectionListFragment
import co.belvirex.app.main.dashboard.DashboardFragment
import co.belvirex.app.main.utils.MenuDestination
import co.belvirex.app.modules.base.BaseFragment
import co.belvirex.app.notifications.modules.NotificationsFragment
import co.belvirex.app.order.MyOrdersFragment
import co.belvirex.app.storeLocator.models.StoresViewMode
import co.belvirex.app.storeLocator.modules.StoreLocatorFragment
import co.belvirex.app.storeLocator.utils.listeners.StoreLocatorListener

@Deprecated(
    message = "Needs to be refactored to remove direct dependencies on DFMs",
    replaceWith = ReplaceWith("TBD")
)
internal enum class ViewType {
    COLLECTION,
    FRAGMENT,
    INSTALL,
    KUSTOMER,
    REFERRAL,
    WEBVIEW,
    WISH_LIST;


    companion object {
        /**
         * Only four destinations get their own category; every other destination, including CART
         * and LOCATIONS, falls to FragmentType.DEFAULT.
         */
        fun getFragmentType(menuDestination: MenuDestination): FragmentType {
            return when (menuDestination) {
                MenuDestination.COLLECTIONS -> FragmentType.COLLECTIONS
                MenuDestination.CONTACT_SHARING -> FragmentType.REFERRAL
                MenuDestination.MY_ACCOUNT -> FragmentType.ACCOUNT
                MenuDestination.SIDE_MENU -> FragmentType.DASHBOARD
                else -> FragmentType.DEFAULT
            }
        }

        /**
         * Returns null for any destination without a case below, so callers must handle a null
         * fragment.
         */
        fun getFragment(
            menuDestination: MenuDestination,
            cartListener: CartListener,
            storeListener: StoreLocatorListener
        ): BaseFragment? = when (menuDestination) {
            // The cart listener is set before the fragment is returned, so it is in place before
            // the fragment is attached.
            MenuDestination.CART -> CartFragment().apply { listener = cartListener }
            MenuDestination.COLLECTIONS -> CollectionListFragment()
            // The store locator opened from the menu always shows all stores.
            MenuDestination.LOCATIONS -> StoreLocatorFragment.newInstance(StoresViewMode.ALL_STORES)
                .apply { setListener(storeListener) }
            MenuDestination.MY_ACCOUNT -> AccountFragment()
            MenuDestination.NOTIFICATIONS -> NotificationsFragment()
            MenuDestination.ORDERS -> MyOrdersFragment()
            MenuDestination.SIDE_MENU -> DashboardFragment()
            else -> null
        }
    }
}

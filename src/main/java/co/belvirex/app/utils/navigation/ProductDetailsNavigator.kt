/*
 * Starts the product details screen for a result, passing the product, where it was viewed and the
 * collection context as intent extras.
 */
package co.belvirex.app.utils.navigation

import android.app.Activity
import co.belvirex.utilities.constants.Parameters
import co.belvirex.utilities.enums.AddressableActivities
import com.belvirex.tracker.events.ProductViewSource
import com.shopify.buy3.Storefront

object ProductDetailsNavigator {

    fun openProductDetailsForResult(
        activity: Activity,
        source: ProductViewSource,
        requestCode: Int,
        product: Storefront.Product,
        collectionId: String? = null,
        collectionTitle: String? = null,
        isPlusSize: Boolean = false,
    ) {
        // The screen is addressed by class name under the caller's package. Without them from the
        // caller, the collection extras are null and the plus-size flag is false.
        val intent = AddressableActivities.PRODUCT_DETAILS_ACTIVITY.getIntentFor(packageName = activity.packageName)
            .putExtra(Parameters.PRODUCT, product)
            .putExtra(Parameters.SOURCE, source)
            .putExtra(Parameters.COLLECTION_ID, collectionId)
            .putExtra(Parameters.COLLECTION_TITLE, collectionTitle)
            .putExtra(Parameters.IS_FROM_PLUS_SIZE_COLLECTION, isPlusSize)
        activity.startActivityForResult(intent, requestCode)
    }
}

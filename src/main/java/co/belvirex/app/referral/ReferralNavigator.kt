/*
 * Opens the referral screen with the intent AddressableActivities builds for the calling
 * activity's package.
 */
package co.belvirex.app.referral

import android.app.Activity
import co.belvirex.utilities.enums.AddressableActivities

object ReferralNavigator {

    fun navigateToReferralActivity(activity: Activity) {
        activity.startActivity(AddressableActivities.REFERRAL_ACTIVITY.getIntentFor(packageName = activity.packageName))
    }
}

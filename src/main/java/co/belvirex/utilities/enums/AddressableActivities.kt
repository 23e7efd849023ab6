/*
 * Builds explicit intents for screens named only by a class-name suffix.
 */
package co.belvirex.utilities.enums

import android.content.Intent

/**
 * Screens of the larger app that this code starts by class name.
 */
enum class AddressableActivities(
    private val className: String,
) {
    ADD_FAVORITE_TO_CART_ACTIVITY(".favorites.addFavoritesToCart.AddFavoritesToCartActivity"),
    CHECKOUT_CHALLENGE_ACTIVITY(".checkout.modules.challenge.CheckoutChallengeActivity"),
    REFERRAL_ACTIVITY(".referral.modules.ReferralActivity"),
    PRODUCT_DETAILS_ACTIVITY(".product.modules.productDetails.ProductDetailsActivity"),
    ;

    /**
     * The class name is the fixed app package plus the suffix, while packageName picks the
     * application; for example, REFERRAL_ACTIVITY gives
     * co.belvirex.app.referral.modules.ReferralActivity.
     */
    fun getIntentFor(packageName: String): Intent = Intent().setClassName(packageName, "co.belvirex.app$className")
}

/*
 * Gathers the string keys under which values are stored and looked up, so the writer and the
 * reader of a value spell the key the same way. Being const vals, they are inlined into each
 * caller at compile time.
 */
package co.belvirex.utilities.constants

/**
 * Every value here is distinct; two constants sharing a string would read and overwrite the same
 * entry in any keyed container they are used with.
 */
object Parameters {
    const val ADDRESS_ID = "address_id"
    const val SOURCE = "source"
    const val TITLE = "title"
    const val VARIANT_ID = "variant_id"
    const val PRODUCT = "product"
    const val COLLECTION_SHOPIFY_ID = "collection_shopify_id"
    const val COLLECTION_TITLE = "collection_title"
    const val COLLECTION = "collection"
    /**
     * Values mix camelCase and snake_case, so a key's string cannot be derived from its constant
     * name.
     */
    const val COLLECTION_HANDLE = "collectionHandle"
    const val COLLECTION_ID = "collection_id"
    const val PRODUCT_DESCRIPTION = "productDescription"
    const val PRODUCT_REVIEW = "product_review"
    const val PRODUCT_WITH_REVIEWS = "product_with_reviews"
    const val HEADERS = "headers"
    const val IS_APP_RELOADING_CURRENCY_CHANGED = "isAppReloadingCurrencyChanged"
    const val PRODUCT_WITH_VARIANT_ID = "productWithVariantId"
    const val SCANNED_CODE = "scannedCode"
    const val PAYMENT_TYPE = "paymentType"
    const val NAVIGATION_ITEM = "navigationItem"
    const val SHOW_PAGE_TITLE = "showPageTitle"
    const val PRODUCT_HANDLE = "product_handle"
    const val PRODUCT_ID = "product_id"
    const val SHOW_CART = "showCart"
    const val MULTI_BLOCK_NAME = "multiBlockName"
    const val CART_ITEM = "cartItem"
    const val NOTIFICATION_ID = "notification_id"
    const val IS_FROM_PLUS_SIZE_COLLECTION = "isFromPlusSizeCollection"
    const val IS_SIGN_UP = "isSignUp"
    const val WISHLIST_ID = "wishlist_id"
    const val PHOTO_SEARCH_DATA = "photoSearchData"
    const val VIDEO_URL = "videoUrl"
    const val YOUTUBE_VIDEO_ID = "youtubeVideoId"
    const val EMAIL = "email"
    const val SUBSCRIPTION_ID = "subscription_id"
    const val SHIPPING_RATES = "shipping_rates"
    const val PROVINCES = "provinces"
    const val URL = "url"
    /**
     * Here the string adds a _source suffix that is not in the constant name.
     */
    const val ADD_TO_WISHLIST = "add_to_wishlist_source"
    const val SUBSCRIPTION = "subscription"
    const val STORES_VIEW_MODE = "stores_view_mode"
}

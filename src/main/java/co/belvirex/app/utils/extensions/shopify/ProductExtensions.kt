package co.belvirex.app.utils.extensions.shopify

import com.shopify.buy3.Storefront

/** Where the next page starts; null when there is none. */
val Storefront.ProductConnection?.lastProductCursor: String?
    get() = this?.takeIf { it.pageInfo.hasNextPage }?.edges?.lastOrNull()?.cursor

val Storefront.ProductConnection?.productsItems: List<Storefront.Product>
    get() = this?.edges?.map { it.node }.orEmpty()

fun Storefront.Product.getFormattedTitle(): String = title.trim()

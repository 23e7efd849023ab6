/*
 * Stand-in for Shopify's Mobile Buy SDK (com.shopify.buy3), which no registry serves: only the
 * members this app calls.
 */
package com.shopify.buy3;

public class Storefront {

    public static class Collection {
    }
}

/*
 * Stand-in for the Shopify Mobile Buy SDK's call error: the shop could not answer the call.
 */
package com.shopify.buy3;

public class GraphError extends Exception {
    public GraphError(String message) {
        super(message);
    }
}

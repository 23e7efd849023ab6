/*
 * Stand-in for the Shopify Mobile Buy SDK's GraphQL ID (com.shopify.graphql.support), which no
 * registry serves.
 */
package com.shopify.graphql.support;

import java.io.Serializable;

public final class ID implements Serializable {
    private final String id;

    public ID(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ID && ((ID) other).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}

/*
 * Stand-in for the Shopify Mobile Buy SDK's GraphClient: queries and mutations go to StandInShop,
 * the shop named by the domain, which checks the access token.
 */
package com.shopify.buy3;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class GraphClient {

    /**
     * All clients share one worker thread, so calls run one at a time in order, unlike the SDK,
     * whose OkHttp calls can run side by side.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private final String shopDomain;
    private final String accessToken;

    private GraphClient(String shopDomain, String accessToken) {
        this.shopDomain = shopDomain;
        this.accessToken = accessToken;
    }

    public static Builder builder(Context context) {
        return new Builder();
    }

    public GraphCall<Storefront.QueryRoot> queryGraph(Storefront.QueryRootQuery query) {
        return new GraphCall<>(WORKER, () -> StandInShop.open(shopDomain, accessToken).query(query));
    }

    public GraphCall<Storefront.Mutation> mutateGraph(Storefront.MutationQuery mutation) {
        return new GraphCall<>(WORKER, () -> StandInShop.open(shopDomain, accessToken).mutate(mutation));
    }

    public static final class Builder {
        private String shopDomain;
        private String accessToken;

        public Builder shopDomain(String shopDomain) {
            this.shopDomain = shopDomain;
            return this;
        }

        public Builder accessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public GraphClient build() {
            return new GraphClient(shopDomain, accessToken);
        }
    }
}

/*
 * Stand-in for the Shopify shop behind the Storefront API: answers from the catalogue file
 * stubs/shop-catalogue.json (on the class path), keeps its checkouts in memory and computes every
 * answer from the catalogue and the request.
 */
package com.shopify.buy3;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.shopify.graphql.support.ID;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class StandInShop {

    static final String CATALOGUE = "shop-catalogue.json";
    private static final Map<String, StandInShop> SHOPS = new HashMap<>();

    static class ShopInfo {
        String domain;
        String storefrontAccessToken;
        String currencyCode;
    }

    static class Catalogue {
        ShopInfo shop;
        List<Storefront.Product> products = new ArrayList<>();
        List<Storefront.Collection> collections = new ArrayList<>();
    }

    private final Catalogue catalogue;
    private final Map<ID, Storefront.Checkout> checkouts = new HashMap<>();
    private int nextCheckout = 1;

    private StandInShop(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    static synchronized StandInShop open(String domain, String accessToken) throws GraphError {
        StandInShop shop = SHOPS.get(domain);
        if (shop == null) {
            Catalogue catalogue = load();
            if (!catalogue.shop.domain.equals(domain)) {
                throw new GraphError("Unknown shop: " + domain);
            }
            shop = new StandInShop(catalogue);
            SHOPS.put(domain, shop);
        }
        if (!shop.catalogue.shop.storefrontAccessToken.equals(accessToken)) {
            throw new GraphError("401 Unauthorized: invalid storefront access token");
        }
        return shop;
    }

    private static Catalogue load() throws GraphError {
        try (Reader reader = new InputStreamReader(
                StandInShop.class.getClassLoader().getResourceAsStream(CATALOGUE), StandardCharsets.UTF_8)) {
            String[] currency = new String[1];
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(ID.class, (JsonDeserializer<ID>) (json, type, context) -> new ID(json.getAsString()))
                    .registerTypeAdapter(Storefront.MoneyV2.class, (JsonDeserializer<Storefront.MoneyV2>)
                            (json, type, context) -> new Storefront.MoneyV2(json.getAsString(), currency[0]))
                    .create();
            com.google.gson.JsonObject root = gson.fromJson(reader, com.google.gson.JsonObject.class);
            currency[0] = root.getAsJsonObject("shop").get("currencyCode").getAsString();
            return gson.fromJson(root, Catalogue.class);
        } catch (Exception e) {
            throw new GraphError("Shop catalogue unreadable: " + e);
        }
    }

    synchronized Storefront.QueryRoot query(Storefront.QueryRootQuery query) {
        Storefront.QueryRoot root = new Storefront.QueryRoot();
        if (query.searchQuery != null) {
            root.products = search(query.searchQuery, query.first, query.after);
        }
        if (query.nodeIds != null) {
            for (ID id : query.nodeIds) {
                root.nodes.add(node(id));
            }
        }
        return root;
    }

    synchronized Storefront.Mutation mutate(Storefront.MutationQuery mutation) {
        Storefront.Mutation result = new Storefront.Mutation();
        result.operation = mutation.operation;
        result.payload = new Storefront.CheckoutPayload();
        Storefront.Checkout checkout;
        if (mutation.operation.equals("checkoutCreate")) {
            checkout = new Storefront.Checkout();
            checkout.id = new ID("gid://shopify/Checkout/" + nextCheckout++);
            checkout.webUrl = "https://" + catalogue.shop.domain + "/checkouts/" + checkout.id.toString().replaceAll(".*/", "");
            checkout.currencyCode = catalogue.shop.currencyCode;
        } else {
            checkout = checkouts.get(mutation.checkoutId);
            if (checkout == null) {
                result.payload.checkoutUserErrors.add(new Storefront.CheckoutUserError("INVALID", "Checkout does not exist"));
                return result;
            }
        }
        if (mutation.lineItems != null && !setLines(checkout, mutation.lineItems, result.payload)) {
            return result;
        }
        checkouts.put(checkout.id, checkout);
        total(checkout);
        result.payload.checkout = checkout;
        return result;
    }

    private boolean setLines(Storefront.Checkout checkout, List<Storefront.CheckoutLineItemInput> inputs,
                             Storefront.CheckoutPayload payload) {
        List<Storefront.CheckoutLineItem> lines = new ArrayList<>();
        for (Storefront.CheckoutLineItemInput input : inputs) {
            Storefront.Node node = node(input.variantId);
            if (!(node instanceof Storefront.ProductVariant) || input.quantity < 1) {
                payload.checkoutUserErrors.add(new Storefront.CheckoutUserError("INVALID", "Invalid line item: " + input.variantId));
                return false;
            }
            Storefront.CheckoutLineItem line = new Storefront.CheckoutLineItem();
            line.variant = (Storefront.ProductVariant) node;
            line.quantity = input.quantity;
            line.title = productOf(line.variant).title;
            lines.add(line);
        }
        checkout.lineItems = lines;
        return true;
    }

    private void total(Storefront.Checkout checkout) {
        BigDecimal subtotal = BigDecimal.ZERO;
        for (Storefront.CheckoutLineItem line : checkout.lineItems) {
            subtotal = subtotal.add(new BigDecimal(line.variant.price.amount).multiply(BigDecimal.valueOf(line.quantity)));
        }
        checkout.subtotalPrice = new Storefront.MoneyV2(subtotal.toPlainString(), checkout.currencyCode);
        checkout.totalPrice = checkout.subtotalPrice;
    }

    private Storefront.ProductConnection search(String text, int first, String after) {
        String[] terms = text.toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<Storefront.Product> matches = new ArrayList<>();
        for (Storefront.Product product : catalogue.products) {
            StringBuilder haystack = new StringBuilder(product.title + " " + product.vendor + " " + product.productType);
            for (String tag : product.tags) haystack.append(' ').append(tag);
            for (Storefront.ProductVariant variant : product.variants) haystack.append(' ').append(variant.sku).append(' ').append(variant.barcode);
            String lower = haystack.toString().toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String term : terms) all &= lower.contains(term);
            if (all) matches.add(product);
        }
        int start = after == null ? 0 : Integer.parseInt(after.substring(after.indexOf(':') + 1)) + 1;
        Storefront.ProductConnection connection = new Storefront.ProductConnection();
        for (int i = start; i < matches.size() && i < start + first; i++) {
            Storefront.ProductEdge edge = new Storefront.ProductEdge();
            edge.cursor = "cursor:" + i;
            edge.node = matches.get(i);
            connection.edges.add(edge);
        }
        connection.pageInfo.hasNextPage = start + first < matches.size();
        return connection;
    }

    private Storefront.Node node(ID id) {
        for (Storefront.Product product : catalogue.products) {
            if (product.id.equals(id)) return product;
            for (Storefront.ProductVariant variant : product.variants) {
                if (variant.id.equals(id)) return variant;
            }
        }
        for (Storefront.Collection collection : catalogue.collections) {
            if (collection.id.equals(id)) return collection;
        }
        return checkouts.get(id);
    }

    private Storefront.Product productOf(Storefront.ProductVariant variant) {
        for (Storefront.Product product : catalogue.products) {
            if (product.variants.contains(variant)) return product;
        }
        return null;
    }
}

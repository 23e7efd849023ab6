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

public final class StandInShop {

    static final String CATALOGUE = "shop-catalogue.json";
    private static final Map<String, StandInShop> SHOPS = new HashMap<>();

    static class ShopInfo {
        String domain;
        String storefrontAccessToken;
        String currencyCode;
    }

    static class DiscountCode {
        String code;
        BigDecimal percentage;
        BigDecimal amount;
    }

    static class GiftCard {
        String code;
        BigDecimal balance;
        String pin;
    }

    /** While on, checkout writes are throttled for this many attempts, then one goes through. */
    static class CheckoutQueue {
        boolean enabled;
        int waitPolls;
    }

    static class Catalogue {
        ShopInfo shop;
        List<Storefront.Product> products = new ArrayList<>();
        List<Storefront.Collection> collections = new ArrayList<>();
        List<DiscountCode> discountCodes = new ArrayList<>();
        List<GiftCard> giftCards = new ArrayList<>();
        CheckoutQueue checkoutQueue = new CheckoutQueue();
        /** How many polls a payment with a 3-D Secure step takes to settle. */
        int secureChallengePolls;
    }

    private final Catalogue catalogue;
    private final Map<ID, Storefront.Checkout> checkouts = new HashMap<>();
    private final Map<ID, Storefront.Payment> payments = new HashMap<>();
    private int nextId = 1;
    private int queueAttempts;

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

    /** For tests: the shops start again from their catalogue. */
    public static synchronized void reset() {
        SHOPS.clear();
    }

    /** Switches the shop's checkout queue, as the catalogue's checkoutQueue does. */
    public static synchronized void setCheckoutQueue(String domain, boolean enabled, int waitPolls) throws GraphError {
        CheckoutQueue queue = SHOPS.containsKey(domain) ? SHOPS.get(domain).catalogue.checkoutQueue : null;
        if (queue == null) throw new GraphError("Unknown shop: " + domain);
        queue.enabled = enabled;
        queue.waitPolls = waitPolls;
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
        if (mutation.lineItems != null && catalogue.checkoutQueue.enabled) {
            if (queueAttempts++ < catalogue.checkoutQueue.waitPolls) {
                return error(result, "THROTTLED_DURING_CHECKOUT", "Checkout is busy: you are in the queue");
            }
            queueAttempts = 0;
        }
        if (mutation.operation.equals("checkoutCreate")) {
            checkout = new Storefront.Checkout();
            checkout.id = new ID("gid://shopify/Checkout/" + nextId++);
            checkout.webUrl = "https://" + catalogue.shop.domain + "/checkouts/" + checkout.id.toString().replaceAll(".*/", "");
            checkout.currencyCode = catalogue.shop.currencyCode;
        } else {
            checkout = checkouts.get(mutation.checkoutId);
            if (checkout == null || checkout.order != null) {
                return error(result, "INVALID", "Checkout does not exist or is completed");
            }
        }
        if (mutation.lineItems != null && !setLines(checkout, mutation.lineItems, result.payload)) {
            return result;
        }
        if (mutation.operation.equals("checkoutDiscountCodeApplyV2")) {
            DiscountCode discount = discount(mutation.code);
            if (discount == null) {
                return error(result, "DISCOUNT_NOT_FOUND", "Discount code " + mutation.code + " is not valid");
            }
            checkout.discountCode = discount.code;
        }
        if (mutation.operation.equals("checkoutGiftCardsAppend")) {
            GiftCard card = giftCard(mutation.code);
            if (card == null) {
                return error(result, "GIFT_CARD_NOT_FOUND", "Gift card " + mutation.code + " does not exist");
            }
            if (card.pin != null && !card.pin.equals(mutation.pin)) {
                return error(result, "GIFT_CARD_PIN_INVALID", "The gift card's PIN is not right");
            }
            Storefront.AppliedGiftCard applied = new Storefront.AppliedGiftCard();
            applied.lastCharacters = card.code.substring(Math.max(0, card.code.length() - 4));
            checkout.appliedGiftCards.removeIf(it -> it.lastCharacters.equals(applied.lastCharacters));
            checkout.appliedGiftCards.add(applied);
        }
        checkouts.put(checkout.id, checkout);
        total(checkout);
        result.payload.checkout = checkout;
        if (mutation.operation.equals("checkoutCompleteWithTokenizedPaymentV3")) {
            for (Storefront.CheckoutLineItem line : checkout.lineItems) {
                if (line.quantity > line.variant.quantityAvailable) {
                    return error(result, "NOT_ENOUGH_IN_STOCK", line.title + " " + line.variant.title + " is out of stock");
                }
            }
            Storefront.Payment payment = new Storefront.Payment();
            payment.id = new ID("gid://shopify/Payment/" + nextId++);
            payment.checkout = checkout;
            payment.token = mutation.payment.paymentData;
            payments.put(payment.id, payment);
            // Here the token's text decides the outcome. A token with "3ds" gets a 3-D Secure step
            // that settles after secureChallengePolls polls of the payment node, and one with
            // "declined" fails in settle. With Shopify the payment processor decides both, and a
            // 3-D Secure payment waits for the buyer's challenge.
            if (payment.token.contains("3ds")) {
                payment.nextActionUrl = "https://" + catalogue.shop.domain + "/3d-secure/" + payment.id.toString().replaceAll(".*/", "");
            } else {
                settle(payment);
            }
            result.payload.payment = payment;
        }
        return result;
    }

    private static Storefront.Mutation error(Storefront.Mutation result, String code, String message) {
        result.payload.checkoutUserErrors.add(new Storefront.CheckoutUserError(code, message));
        return result;
    }

    /** Takes the payment: a declined token fails it, else the stock is taken and the order placed. */
    private void settle(Storefront.Payment payment) {
        payment.ready = true;
        Storefront.Checkout checkout = payment.checkout;
        if (payment.token.contains("declined")) {
            payment.errorMessage = "Your card was declined";
            return;
        }
        for (Storefront.CheckoutLineItem line : checkout.lineItems) {
            line.variant.quantityAvailable -= line.quantity;
        }
        checkout.order = new Storefront.Order();
        checkout.order.id = new ID("gid://shopify/Order/" + nextId++);
        checkout.order.name = "#" + (1000 + nextId);
    }

    private DiscountCode discount(String code) {
        for (DiscountCode discount : catalogue.discountCodes) {
            if (discount.code.equalsIgnoreCase(code)) return discount;
        }
        return null;
    }

    private GiftCard giftCard(String code) {
        for (GiftCard card : catalogue.giftCards) {
            if (card.code.equalsIgnoreCase(code)) return card;
        }
        return null;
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
        BigDecimal total = subtotal;
        DiscountCode discount = discount(checkout.discountCode);
        if (discount != null) {
            BigDecimal off = discount.amount != null ? discount.amount
                    : subtotal.multiply(discount.percentage).divide(BigDecimal.valueOf(100), 2, java.math.RoundingMode.HALF_UP);
            total = total.subtract(off.min(total));
        }
        for (Storefront.AppliedGiftCard applied : checkout.appliedGiftCards) {
            for (GiftCard card : catalogue.giftCards) {
                if (card.code.endsWith(applied.lastCharacters)) {
                    total = total.subtract(card.balance.min(total));
                }
            }
        }
        checkout.totalPrice = new Storefront.MoneyV2(total.toPlainString(), checkout.currencyCode);
    }

    /** The catalogue as the file gives it, read once for the other stand-in servers. */
    private static Catalogue searchable;

    /** For the other stand-in servers: the catalogue's products that match the text, in its order. */
    public static synchronized List<Storefront.Product> find(String text) throws GraphError {
        if (searchable == null) searchable = load();
        return matching(searchable, text);
    }

    private Storefront.ProductConnection search(String text, int first, String after) {
        return page(matching(catalogue, text), first, after);
    }

    private static List<Storefront.Product> matching(Catalogue catalogue, String text) {
        String[] terms = text.toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<Storefront.Product> matches = new ArrayList<>();
        for (Storefront.Product product : catalogue.products) {
            StringBuilder haystack = new StringBuilder(product.title + " " + product.vendor + " " + product.productType);
            for (String tag : product.tags) haystack.append(' ').append(tag);
            for (Storefront.ProductVariant variant : product.variants) haystack.append(' ').append(variant.sku).append(' ').append(variant.barcode);
            String lower = haystack.toString().toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String term : terms) {
                // Every word of the text must occur, in any case, in the product's title, vendor,
                // type, tags, SKUs or barcodes. Only "available_for_sale:true" is read as a
                // filter, and any other field:value term is searched as plain text, unlike the
                // Storefront API, where terms such as tag: or vendor: filter on that field.
                all &= term.equals("available_for_sale:true") ? product.variants.stream().anyMatch(Storefront.ProductVariant::getAvailableForSale) : lower.contains(term);
            }
            if (all) matches.add(product);
        }
        return matches;
    }

    private Storefront.ProductConnection page(List<Storefront.Product> matches, int first, String after) {
        int start = after == null ? 0 : Integer.parseInt(after.substring(after.indexOf(':') + 1)) + 1;
        Storefront.ProductConnection connection = new Storefront.ProductConnection();
        for (int i = start; i < matches.size() && i < start + first; i++) {
            Storefront.ProductEdge edge = new Storefront.ProductEdge();
            // Cursors are "cursor:" plus the match's index, which page parses back to start after
            // it; the Storefront API gives opaque cursors instead.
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
        Storefront.Payment payment = payments.get(id);
        if (payment != null && !payment.ready && ++payment.polls >= catalogue.secureChallengePolls) {
            settle(payment);
        }
        return payment != null ? payment : checkouts.get(id);
    }

    private Storefront.Product productOf(Storefront.ProductVariant variant) {
        for (Storefront.Product product : catalogue.products) {
            if (product.variants.contains(variant)) return product;
        }
        return null;
    }
}

/*
 * Stand-in for Shopify's Mobile Buy SDK (com.shopify.buy3), which no registry serves: only the
 * types and members this app calls. The shop behind them is StandInShop, which answers from the
 * catalogue file stubs/shop-catalogue.json.
 */
package com.shopify.buy3;

import com.shopify.graphql.support.ID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the data types as package-private fields with plain getters, and unlike the SDK, where
 * query() and mutation() take definition lambdas that choose the fields to fetch, here they return
 * builders that only record the root field or checkout operation and its arguments, so no field
 * selection exists and each getter returns whatever was set on the object.
 */
public class Storefront {

    public interface Node {
        ID getId();
    }

    public static QueryRootQuery query() {
        return new QueryRootQuery();
    }

    public static MutationQuery mutation() {
        return new MutationQuery();
    }

    public static class Image implements Serializable {
        String url;

        public String getUrl() {
            return url;
        }
    }

    public static class MoneyV2 implements Serializable {
        String amount;
        String currencyCode;

        MoneyV2(String amount, String currencyCode) {
            this.amount = amount;
            this.currencyCode = currencyCode;
        }

        public String getAmount() {
            return amount;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }
    }

    public static class Product implements Node, Serializable {
        ID id;
        String title;
        String handle;
        String vendor;
        String productType;
        List<String> tags = new ArrayList<>();
        List<Image> images = new ArrayList<>();
        List<ProductVariant> variants = new ArrayList<>();

        public ID getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getHandle() {
            return handle;
        }

        public List<String> getTags() {
            return tags;
        }

        public List<Image> getImages() {
            return images;
        }

        public List<ProductVariant> getVariants() {
            return variants;
        }
    }

    public static class ProductVariant implements Node, Serializable {
        ID id;
        String title;
        String sku;
        String barcode;
        MoneyV2 price;
        Integer quantityAvailable;
        Image image;

        public ID getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public MoneyV2 getPrice() {
            return price;
        }

        /**
         * Computed from quantityAvailable: null or zero gives false, 1 or more gives true; in the
         * SDK this getter returns the availableForSale field sent by the server, which this stub
         * has no field for.
         */
        public Boolean getAvailableForSale() {
            return quantityAvailable != null && quantityAvailable > 0;
        }

        public Image getImage() {
            return image;
        }
    }

    public static class Collection implements Node, Serializable {
        ID id;
        String title;
        String handle;

        public ID getId() {
            return id;
        }
    }

    public static class PageInfo {
        boolean hasNextPage;

        public Boolean getHasNextPage() {
            return hasNextPage;
        }
    }

    public static class ProductEdge {
        String cursor;
        Product node;

        public String getCursor() {
            return cursor;
        }

        public Product getNode() {
            return node;
        }
    }

    public static class ProductConnection {
        List<ProductEdge> edges = new ArrayList<>();
        PageInfo pageInfo = new PageInfo();

        public List<ProductEdge> getEdges() {
            return edges;
        }

        public PageInfo getPageInfo() {
            return pageInfo;
        }
    }

    public static class CheckoutLineItem implements Serializable {
        String title;
        int quantity;
        ProductVariant variant;
    }

    public static class AppliedGiftCard {
        String lastCharacters;
        public String getLastCharacters() {
            return lastCharacters;
        }
    }

    public static class Order {
        ID id;
        String name;
    }

    public static class Checkout implements Node {
        ID id;
        String webUrl;
        String currencyCode;
        List<CheckoutLineItem> lineItems = new ArrayList<>();
        MoneyV2 subtotalPrice;
        MoneyV2 totalPrice;
        String discountCode;
        List<AppliedGiftCard> appliedGiftCards = new ArrayList<>();
        Order order;

        public String getDiscountCode() {
            return discountCode;
        }

        public List<AppliedGiftCard> getAppliedGiftCards() {
            return appliedGiftCards;
        }

        public ID getId() {
            return id;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        public MoneyV2 getSubtotalPrice() {
            return subtotalPrice;
        }

        public MoneyV2 getTotalPrice() {
            return totalPrice;
        }
    }

    public static class CheckoutUserError {
        String code;
        String message;

        CheckoutUserError(String code, String message) {
            this.code = code;
            this.message = message;
        }

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    /** A payment of a checkout; a 3-D Secure step leaves it not ready, with the bank's URL. */
    public static class Payment implements Node {
        ID id;
        boolean ready;
        String nextActionUrl;
        String errorMessage;
        Checkout checkout;
        String token;
        int polls;

        public ID getId() {
            return id;
        }

        public Boolean getReady() {
            return ready;
        }

        public String getNextActionUrl() {
            return nextActionUrl;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }

    public static class TokenizedPaymentInputV3 {
        final String paymentData;
        final String type;

        public TokenizedPaymentInputV3(String paymentData, String type) {
            this.paymentData = paymentData;
            this.type = type;
        }
    }

    public static class CheckoutPayload {
        Checkout checkout;
        Payment payment;
        List<CheckoutUserError> checkoutUserErrors = new ArrayList<>();

        public Payment getPayment() {
            return payment;
        }

        public Checkout getCheckout() {
            return checkout;
        }

        public List<CheckoutUserError> getCheckoutUserErrors() {
            return checkoutUserErrors;
        }
    }

    public static class CheckoutLineItemInput {
        final int quantity;
        final ID variantId;

        public CheckoutLineItemInput(int quantity, ID variantId) {
            this.quantity = quantity;
            this.variantId = variantId;
        }
    }

    public static class CheckoutCreateInput {
        List<CheckoutLineItemInput> lineItems = new ArrayList<>();

        public CheckoutCreateInput setLineItems(List<CheckoutLineItemInput> lineItems) {
            this.lineItems = lineItems;
            return this;
        }
    }

    /** A query: which of the root fields to read, with their arguments. */
    public static class QueryRootQuery {
        int first;
        String after;
        String searchQuery;
        List<ID> nodeIds;

        /**
         * Unlike the SDK, which takes an arguments lambda plus a product field selection, this
         * only records first, after and the search text; nothing chooses which product fields come
         * back.
         */
        public QueryRootQuery products(int first, String after, String query) {
            this.first = first;
            this.after = after;
            this.searchQuery = query;
            return this;
        }

        public QueryRootQuery nodes(List<ID> ids) {
            this.nodeIds = ids;
            return this;
        }

        public QueryRootQuery node(ID id) {
            return nodes(java.util.Collections.singletonList(id));
        }
    }

    public static class QueryRoot {
        ProductConnection products;
        List<Node> nodes = new ArrayList<>();

        public ProductConnection getProducts() {
            return products;
        }

        public List<Node> getNodes() {
            return nodes;
        }

        /**
         * node(id) is routed through nodes, so here getNode is the first entry of the nodes list
         * and null when it is empty, whereas the SDK keeps node and nodes as separate fields.
         */
        public Node getNode() {
            return nodes.isEmpty() ? null : nodes.get(0);
        }
    }

    /** A mutation: one checkout operation with its arguments. */
    public static class MutationQuery {
        String operation;
        ID checkoutId;
        List<CheckoutLineItemInput> lineItems;
        String code;
        String pin;
        TokenizedPaymentInputV3 payment;

        private MutationQuery on(String operation, ID checkoutId) {
            this.operation = operation;
            this.checkoutId = checkoutId;
            return this;
        }

        public MutationQuery checkoutDiscountCodeApplyV2(String discountCode, ID checkoutId) {
            code = discountCode;
            return on("checkoutDiscountCodeApplyV2", checkoutId);
        }

        /** The PIN is the stand-in shop's: gift cards that have one are checked against it. */
        public MutationQuery checkoutGiftCardsAppend(List<String> giftCardCodes, String pin, ID checkoutId) {
            // Only the first code is kept, and an empty list throws IndexOutOfBoundsException; the
            // SDK's mutation appends every code in the list.
            code = giftCardCodes.get(0);
            this.pin = pin;
            return on("checkoutGiftCardsAppend", checkoutId);
        }

        public MutationQuery checkoutCompleteWithTokenizedPaymentV3(ID checkoutId, TokenizedPaymentInputV3 payment) {
            this.payment = payment;
            return on("checkoutCompleteWithTokenizedPaymentV3", checkoutId);
        }

        public MutationQuery checkoutCreate(CheckoutCreateInput input) {
            lineItems = input.lineItems;
            return on("checkoutCreate", null);
        }

        public MutationQuery checkoutLineItemsReplace(List<CheckoutLineItemInput> lineItems, ID checkoutId) {
            this.lineItems = lineItems;
            return on("checkoutLineItemsReplace", checkoutId);
        }
    }

    public static class Mutation {
        String operation;
        CheckoutPayload payload;

        private CheckoutPayload payload(String name) {
            return name.equals(operation) ? payload : null;
        }

        public CheckoutPayload getCheckoutCreate() {
            return payload("checkoutCreate");
        }

        public CheckoutPayload getCheckoutLineItemsReplace() {
            return payload("checkoutLineItemsReplace");
        }

        public CheckoutPayload getCheckoutDiscountCodeApplyV2() {
            return payload("checkoutDiscountCodeApplyV2");
        }

        public CheckoutPayload getCheckoutGiftCardsAppend() {
            return payload("checkoutGiftCardsAppend");
        }

        public CheckoutPayload getCheckoutCompleteWithTokenizedPaymentV3() {
            return payload("checkoutCompleteWithTokenizedPaymentV3");
        }
    }
}

/*
 * Stand-ins for the outside search services, which cannot be had here: Algolia (over HTTPS, with
 * the localhost key in stubs/standin-localhost.p12), InstantSearch / Fast Simon, Searchanise, Spot
 * and Syte. They listen on 127.0.0.1 only and answer from the shop catalogue, computed from each
 * request. Syte's visual search cannot be rebuilt: its stand-in matches the words of the image URL
 * against product titles and tags.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.shopify.buy3.StandInShop;
import com.shopify.buy3.Storefront;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Answers each request from the shop catalogue through one handler wrapper that records the URI in
 * REQUESTS, turns a SecurityException into 403 and any other exception into 400 with a JSON
 * message, and otherwise sends the handler's map as JSON; unlike Algolia, which refuses an
 * application id and key it does not know with 403, a credential here only has to be present and
 * non-empty.
 */
public final class StandInSearchServers {

    public static final int HTTP_PORT = 18080;
    public static final int HTTPS_PORT = 18443;
    private static final Gson GSON = new Gson();
    /** Every request's path and query, in order, for tests to read. */
    public static final List<String> REQUESTS = new java.util.concurrent.CopyOnWriteArrayList<>();
    private static boolean started;

    private interface Answer {
        Object answer(Map<String, String> query, HttpExchange exchange) throws Exception;
    }

    /** Starts the servers once, and makes this JVM's HTTPS clients trust the localhost key. */
    public static synchronized void start() throws Exception {
        if (started) return;
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = StandInSearchServers.class.getClassLoader().getResourceAsStream("standin-localhost.p12")) {
            keys.load(in, "standin".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "standin".toCharArray());
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("localhost", keys.getCertificate("localhost"));
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(trusted);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());

        HttpsServer algolia = HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 0);
        algolia.setHttpsConfigurator(new HttpsConfigurator(ssl));
        algolia.createContext("/1/indexes/", handler(StandInSearchServers::algolia));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 0);
        http.createContext("/instantsearch/", handler(StandInSearchServers::instantSearch));
        http.createContext("/searchanise/getresults", handler(StandInSearchServers::searchanise));
        http.createContext("/spot/search", handler(StandInSearchServers::spot));
        http.createContext("/syte/", handler(StandInSearchServers::syte));
        algolia.start();
        http.start();
        started = true;
    }

    private static HttpHandler handler(Answer answer) {
        return exchange -> {
            REQUESTS.add(exchange.getRequestURI().toString());
            int status = 200;
            Object body;
            try {
                body = answer.answer(query(exchange.getRequestURI().getRawQuery()), exchange);
            } catch (SecurityException e) {
                status = 403;
                body = Map.of("message", e.getMessage());
            } catch (Exception e) {
                status = 400;
                body = Map.of("message", String.valueOf(e));
            }
            byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        };
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw == null) return values;
        for (String pair : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    private static String require(String value, String what) {
        if (value == null || value.isEmpty()) throw new SecurityException("missing " + what);
        return value;
    }

    private static <T> List<T> page(List<T> items, int offset, int size) {
        return items.subList(Math.min(offset, items.size()), Math.min(offset + size, items.size()));
    }

    private static String number(Storefront.Node node) {
        return node.getId().toString().replaceAll(".*/", "");
    }

    private static boolean inStock(Storefront.Product product) {
        return product.getVariants().stream().anyMatch(Storefront.ProductVariant::getAvailableForSale);
    }

    private static List<Map<String, String>> ids(List<Storefront.Product> products, String field) {
        return products.stream().map(p -> Map.of(field, number(p))).collect(Collectors.toList());
    }

    /** The catalogue's tags that contain the text, most used first. */
    private static List<String> searches(String text) throws Exception {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Storefront.Product product : StandInShop.find("")) {
            for (String tag : product.getTags()) {
                if (!tag.contains("_") && tag.contains(text.toLowerCase(Locale.ROOT))) counts.merge(tag, 1, Integer::sum);
            }
        }
        return counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).map(Map.Entry::getKey).collect(Collectors.toList());
    }

    private static Object algolia(Map<String, String> ignored, HttpExchange exchange) throws Exception {
        // Any non-empty Application-Id and API key pass; Algolia itself answers 403 when the pair
        // does not match an application and key it holds.
        require(exchange.getRequestHeaders().getFirst("X-Algolia-Application-Id"), "application id");
        require(exchange.getRequestHeaders().getFirst("X-Algolia-API-Key"), "API key");
        String index = exchange.getRequestURI().getPath().split("/")[3];
        JsonObject request = GSON.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        Map<String, String> params = query(request.has("params") ? request.get("params").getAsString() : "");
        String text = params.getOrDefault("query", "");
        // A hitsPerPage of 0 makes the nbPages division below throw in the product branch, so that
        // request fails with 400, while Algolia accepts 0 and returns no hits.
        int perPage = Integer.parseInt(params.getOrDefault("hitsPerPage", "20"));
        int page = Integer.parseInt(params.getOrDefault("page", "0"));
        Map<String, Object> answer = new HashMap<>();
        if (index.contains("popular")) {
            answer.put("hits", page(searches(text), 0, perPage).stream().map(q -> Map.of("query", q)).collect(Collectors.toList()));
        } else {
            // Only the substring inStock:true is looked for in filters; any other filter
            // expression is ignored and every found product kept, unlike Algolia, which applies
            // the whole filters expression.
            Predicate<Storefront.Product> filter = params.getOrDefault("filters", "").contains("inStock:true") ? StandInSearchServers::inStock : p -> true;
            List<Storefront.Product> found = StandInShop.find(text).stream().filter(filter).collect(Collectors.toList());
            answer.put("hits", ids(page(found, page * perPage, perPage), "productId"));
            answer.put("page", page);
            answer.put("nbPages", (found.size() + perPage - 1) / perPage);
        }
        return answer;
    }

    private static Object instantSearch(Map<String, String> query, HttpExchange exchange) throws Exception {
        require(query.get("st"), "store id");
        require(query.get("UUID"), "UUID");
        if (exchange.getRequestURI().getPath().endsWith("/trending")) return Map.of("searches", searches(""));
        int size = exchange.getRequestURI().getPath().endsWith("/autocomplete") ? 4 : 8;
        int pageNumber = Integer.parseInt(query.getOrDefault("page_num", "1"));
        return Map.of("items", ids(page(StandInShop.find(query.getOrDefault("q", "")), (pageNumber - 1) * size, size), "id"));
    }

    private static Object searchanise(Map<String, String> query, HttpExchange exchange) throws Exception {
        require(query.get("api_key"), "api key");
        List<Storefront.Product> found = StandInShop.find(query.getOrDefault("q", ""));
        int offset = Integer.parseInt(query.getOrDefault("startIndex", "0"));
        return Map.of("items", ids(page(found, offset, Integer.parseInt(query.getOrDefault("maxResults", "10"))), "product_id"));
    }

    private static Object spot(Map<String, String> ignored, HttpExchange exchange) throws Exception {
        require(exchange.getRequestHeaders().getFirst("X-Shop-Domain"), "shop domain");
        JsonObject request = GSON.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        JsonObject attributes = request.getAsJsonObject("attributes");
        JsonElement input = attributes.get("inputQuery");
        List<Storefront.Product> found = new ArrayList<>(StandInShop.find(input == null || input.isJsonNull() ? "" : input.getAsString()));
        for (JsonElement filter : request.getAsJsonArray("query")) {
            JsonObject condition = filter.getAsJsonObject();
            if (condition.has("available")) found.removeIf(p -> inStock(p) != condition.get("available").getAsBoolean());
            if (condition.has("tag")) found.removeIf(p -> !p.getTags().contains(condition.get("tag").getAsString()));
        }
        int size = attributes.get("pageSize").getAsInt();
        return Map.of("products", ids(page(found, (attributes.get("page").getAsInt() - 1) * size, size), "id"));
    }

    private static Object syte(Map<String, String> query, HttpExchange exchange) throws Exception {
        require(query.get("account_id"), "account");
        require(query.get("sig"), "signature");
        if (exchange.getRequestURI().getPath().endsWith("/offers")) {
            String number = require(query.get("product_id"), "product");
            List<Map<String, Object>> ads = new ArrayList<>();
            for (Storefront.Product product : StandInShop.find("")) {
                if (!number(product).equals(number)) continue;
                for (Storefront.ProductVariant variant : product.getVariants()) {
                    ads.add(Map.of("title", product.getTitle() + " " + variant.getTitle(), "price", Double.parseDouble(variant.getPrice().getAmount()),
                            "currency", variant.getPrice().getCurrencyCode(), "offerUrl", "https://shop.invalid/products/" + product.getHandle() + "?variant=" + number(variant)));
                }
            }
            return Map.of("ads", ads);
        }
        String url = exchange.getRequestMethod().equals("GET") ? require(query.get("url"), "image url").toLowerCase(Locale.ROOT) : "";
        List<Map<String, Object>> products = new ArrayList<>();
        for (Storefront.Product product : StandInShop.find("")) {
            String words = (product.getTitle() + " " + String.join(" ", product.getTags())).toLowerCase(Locale.ROOT);
            boolean seen = false;
            for (String word : url.split("[^a-z]+")) seen |= word.length() > 2 && words.contains(word);
            if (!seen) continue;
            Storefront.MoneyV2 price = product.getVariants().get(0).getPrice();
            products.add(Map.of("id", number(product), "title", product.getTitle(), "price", Double.parseDouble(price.getAmount()),
                    "currency", price.getCurrencyCode(), "imageUrl", product.getImages().get(0).getUrl()));
        }
        return Map.of("products", products);
    }
}

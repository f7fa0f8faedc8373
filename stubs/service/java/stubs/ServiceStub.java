/*
 * stubs/: a working replacement of the vendor's web service, which cannot be had here. It answers
 * every Service.svc endpoint that the app calls, in the service's shape {"<Method>Result": ...},
 * from stubs/service/data.json and the request; keeps the accounts that register for its life;
 * and serves the upload images from stubs/service/images. It listens on 127.0.0.1:80, where the
 * hosts file stubs/hosts points the app's host names.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ServiceStub {

    private static final Path ROOT = Paths.get("stubs", "service");
    private static HttpServer server;

    private final JsonObject data;
    /** e-mail (lower case) to {user name, password} */
    private final Map<String, String[]> accounts = new ConcurrentHashMap<>();

    ServiceStub(JsonObject data) {
        this.data = data;
    }

    /** Starts the server once per JVM; a port already taken by a running replacement is kept. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        JsonObject data = JsonParser.parseString(
                new String(Files.readAllBytes(ROOT.resolve("data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        ServiceStub stub = new ServiceStub(data);
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (BindException e) {
            return;
        }
        server.createContext("/", stub::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "service-stub");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Stops the server, as when the service is down; start() brings it back with no accounts. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        byte[] body = null;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/Uploads/")) {
            Path file = ROOT.resolve("images").resolve(path.substring(path.lastIndexOf('/') + 1));
            if (Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
                type = "image/png";
            }
        } else if (path.startsWith("/Service.svc/")) {
            String[] segments = path.substring("/Service.svc/".length()).split("/", -1);
            JsonElement result = answer(segments, query(exchange.getRequestURI().getRawQuery()));
            if (result != null) {
                JsonObject response = new JsonObject();
                response.add(segments[0] + "Result", result);
                body = response.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private JsonElement answer(String[] segments, Map<String, String> q) {
        switch (segments[0]) {
            case "CheckAuthenticate": {
                String[] account = accounts.get(key(q.get("EmailId")));
                boolean ok = account != null && account[1].equals(q.get("password"));
                return new JsonPrimitive(ok ? account[0] : "");
            }
            case "AddCompanyLogin": {
                if (segments.length < 7) {
                    return new JsonPrimitive("Please fill in every field.");
                }
                String email = decode(segments[2]);
                if (accounts.putIfAbsent(key(email), new String[]{decode(segments[5]), decode(segments[6])}) != null) {
                    return new JsonPrimitive("The e-mail address " + email + " is already registered.");
                }
                return new JsonPrimitive("true");
            }
            case "ChangePassword": {
                String[] account = accounts.get(key(q.get("EmailId")));
                if (account == null || q.get("NewPassword") == null) {
                    return new JsonPrimitive("false");
                }
                account[1] = q.get("NewPassword");
                return new JsonPrimitive("true");
            }
            case "GetAllMainProduct":
                return data.get("mainProducts");
            case "GetAllNews":
                return data.get("news");
            case "GetAllCategory":
                return rows(data.getAsJsonArray("categories"), "CategoryId", "CategoryName");
            case "GetAllLevel1Product":
                return rows(list("level1", q.get("MainCategoryId")), "ProductId", "ProductName");
            case "GetAllLevel2Product": {
                JsonArray children = rows(list("levels", q.get("ProductId")), "CategoryId", "CategoryName");
                for (JsonElement child : children) {
                    JsonObject item = child.getAsJsonObject();
                    item.addProperty("IsNextLevelCategoryAvailable",
                            data.getAsJsonObject("levels").has(item.get("CategoryId").getAsString()));
                }
                return children;
            }
            case "GetAllPole":
                return rows(data.getAsJsonArray("poles"), "PoleId", "PoleName");
            case "GetAllProducts": {
                JsonArray products = new JsonArray();
                for (JsonElement row : data.getAsJsonArray("products")) {
                    JsonArray product = row.getAsJsonArray();
                    boolean pole = false;
                    for (JsonElement poleId : product.get(3).getAsJsonArray()) {
                        pole |= poleId.getAsString().equals(q.get("PoleId"));
                    }
                    if (pole && product.get(2).getAsString().equals(q.get("CategoryId"))) {
                        JsonObject item = new JsonObject();
                        item.add("ProductId", product.get(0));
                        item.add("ProductName", product.get(1));
                        products.add(item);
                    }
                }
                return products;
            }
            case "GetAllType":
                return rows(list("types", q.get("ProductId")), "TypeId", "TypeName");
            case "GetAllProductDetails": {
                String id = q.containsKey("TypeId") && !"0".equals(q.get("TypeId")) ? q.get("TypeId") : q.get("ProductId");
                JsonArray sellers = rows(list("sellers", id), "CompanyId", "Price", "Discount", "Quantity");
                for (JsonElement seller : sellers) {
                    JsonObject item = seller.getAsJsonObject();
                    String company = item.get("CompanyId").getAsString();
                    item.add("CompanyName", data.getAsJsonObject("companies").get(company));
                    item.addProperty("CatalogueNumber", "C" + company + "-" + id);
                }
                return sellers;
            }
            default:
                return null;
        }
    }

    private JsonArray list(String table, String id) {
        JsonElement rows = id == null ? null : data.getAsJsonObject(table).get(id);
        return rows == null ? new JsonArray() : rows.getAsJsonArray();
    }

    private static JsonArray rows(JsonArray rows, String... names) {
        JsonArray items = new JsonArray();
        for (JsonElement row : rows) {
            JsonObject item = new JsonObject();
            for (int i = 0; i < names.length; i++) {
                item.add(names[i], row.getAsJsonArray().get(i));
            }
            items.add(item);
        }
        return items;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        return params;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase();
    }
}

// Stand-in for the app's backend, which can't be had here: a small HTTP server on this machine
// that answers the calls of com.lorvivia.solarhelpscout.api.ApiService under /api/, from the data
// in data.json beside it, kept in memory for the life of the process. Images named in the data are
// served from images/ beside it. MapsServices answers the map web services under /maps/api/.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

  private final HttpServer server;
  private final JsonObject data;
  private final List<String> requests = new ArrayList<>();

  /** Starts on 127.0.0.1 at the given port, 0 for a free one. */
  public ApiServer(int port) throws IOException {
    try (InputStreamReader reader = new InputStreamReader(
        ApiServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
      data = new JsonParser().parse(reader).getAsJsonObject();
    }
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/api/", this::handle);
    server.createContext("/maps/api/", new MapsServices()::handle);
    server.start();
  }

  /** The base the app's ServerConfig.baseUrl is set to. */
  public String baseUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
  }

  /** The base the app's ServerConfig.mapsApiUrl is set to. */
  public String mapsApiUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/maps/api/";
  }

  /** The paths asked for so far, without /api/, in order. */
  public synchronized List<String> requests() {
    return new ArrayList<>(requests);
  }

  public void stop() {
    server.stop(0);
  }

  private synchronized void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath().substring("/api/".length());
    Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
    requests.add(path);
    try {
      switch (path) {
        case "login": {
          Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
          JsonObject customer = find("customers", "mobile_number", form.get("username"));
          if (customer != null && customer.get("password").getAsString().equals(form.get("password"))) {
            send(exchange, 200, publicProfile(customer));
          } else {
            send(exchange, 401, message("Invalid credentials."));
          }
          return;
        }
        case "products":
          send(exchange, 200, data.get("products"));
          return;
        case "dealers":
          send(exchange, 200, data.get("dealers"));
          return;
        case "customer_products": {
          JsonArray owned = new JsonArray();
          JsonObject customer = find("customers", "user_id", query.get("customer_id"));
          if (customer != null) {
            for (JsonElement productId : customer.getAsJsonArray("products")) {
              JsonObject product = find("products", "product_id", productId.getAsString());
              JsonObject summary = new JsonObject();
              summary.add("product_id", product.get("product_id"));
              summary.add("product_model", product.get("product_model"));
              owned.add(summary);
            }
          }
          send(exchange, 200, owned);
          return;
        }
        case "service_history": {
          JsonArray history = new JsonArray();
          for (JsonElement element : data.getAsJsonArray("service_records")) {
            JsonObject record = element.getAsJsonObject();
            if (record.get("customer_id").getAsString().equals(query.get("customer_id"))) {
              JsonObject entry = record.deepCopy();
              JsonObject product = find("products", "product_id", record.get("service_product_id").getAsString());
              for (String key : new String[] {"product_name", "product_model", "capacity"}) {
                entry.add(key, product.get(key));
              }
              history.add(entry);
            }
          }
          send(exchange, 200, history);
          return;
        }
        case "add_service":
          data.getAsJsonArray("service_records").add(readJson(exchange));
          send(exchange, 200, message("Service added."));
          return;
        case "user_profile": {
          JsonObject customer = find("customers", "user_id", query.get("user_id"));
          send(exchange, customer == null ? 404 : 200, customer == null ? message("User not found.") : publicProfile(customer));
          return;
        }
        case "update_user_profile": {
          JsonObject update = readJson(exchange);
          JsonObject customer = find("customers", "user_id", update.get("user_id").getAsString());
          if (customer == null) {
            send(exchange, 404, message("User not found."));
            return;
          }
          for (String key : new String[] {"first_name", "last_name", "user_email", "mobile_number", "dob",
              "address", "district", "state", "pincode", "country", "latitude", "longitude"}) {
            if (update.has(key)) {
              customer.add(key, update.get(key));
            }
          }
          send(exchange, 200, message("Profile updated."));
          return;
        }
        default:
          InputStream image = path.startsWith("images/") ? ApiServer.class.getResourceAsStream(path) : null;
          if (image == null) {
            send(exchange, 404, message("Not found."));
            return;
          }
          byte[] bytes = readAll(image);
          exchange.getResponseHeaders().set("Content-Type", "image/png");
          exchange.sendResponseHeaders(200, bytes.length);
          exchange.getResponseBody().write(bytes);
          exchange.close();
      }
    } catch (RuntimeException e) {
      send(exchange, 400, message("Bad request."));
    }
  }

  private JsonObject find(String collection, String key, String value) {
    for (JsonElement element : data.getAsJsonArray(collection)) {
      JsonObject item = element.getAsJsonObject();
      if (item.get(key).getAsString().equals(value)) {
        return item;
      }
    }
    return null;
  }

  private static JsonObject publicProfile(JsonObject customer) {
    JsonObject profile = customer.deepCopy();
    profile.remove("password");
    profile.remove("products");
    return profile;
  }

  private static JsonObject message(String text) {
    JsonObject message = new JsonObject();
    message.addProperty("message", text);
    return message;
  }

  private static JsonObject readJson(HttpExchange exchange) throws IOException {
    return new JsonParser().parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
  }

  static Map<String, String> parseForm(String encoded) {
    Map<String, String> values = new HashMap<>();
    if (encoded != null && !encoded.isEmpty()) {
      for (String pair : encoded.split("&")) {
        String[] parts = pair.split("=", 2);
        values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
            parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
      }
    }
    return values;
  }

  static byte[] readAll(InputStream in) throws IOException {
    try (InputStream stream = in) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      for (int n; (n = stream.read(buffer)) > 0; ) {
        out.write(buffer, 0, n);
      }
      return out.toByteArray();
    }
  }

  static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
    byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}

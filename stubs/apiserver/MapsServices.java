// Stand-in for Google's geocoding and directions web services, which can't be had here: answers
// geocode/json and directions/json under /maps/api/ of ApiServer, in Google's JSON shape. A point
// is geocoded to the nearest place of gazetteer.json beside it (none past 50 km); a route runs
// from the origin along its latitude to the destination's longitude, then along that longitude.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MapsServices {

  private static final double MAX_DISTANCE_KM = 50;
  /** Points along each leg of a route, ends included. */
  private static final int POINTS_PER_STEP = 5;

  private final JsonArray places;

  MapsServices() throws IOException {
    try (InputStreamReader reader = new InputStreamReader(
        MapsServices.class.getResourceAsStream("gazetteer.json"), StandardCharsets.UTF_8)) {
      places = new JsonParser().parse(reader).getAsJsonArray();
    }
  }

  void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath().substring("/maps/api/".length());
    // No API key is needed here and only latlng, origin and destination are read, while Google's
    // services answer REQUEST_DENIED to a request without a key.
    Map<String, String> query = ApiServer.parseForm(exchange.getRequestURI().getRawQuery());
    JsonObject answer = new JsonObject();
    JsonArray results = new JsonArray();
    try {
      if (path.equals("geocode/json")) {
        double[] point = parsePoint(query.get("latlng"));
        JsonObject nearest = null;
        double nearestKm = MAX_DISTANCE_KM;
        for (JsonElement element : places) {
          JsonObject location = element.getAsJsonObject().getAsJsonObject("geometry").getAsJsonObject("location");
          double km = distanceKm(point, new double[] {location.get("lat").getAsDouble(), location.get("lng").getAsDouble()});
          if (km <= nearestKm) {
            nearest = element.getAsJsonObject();
            nearestKm = km;
          }
        }
        // At most one result here, where Google's reverse geocoding usually lists several, from
        // precise to broad.
        if (nearest != null) {
          results.add(nearest);
        }
        answer.add("results", results);
      } else if (path.equals("directions/json")) {
        double[] origin = parsePoint(query.get("origin"));
        double[] destination = parsePoint(query.get("destination"));
        double[] corner = {origin[0], destination[1]};
        JsonArray steps = new JsonArray();
        steps.add(step(origin, corner));
        steps.add(step(corner, destination));
        JsonObject leg = new JsonObject();
        leg.add("steps", steps);
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject route = new JsonObject();
        route.add("legs", legs);
        results.add(route);
        answer.add("routes", results);
      } else {
        ApiServer.send(exchange, 404, answer);
        return;
      }
      answer.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
      ApiServer.send(exchange, 200, answer);
    } catch (RuntimeException e) {
      answer.addProperty("status", "INVALID_REQUEST");
      ApiServer.send(exchange, 400, answer);
    }
  }

  private static double[] parsePoint(String text) {
    // Only "lat,lng" text parses here; Google's Directions also takes addresses and place names,
    // which here end as INVALID_REQUEST.
    String[] parts = text.split(",");
    return new double[] {Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
  }

  private static double distanceKm(double[] a, double[] b) {
    double dLat = Math.toRadians(b[0] - a[0]);
    double dLng = Math.toRadians(b[1] - a[1]);
    double h = Math.pow(Math.sin(dLat / 2), 2)
        + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
    return 2 * 6371 * Math.asin(Math.sqrt(h));
  }

  /** A straight step from one point to another, as an encoded polyline of evenly spaced points. */
  private static JsonObject step(double[] from, double[] to) {
    List<double[]> points = new ArrayList<>();
    for (int i = 0; i < POINTS_PER_STEP; i++) {
      double t = i / (double) (POINTS_PER_STEP - 1);
      points.add(new double[] {from[0] + (to[0] - from[0]) * t, from[1] + (to[1] - from[1]) * t});
    }
    JsonObject polyline = new JsonObject();
    polyline.addProperty("points", encode(points));
    JsonObject step = new JsonObject();
    step.add("polyline", polyline);
    return step;
  }

  /** Encoded polyline format: deltas in 1e-5 degrees, zig-zag signed, in 5-bit chunks plus 63. */
  static String encode(List<double[]> points) {
    StringBuilder out = new StringBuilder();
    long[] previous = {0, 0};
    for (double[] point : points) {
      for (int d = 0; d < 2; d++) {
        long value = Math.round(point[d] * 1e5);
        long delta = value - previous[d];
        previous[d] = value;
        long bits = delta < 0 ? ~(delta << 1) : delta << 1;
        while (bits >= 0x20) {
          out.append((char) ((0x20 | (bits & 0x1f)) + 63));
          bits >>= 5;
        }
        out.append((char) (bits + 63));
      }
    }
    return out.toString();
  }
}

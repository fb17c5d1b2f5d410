// Stand-in for the distance lookup the app asks for a travel time, for runs and tests on this
// machine: GET /distance/json?origins=lat,lng&destinations=lat,lng answers in the lookup's shape,
// {"status": "OK", "rows": [{"elements": [{"status": "OK", "distance": {"value": m},
// "duration": {"value": s}}]}]}, the duration a straight line driven at SPEED_KMH; an element
// "ZERO_RESULTS" (no route) past MAX_KM or when a place can't be read.
package appfront;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class DistanceHandler {
  static final double SPEED_KMH = 40;
  static final double MAX_KM = 500;

  private DistanceHandler() {}

  public static void serve(HttpExchange exchange) throws IOException {
    try (exchange) {
      String query = exchange.getRequestURI().getRawQuery();
      Map<String, String> params = AppFrontServer.parseForm(query == null ? "" : query);
      JsonObject element = new JsonObject();
      try {
        String[] from = params.get("origins").split(",");
        String[] to = params.get("destinations").split(",");
        double km = km(Double.parseDouble(from[0]), Double.parseDouble(from[1]),
            Double.parseDouble(to[0]), Double.parseDouble(to[1]));
        if (km > MAX_KM) {
          throw new IllegalArgumentException("too far");
        }
        element.addProperty("status", "OK");
        JsonObject distance = new JsonObject();
        distance.addProperty("value", Math.round(km * 1000));
        element.add("distance", distance);
        JsonObject duration = new JsonObject();
        duration.addProperty("value", Math.round(km / SPEED_KMH * 3600));
        element.add("duration", duration);
      } catch (RuntimeException e) {
        element = new JsonObject();
        element.addProperty("status", "ZERO_RESULTS");
      }
      JsonArray elements = new JsonArray();
      elements.add(element);
      JsonObject row = new JsonObject();
      row.add("elements", elements);
      JsonArray rows = new JsonArray();
      rows.add(row);
      JsonObject answer = new JsonObject();
      answer.addProperty("status", "OK");
      answer.add("rows", rows);
      byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
      exchange.sendResponseHeaders(200, bytes.length);
      exchange.getResponseBody().write(bytes);
    }
  }

  /** The great-circle distance in km between two points. */
  static double km(double lat1, double lng1, double lat2, double lng2) {
    double dLat = Math.toRadians(lat2 - lat1);
    double dLng = Math.toRadians(lng2 - lng1);
    double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
        * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
    return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
  }
}

// Stand-in for the app's appfront server, for runs and tests on this machine:
// the handlers of a client's quick requests (services). Records: the "quickRequests" list of the
// data file, each with its client (clientUserID), its service, its frequency, its start date, its status (0
// cancelled), the worker on it (workerUserID) and whether it has become an ongoing service.
package appfront;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

public final class QuickRequestHandlers {
  /** Quick requests in one page of the list. */
  static final int PAGE_SIZE = 10;

  private QuickRequestHandlers() {}

  public static void register(AppFrontServer server) {
    server.on("quick_request_extend_service", QuickRequestHandlers::extendService);
    server.on("quick_request_list", QuickRequestHandlers::list);
  }

  /**
   * The quick request requestID of the user's care recipient becomes an ongoing service with its
   * worker workerUserID; a cancelled request, or another worker, is refused.
   */
  static JsonElement extendService(Call call) throws Answer {
    JsonObject user = call.requireUser();
    JsonObject request = call.server.find("quickRequests", "requestID", call.param("requestID"));
    if (request == null || !request.get("clientUserID").getAsString().equals(user.get("clientUserID").getAsString())) {
      throw call.error("This service was not found.");
    }
    if (request.get("requestStatus").getAsInt() == 0) {
      throw call.error("This service was cancelled.");
    }
    if (!request.get("workerUserID").getAsString().equals(call.param("workerUserID"))) {
      throw call.error("This worker is not on this service.");
    }
    request.addProperty("isOngoing", true);
    return request.deepCopy();
  }

  /**
   * The page of the quick requests of the user's care recipient after the cursor requestID (the
   * ID of the previous page's last request; none for the first page), newest first.
   */
  static JsonElement list(Call call) throws Answer {
    String clientUserID = call.requireUser().get("clientUserID").getAsString();
    String cursor = call.param("requestID");
    List<JsonObject> after = new ArrayList<>();
    for (JsonElement e : call.server.list("quickRequests")) {
      JsonObject request = e.getAsJsonObject();
      if (clientUserID.equals(request.get("clientUserID").getAsString())
          && (cursor == null || id(request) < Integer.parseInt(cursor))) {
        after.add(request);
      }
    }
    after.sort((a, b) -> id(b) - id(a));
    JsonArray rows = new JsonArray();
    for (JsonObject request : after.subList(0, Math.min(PAGE_SIZE, after.size()))) {
      JsonObject row = new JsonObject();
      row.addProperty("requestID", id(request));
      row.addProperty("serviceName", request.get("serviceName").getAsString());
      row.addProperty("startDate", request.get("startDate").getAsString());
      row.addProperty("workerFirstName", request.get("workerFirstName").getAsString());
      row.addProperty("requestStatusTitle", statusTitle(request));
      rows.add(row);
    }
    JsonObject answer = new JsonObject();
    answer.add("requestData", rows);
    answer.addProperty("isLoadMore", after.size() > PAGE_SIZE);
    return answer;
  }

  static int id(JsonObject request) {
    return request.get("requestID").getAsInt();
  }

  /** The request's status as the client reads it. */
  static String statusTitle(JsonObject request) {
    if (request.get("requestStatus").getAsInt() == 0) {
      return "Cancelled";
    }
    return request.get("workerUserID").getAsString().isEmpty() ? "Looking for a worker" : "Confirmed";
  }
}

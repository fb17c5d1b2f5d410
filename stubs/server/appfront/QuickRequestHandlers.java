// Stand-in for the app's appfront server, for runs and tests on this machine:
// the handlers of a client's quick requests (services). Records: the "quickRequests" list of the
// data file, each with its client (clientUserID), its service, its frequency, its status (0
// cancelled), the worker on it (workerUserID) and whether it has become an ongoing service.
package appfront;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class QuickRequestHandlers {
  private QuickRequestHandlers() {}

  public static void register(AppFrontServer server) {
    server.on("quick_request_extend_service", QuickRequestHandlers::extendService);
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
}

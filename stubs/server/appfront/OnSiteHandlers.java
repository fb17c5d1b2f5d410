// Stand-in for the app's appfront server, for runs and tests on this machine:
// handlers for the worker on site: his clients with their homes' positions (CLIENT_LIST, from the
// data file's "clientLocations"), check-ins (CHECK_IN, recorded in "checkIns"), and a client's
// profile asked for by a worker who visits that client (SCHEDULE_CLIENT_PROFILE).
package appfront;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public final class OnSiteHandlers {
  private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

  private OnSiteHandlers() {}

  public static void register(AppFrontServer server) {
    server.on("client_list", OnSiteHandlers::clientList);
    server.on("check_in", OnSiteHandlers::checkIn);
    server.on("schedule_client_profile", OnSiteHandlers::clientProfile); // after SettingHandlers
  }

  /** The signed-in worker's clients, each with serverDateTime (now, UTC) and lastCheckIn (his last there, or ""). */
  static JsonElement clientList(Call call) throws Answer {
    JsonObject worker = requireWorker(call);
    String now = LocalDateTime.now(ZoneOffset.UTC).format(TIME);
    JsonArray clients = new JsonArray();
    for (JsonElement e : call.server.list("clientLocations")) {
      JsonObject c = e.getAsJsonObject();
      if (c.get("workerUserID").getAsString().equals(worker.get("userID").getAsString())) {
        JsonObject out = c.deepCopy();
        out.remove("workerUserID");
        out.addProperty("serverDateTime", now);
        out.addProperty("lastCheckIn", lastCheckIn(call, worker, c.get("clientID").getAsString()));
        clients.add(out);
      }
    }
    JsonObject answer = new JsonObject();
    answer.add("clientData", clients);
    return answer;
  }

  /** A check-in of the worker at one of his clients (clientID, latitude, longitude, isManual); answers the client. */
  static JsonElement checkIn(Call call) throws Answer {
    JsonObject worker = requireWorker(call);
    JsonObject client = clientOf(call, worker, call.param("clientID"));
    if (client == null) {
      throw call.error("Choose one of your clients to check in.");
    }
    if (call.param("latitude") == null || call.param("longitude") == null) {
      throw call.error("Your position is not known.");
    }
    JsonObject record = new JsonObject();
    record.addProperty("workerUserID", worker.get("userID").getAsString());
    record.addProperty("clientID", client.get("clientID").getAsString());
    record.addProperty("latitude", Double.parseDouble(call.param("latitude")));
    record.addProperty("longitude", Double.parseDouble(call.param("longitude")));
    record.addProperty("isManual", "true".equals(call.param("isManual")));
    record.addProperty("time", LocalDateTime.now(ZoneOffset.UTC).format(TIME));
    call.server.list("checkIns").add(record);
    call.message("Checked in at " + client.get("clientName").getAsString() + ".");
    JsonObject answer = client.deepCopy();
    answer.remove("workerUserID");
    return answer;
  }

  /** A worker asking for one of his clients' profile (userID: the client's id); others as SettingHandlers. */
  static JsonElement clientProfile(Call call) throws Answer {
    JsonObject asker = call.server.find("users", "accessUserToken", call.header("accessUserToken"));
    if (asker != null && asker.get("userType").getAsInt() == 4) {
      if (clientOf(call, asker, call.param("userID")) == null) {
        throw call.error("This is not one of your clients.");
      }
      JsonObject client = call.server.find("users", "userID", call.param("userID"));
      JsonObject answer = new JsonObject();
      answer.addProperty("arrivalNote", client != null && client.has("arrivalNote") ? client.get("arrivalNote").getAsString() : "");
      return answer;
    }
    return SettingHandlers.scheduleClientProfile(call);
  }

  private static JsonObject requireWorker(Call call) throws Answer {
    JsonObject user = call.requireUser();
    if (user.get("userType").getAsInt() != 4) {
      throw call.error("Only a care worker checks in at clients.");
    }
    return user;
  }

  private static JsonObject clientOf(Call call, JsonObject worker, String clientID) {
    for (JsonElement e : call.server.list("clientLocations")) {
      JsonObject c = e.getAsJsonObject();
      if (c.get("workerUserID").getAsString().equals(worker.get("userID").getAsString())
          && c.get("clientID").getAsString().equals(clientID)) {
        return c;
      }
    }
    return null;
  }

  private static String lastCheckIn(Call call, JsonObject worker, String clientID) {
    String last = "";
    for (JsonElement e : call.server.list("checkIns")) {
      JsonObject r = e.getAsJsonObject();
      if (r.get("workerUserID").getAsString().equals(worker.get("userID").getAsString())
          && r.get("clientID").getAsString().equals(clientID)) {
        last = r.get("time").getAsString();
      }
    }
    return last;
  }
}

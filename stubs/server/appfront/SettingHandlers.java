// Stand-in for the app's appfront server, for runs and tests on this machine:
// handlers for the settings screens (the worker's automatic check-in; a client's or family
// member's change notices and calls), read from and written to the user's own record.
package appfront;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class SettingHandlers {
  private SettingHandlers() {}

  public static void register(AppFrontServer server) {
    server.on("check_in_get_setting", SettingHandlers::checkInGetSetting);
    server.on("update_profile", SettingHandlers::updateProfile);
    server.on("schedule_client_profile", SettingHandlers::scheduleClientProfile);
    server.on("update_client_faf_profile", SettingHandlers::updateClientFafProfile);
  }

  static JsonElement checkInGetSetting(Call call) throws Answer {
    JsonObject user = call.requireUser();
    JsonObject answer = new JsonObject();
    answer.addProperty("isCheckIn", flag(user, "isCheckIn"));
    return answer;
  }

  /** The worker's automatic check-in: isCheckIn "true"/"false" (or "1"/"0"). */
  static JsonElement updateProfile(Call call) throws Answer {
    JsonObject user = call.requireUser();
    if (call.param("isCheckIn") == null) {
      throw call.error("Nothing to update.");
    }
    user.addProperty("isCheckIn", on(call.param("isCheckIn")));
    return checkInGetSetting(call);
  }

  static JsonElement scheduleClientProfile(Call call) throws Answer {
    JsonObject user = call.requireUser();
    JsonObject answer = new JsonObject();
    answer.addProperty("arrivalNote", user.has("arrivalNote") ? user.get("arrivalNote").getAsString() : "");
    answer.addProperty("isChangeNotification", flag(user, "isChangeNotification"));
    answer.addProperty("isCallChangeNotification", flag(user, "isCallChangeNotification"));
    answer.addProperty("isPayment", flag(user, "isPayment"));
    answer.addProperty("isServiceIntake", flag(user, "isServiceIntake") ? 1 : 0);
    answer.addProperty("hasAppAssignmentsMenu", flag(user, "hasAppAssignmentsMenu"));
    return answer;
  }

  /** Change notices (isChangeNotification) or calls about changes (isAtutoCreateAction), "1"/"0". */
  static JsonElement updateClientFafProfile(Call call) throws Answer {
    JsonObject user = call.requireUser();
    String notices = call.param("isChangeNotification");
    String calls = call.param("isAtutoCreateAction");
    if (notices == null && calls == null) {
      throw call.error("Nothing to update.");
    }
    if (notices != null) {
      user.addProperty("isChangeNotification", on(notices));
    }
    if (calls != null) {
      user.addProperty("isCallChangeNotification", on(calls));
    }
    return scheduleClientProfile(call);
  }

  private static boolean flag(JsonObject user, String name) {
    return user.has(name) && user.get(name).getAsBoolean();
  }

  private static boolean on(String value) {
    return "1".equals(value) || "true".equalsIgnoreCase(value);
  }
}

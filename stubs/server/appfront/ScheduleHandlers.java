// Stand-in for the app's appfront server, for runs and tests on this machine:
// the handler of the user's schedule: pages of shifts grouped by day. Records: the "shifts" list of
// the data file, each with its worker (workerUserID) and its client (clientUserID).
package appfront;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class ScheduleHandlers {
  /** Days (with shifts) in one page. */
  static final int PAGE_DAYS = 5;

  private ScheduleHandlers() {}

  public static void register(AppFrontServer server) {
    server.on("get_schedule", ScheduleHandlers::getSchedule);
  }

  /**
   * The shifts of a worker (type 4), or of the care recipient of a client, family member or
   * recipient (5, 6, 8: their clientUserID), or of one client of a worker's (clientUserID
   * posted), from the day scheduleDate (yyyy-MM-dd; none: the first day) on, PAGE_DAYS days a page. scheduleType, when posted, keeps the shifts of that type.
   * scheduleDate answers the next page's first day; isLoadMore whether there is one.
   */
  static JsonElement getSchedule(Call call) throws Answer {
    JsonObject user = call.requireUser();
    int userType = user.get("userType").getAsInt();
    String field;
    String id;
    if (userType == 4 && call.param("clientUserID") != null) { // a worker views one client's schedule
      if (!ProfileHandlers.worksFor(call, user.get("userID").getAsString(), call.param("clientUserID"))) {
        throw call.error("You have no visits with this client.");
      }
      field = "clientUserID";
      id = call.param("clientUserID");
    } else if (userType == 4) {
      field = "workerUserID";
      id = user.get("userID").getAsString();
    } else if (userType == 5 || userType == 6 || userType == 8) {
      field = "clientUserID";
      id = user.get("clientUserID").getAsString();
    } else {
      field = null;
      id = null;
    }
    String from = call.param("scheduleDate");
    String type = call.param("scheduleType");
    TreeMap<String, JsonArray> days = new TreeMap<>();
    for (JsonElement e : call.server.list("shifts")) {
      JsonObject shift = e.getAsJsonObject();
      String date = shift.get("scheduleDate").getAsString();
      if (field != null && id.equals(shift.get(field).getAsString())
          && (from == null || date.compareTo(from) >= 0)
          && (type == null || type.equals(shift.get("scheduleType").getAsString()))) {
        days.computeIfAbsent(date, d -> new JsonArray()).add(shift.deepCopy());
      }
    }
    List<Map.Entry<String, JsonArray>> all = new ArrayList<>(days.entrySet());
    JsonArray scheduleData = new JsonArray();
    for (Map.Entry<String, JsonArray> day : all.subList(0, Math.min(PAGE_DAYS, all.size()))) {
      JsonObject d = new JsonObject();
      d.addProperty("scheduleDate", day.getKey());
      d.add("shiftData", day.getValue());
      scheduleData.add(d);
    }
    boolean more = all.size() > PAGE_DAYS;
    JsonObject answer = new JsonObject();
    answer.add("scheduleData", scheduleData);
    answer.addProperty("scheduleDate", more ? all.get(PAGE_DAYS).getKey() : "");
    answer.addProperty("isLoadMore", more);
    return answer;
  }
}

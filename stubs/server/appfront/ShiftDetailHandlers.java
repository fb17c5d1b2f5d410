// Stand-in for the app's appfront server, for runs and tests on this machine:
// a visit's detail as its client or family sees it by its ids (SHIFT_DETAIL), and the client's
// cancelling of it (CANCEL_REQUEST with a shift; a worker's cancel goes on to RequestHandlers).
// Records: the "shifts" list of the data file. A shift may carry shiftStatus (3 completed, 4
// charged, with messageContent and the service, travel and expenses costs); without one, its
// scheduleStatus 5, 7 or 8 is its status, and otherwise it is booked (2).
package appfront;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public final class ShiftDetailHandlers {
  private ShiftDetailHandlers() {}

  /** Registered after RequestHandlers: takes over cancel_request for clients and family. */
  public static void register(AppFrontServer server) {
    server.on("shift_detail", ShiftDetailHandlers::shiftDetail);
    server.on("cancel_request", call -> isWorker(call.requireUser()) ? RequestHandlers.cancelRequest(call) : cancelShift(call));
  }

  static boolean isWorker(JsonObject user) {
    return user.get("userType").getAsInt() == 4;
  }

  /** The shift shiftID of the user's care recipient. */
  static JsonObject ownShift(Call call) throws Answer {
    JsonObject user = call.requireUser();
    JsonObject shift = call.server.find("shifts", "shiftID", call.param("shiftID"));
    if (shift == null || isWorker(user) || !shift.get("clientUserID").getAsString().equals(user.get("clientUserID").getAsString())) {
      throw call.error("That visit was not found.");
    }
    return shift;
  }

  /** Whether the user may change the shift: not a family member who isn't the primary one. */
  static boolean mayChange(JsonObject user, JsonObject shift) {
    boolean primary = user.get("userType").getAsInt() != 6 || user.get("isPrimaryFaf").getAsBoolean();
    return primary && "1".equals(shift.get("isChangeCancel").getAsString());
  }

  static JsonElement shiftDetail(Call call) throws Answer {
    JsonObject shift = ownShift(call);
    JsonObject user = call.requireUser();
    int scheduleStatus = shift.get("scheduleStatus").getAsInt();
    JsonObject answer = new JsonObject();
    answer.add("shiftID", shift.get("shiftID"));
    answer.add("service", shift.get("serviceName"));
    answer.addProperty("shiftStartDate", shownDate(shift.get("scheduleDate").getAsString()));
    answer.add("shiftTime", shift.get("shiftTime"));
    answer.addProperty("startTime", shift.get("shiftTime").getAsString().split(" - ")[0]);
    answer.add("duration", shift.get("shiftDuration"));
    answer.addProperty("shiftStatus", shift.has("shiftStatus") ? shift.get("shiftStatus").getAsString()
        : scheduleStatus == 5 || scheduleStatus == 7 || scheduleStatus == 8 ? String.valueOf(scheduleStatus) : "2");
    answer.addProperty("scheduleType", shift.get("scheduleType").getAsString());
    answer.addProperty("isChangeCancel", mayChange(user, shift) ? "1" : "0");
    answer.addProperty("requestDescription", shift.has("requestDescription") ? shift.get("requestDescription").getAsString() : "");
    for (String field : new String[] {"messageContent", "serviceCost", "serviceCostDescription", "travelCost",
        "travelCostDescription", "expensesCost", "expensesDescription", "totalCost"}) {
      if (shift.has(field)) {
        answer.add(field, shift.get(field));
      }
    }
    if (!shift.get("workerUserID").getAsString().isEmpty()) {
      JsonObject worker = new JsonObject();
      worker.add("workerName", shift.get("workerName"));
      worker.add("workerAvatar", shift.get("workerAvatar"));
      worker.add("introduce", shift.get("workerIntroduce"));
      JsonObject record = call.server.find("users", "userID", shift.get("workerUserID").getAsString());
      for (String field : new String[] {"rating", "skillList", "idCheck", "policeCheck", "totalHour", "totalShift"}) {
        if (record != null && record.has(field)) {
          worker.add(field, record.get(field));
        }
      }
      answer.add("workerProfile", worker);
    }
    return answer;
  }

  /** The day as the app shows a visit's, e.g. "Thu 17th Dec, 2026". */
  static String shownDate(String isoDate) {
    LocalDate date = LocalDate.parse(isoDate);
    int day = date.getDayOfMonth();
    String suffix = day / 10 == 1 || day % 10 > 3 || day % 10 == 0 ? "th" : new String[] {"", "st", "nd", "rd"}[day % 10];
    return date.format(DateTimeFormatter.ofPattern("EEE d'" + suffix + "' MMM, yyyy", Locale.US));
  }

  /** The client cancels the booked shift (scheduleStatus 5), while it may still be changed. */
  static JsonElement cancelShift(Call call) throws Answer {
    JsonObject shift = ownShift(call);
    if (!mayChange(call.requireUser(), shift)) {
      throw call.error("This visit can no longer be cancelled here. Please call the office.");
    }
    shift.addProperty("scheduleStatus", 5);
    shift.addProperty("isChangeCancel", "0");
    return new JsonObject();
  }
}

// Stand-in for the app's appfront server, for runs and tests on this machine:
// the handlers of one visit as its client or family (or a worker with a visit to that client) sees
// it: cancel it, the start times it can be moved to, move it, or ask the office to change or cancel
// it. Records: the "shifts" list of the data file (the schedule's), of the user's care recipient
// (clientUserID).
package appfront;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;

public final class VisitHandlers {
  /** Status of a cancelled visit, one the office is asked to cancel, one it is asked to change. */
  static final int CANCELLED = 5;
  static final int PENDING_CANCEL = 7;
  static final int PENDING_CHANGE = 8;
  /** Start times offered: on the hour from FIRST_HOUR to LAST_HOUR. */
  static final int FIRST_HOUR = 7;
  static final int LAST_HOUR = 18;

  private VisitHandlers() {}

  public static void register(AppFrontServer server) {
    server.on("cancel_schedule", VisitHandlers::cancelSchedule);
    server.on("available_time", VisitHandlers::availableTime);
    server.on("update_schedule_time", VisitHandlers::updateScheduleTime);
    server.on("menu_form", VisitHandlers::menuForm);
  }

  /** The visit is cancelled (scheduleStatus 5). */
  static JsonElement cancelSchedule(Call call) throws Answer {
    JsonObject shift = changeableShift(call);
    shift.addProperty("scheduleStatus", CANCELLED);
    shift.addProperty("isChangeCancel", "0");
    return new JsonObject();
  }

  /** timeList: the hours ("HH:mm:ss") on shiftDate when the visit's worker has no other visit. */
  static JsonElement availableTime(Call call) throws Answer {
    JsonObject shift = ownShift(call);
    String date = date(call).toString();
    JsonArray timeList = new JsonArray();
    for (int hour = FIRST_HOUR; hour <= LAST_HOUR; hour++) {
      LocalTime start = LocalTime.of(hour, 0);
      LocalTime end = start.plusMinutes(minutes(shift));
      if (end.isBefore(start) || !free(call, shift, date, start, end)) {
        continue;
      }
      JsonObject time = new JsonObject();
      time.addProperty("timeVal", start + ":00");
      timeList.add(time);
    }
    JsonObject answer = new JsonObject();
    answer.add("timeList", timeList);
    return answer;
  }

  /**
   * The visit moves to shiftDate (yyyy-MM-dd) at shiftTime ("HH:mm"), keeping its length; a visit of a
   * quick request (not in the shifts) moves in QuickRequestHandlers.
   */
  static JsonElement updateScheduleTime(Call call) throws Answer {
    if (call.server.find("shifts", "shiftID", call.param("shiftId")) == null) {
      return QuickRequestHandlers.moveVisit(call);
    }
    JsonObject shift = changeableShift(call);
    LocalDate date = date(call);
    LocalTime start = time(call);
    LocalTime end = start.plusMinutes(minutes(shift));
    if (!free(call, shift, date.toString(), start, end)) {
      throw call.error("The worker is not available at that time.");
    }
    shift.addProperty("scheduleDate", date.toString());
    shift.addProperty("shiftTime", clock(start) + " - " + clock(end));
    return new JsonObject();
  }

  /**
   * The office is asked to move the visit (shiftDate and shiftTime posted: status 8, the asked
   * moment kept as requestedDate/requestedTime) or to cancel it (none posted: status 7).
   */
  static JsonElement menuForm(Call call) throws Answer {
    JsonObject shift = changeableShift(call);
    if (call.param("shiftDate") == null && call.param("shiftTime") == null) {
      shift.addProperty("scheduleStatus", PENDING_CANCEL);
    } else {
      shift.addProperty("requestedDate", date(call).toString());
      shift.addProperty("requestedTime", time(call).toString());
      shift.addProperty("scheduleStatus", PENDING_CHANGE);
    }
    return new JsonObject();
  }

  /** The posted shiftId's visit, of the user's care recipient, or of a client the worker (4) has a visit with. */
  private static JsonObject ownShift(Call call) throws Answer {
    JsonObject user = call.requireUser();
    JsonObject shift = call.server.find("shifts", "shiftID", call.param("shiftId"));
    String clientUserID = user.has("clientUserID") ? user.get("clientUserID").getAsString() : "";
    if (shift != null && user.get("userType").getAsInt() == 4
        && ProfileHandlers.worksFor(call, user.get("userID").getAsString(), shift.get("clientUserID").getAsString())) {
      clientUserID = shift.get("clientUserID").getAsString();
    }
    if (shift == null || !shift.get("clientUserID").getAsString().equals(clientUserID)) {
      throw call.error("That visit was not found.");
    }
    return shift;
  }

  /** ownShift, which must still be open to changes (isChangeCancel "1"). */
  private static JsonObject changeableShift(Call call) throws Answer {
    JsonObject shift = ownShift(call);
    if (!"1".equals(shift.get("isChangeCancel").getAsString())) {
      throw call.error("This visit can no longer be changed. Please call the office.");
    }
    return shift;
  }

  static LocalDate date(Call call) throws Answer {
    try {
      LocalDate date = LocalDate.parse(String.valueOf(call.param("shiftDate")));
      if (date.isBefore(LocalDate.now())) {
        throw call.error("A visit can't be moved to the past.");
      }
      return date;
    } catch (DateTimeParseException e) {
      throw call.error("Please choose a date.");
    }
  }

  static LocalTime time(Call call) throws Answer {
    try {
      return LocalTime.parse(String.valueOf(call.param("shiftTime")));
    } catch (DateTimeParseException e) {
      throw call.error("Please choose a time.");
    }
  }

  private static long minutes(JsonObject shift) {
    return Math.round(shift.get("shiftDuration").getAsDouble() * 60);
  }

  /** Whether the shift's worker has no other live visit on date overlapping start to end. */
  private static boolean free(Call call, JsonObject shift, String date, LocalTime start, LocalTime end) {
    for (JsonElement e : call.server.list("shifts")) {
      JsonObject other = e.getAsJsonObject();
      if (other == shift || !date.equals(other.get("scheduleDate").getAsString())
          || !other.get("workerUserID").getAsString().equals(shift.get("workerUserID").getAsString())
          || other.get("scheduleStatus").getAsInt() == CANCELLED) {
        continue;
      }
      String[] times = other.get("shiftTime").getAsString().split("-");
      LocalTime otherStart = parseClock(times[0]);
      LocalTime otherEnd = parseClock(times[1]);
      if (start.isBefore(otherEnd) && otherStart.isBefore(end)) {
        return false;
      }
    }
    return true;
  }

  private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("h:mma", Locale.US);

  /** "9:00am" as the shifts write their times. */
  private static String clock(LocalTime time) {
    return CLOCK.format(time).toLowerCase(Locale.US);
  }

  private static LocalTime parseClock(String text) {
    return LocalTime.parse(text.trim().toUpperCase(Locale.US), CLOCK);
  }
}

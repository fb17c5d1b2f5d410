// Stand-in for the app's appfront server, for runs and tests on this machine:
// the handlers of a worker's visit: its travel distance, telling the client the arrival time, and
// the worker's times, travel and expenses (completing a visit, or logging time on a request).
// Records: the data file's "shifts" (the shift keeps what was sent: etaMinutes and hasSentETA 1;
// timeSpent, travelDistance, clientTravel, expensesCost, expensesDescription, notes, progressNotes,
// customerUpdate and isUpdated true) and "requests" (a request without a shift keeps the same
// fields under "times"). The time entry of a paid or free worker's request (ADD_TIME) keeps
// timeSpent, total, workerRating and comments on its shift.
package appfront;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class WorkerVisitHandlers {
  private static final String[] TIME_FIELDS = {"timeSpent", "travelDistance", "clientTravel", "expensesCost",
      "expensesDescription", "notes", "progressNotes", "customerUpdate"};

  private WorkerVisitHandlers() {}

  public static void register(AppFrontServer server) {
    server.on("calculate_travel_km", WorkerVisitHandlers::calculateTravelKm);
    server.on("shift_send_eta", WorkerVisitHandlers::shiftSendEta);
    server.on("add_time_worker", WorkerVisitHandlers::addTimeWorker);
    server.on("add_time", WorkerVisitHandlers::addTime);
    server.on("add_time_feedback", WorkerVisitHandlers::addTimeFeedback);
  }

  /**
   * travelKm: the shift's own travelDistance when set, else the straight line from the client of
   * the worker's visit before it that day (0 for the day's first visit), to one decimal.
   */
  static JsonElement calculateTravelKm(Call call) throws Answer {
    JsonObject shift = workerShift(call, call.param("shiftID"));
    double km = 0;
    String own = shift.get("travelDistance").getAsString();
    if (!own.isEmpty()) {
      km = Double.parseDouble(own);
    } else {
      JsonObject before = null;
      for (JsonElement e : call.server.list("shifts")) {
        JsonObject other = e.getAsJsonObject();
        if (other != shift && other.get("workerUserID").equals(shift.get("workerUserID"))
            && other.get("scheduleDate").equals(shift.get("scheduleDate")) && other.get("scheduleStatus").getAsInt() != 5
            && start(other) < start(shift) && (before == null || start(other) > start(before))) {
          before = other;
        }
      }
      if (before != null) {
        km = DistanceHandler.km(before.get("clientLatitude").getAsDouble(), before.get("clientLongitude").getAsDouble(),
            shift.get("clientLatitude").getAsDouble(), shift.get("clientLongitude").getAsDouble());
      }
    }
    JsonObject answer = new JsonObject();
    answer.addProperty("travelKm", Math.round(km * 10) / 10.0);
    return answer;
  }

  /** The client of the worker's shift is told he arrives in duration minutes (more than 0). */
  static JsonElement shiftSendEta(Call call) throws Answer {
    JsonObject shift = workerShift(call, call.param("shiftID"));
    int minutes;
    try {
      minutes = Integer.parseInt(String.valueOf(call.param("duration")));
    } catch (NumberFormatException e) {
      minutes = 0;
    }
    if (minutes <= 0) {
      throw call.error("There is no arrival time to send.");
    }
    shift.addProperty("etaMinutes", minutes);
    shift.addProperty("hasSentETA", 1);
    return new JsonObject();
  }

  /**
   * The worker's times on his shift (shiftID posted) or on the request assigned to him; timeSpent
   * (decimal hours) must be more than 0.
   */
  static JsonElement addTimeWorker(Call call) throws Answer {
    String userID = call.requireUser().get("userID").getAsString();
    JsonObject target;
    String shiftID = call.param("shiftID");
    if (shiftID != null && !shiftID.isEmpty()) {
      target = workerShift(call, shiftID);
      target.addProperty("isUpdated", true);
    } else {
      JsonObject request = call.server.find("requests", "requestID", call.param("requestID"));
      if (request == null || !userID.equals(request.get("workerUserID").getAsString())) {
        throw call.error("This request is not assigned to you.");
      }
      target = new JsonObject();
      request.add("times", target);
    }
    if (number(call.param("timeSpent")) <= 0) {
      throw call.error("Please enter the time you worked.");
    }
    for (String field : TIME_FIELDS) {
      if (call.param(field) != null) {
        target.addProperty(field, call.param(field));
      }
    }
    return new JsonObject();
  }

  /**
   * The worker's time entry on his shift of a paid (workerType 1) or free (2) worker's request: the
   * time saved, else the shift's length; his hourly rate (the one he applied with, else the
   * request's); the total for the posted timeSpent when more than 0, else for the time shown.
   */
  static JsonElement addTime(Call call) throws Answer {
    String userID = call.requireUser().get("userID").getAsString();
    JsonObject shift = workerShift(call, call.param("shiftID"));
    JsonObject request = call.server.find("requests", "requestID", shift.get("requestID").getAsString());
    JsonObject answer = new JsonObject();
    answer.add("requestTitle", request.get("service"));
    answer.add("requestDate", shift.get("scheduleDate"));
    answer.add("clientName", shift.get("clientName"));
    answer.add("workerType", request.get("workerType"));
    double shown = shift.has("timeSpent") ? shift.get("timeSpent").getAsDouble() : shift.get("shiftDuration").getAsDouble();
    answer.addProperty("timeSpent", shown);
    JsonElement rate = RequestHandlers.rate(request, userID);
    if (rate != null) {
      answer.add("hourlyRate", rate);
      double posted = number(call.param("timeSpent"));
      answer.addProperty("total", (posted > 0 ? posted : shown) * rate.getAsDouble());
    }
    answer.add("workerRating", shift.get("workerRating"));
    answer.add("comments", shift.get("comments"));
    return answer;
  }

  /** Saves the worker's time entry on his shift; timeSpent must be more than 0. */
  static JsonElement addTimeFeedback(Call call) throws Answer {
    JsonObject shift = workerShift(call, call.param("shiftID"));
    double spent = number(call.param("timeSpent"));
    if (spent <= 0) {
      throw call.error("Please enter the time you worked.");
    }
    shift.addProperty("timeSpent", spent);
    shift.addProperty("total", number(call.param("total")));
    shift.addProperty("workerRating", (int) number(call.param("rating")));
    shift.addProperty("comments", call.param("comments"));
    return new JsonObject();
  }

  private static double number(String value) {
    try {
      return Double.parseDouble(String.valueOf(value));
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  /** The posted shift of the posting worker. */
  private static JsonObject workerShift(Call call, String shiftID) throws Answer {
    String userID = call.requireUser().get("userID").getAsString();
    JsonObject shift = call.server.find("shifts", "shiftID", shiftID);
    if (shift == null || !userID.equals(shift.get("workerUserID").getAsString())) {
      throw call.error("This shift was not found.");
    }
    return shift;
  }

  /** Minutes from midnight of the shift's start ("9:00am - 11:00am"). */
  private static int start(JsonObject shift) {
    String t = shift.get("shiftTime").getAsString().split("-")[0].trim().toLowerCase();
    String[] hm = t.substring(0, t.length() - 2).split(":");
    int hour = Integer.parseInt(hm[0]) % 12 + (t.endsWith("pm") ? 12 : 0);
    return hour * 60 + Integer.parseInt(hm[1]);
  }
}

// Stand-in for the app's appfront server, for runs and tests on this machine:
// the handlers of a worker's request detail and what he does on it: apply (interested, maybe at
// suggested times), accept an offer, decline it, cancel ("Can't work"). Records: the "requests"
// list of the data file (see AssignmentHandlers), with the detail's fields, the workers who
// declined (declinedUserIDs) or could not work it (cancelledUserIDs), and the times each applicant
// suggested (suggestedTimes: userID -> {start, end}). Record status: 1 open, 8 offered to
// workerUserID, 2 assigned to workerUserID, 5 cancelled. A request for a free or paid worker
// (workerType 1 paid, 2 free, hourlyRate) is also applied for with a rate (appliedRates: userID -> rate) and
// withdrawn from (REQUESTS_APPLY, REQUESTS_CANCEL); CANCEL_REQUEST with a shiftID cancels that shift.
package appfront;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class RequestHandlers {
  /** The detail's fields copied from the record as they are. */
  private static final String[] FIELDS = {"requestID", "requestType", "service", "requestDescription",
      "requestTimeOnceOff", "requestTimeOngoing", "requestStartDate", "requestDuration", "requestTravel",
      "clientTravel", "location", "imageLocation", "clientName", "clientAvatar", "clientAge",
      "clientContactNumber", "clientIntroduce", "primaryContactName", "primaryContactNumber", "postedName",
      "postedAvatar", "matchRequest"};
  /** The detail's fields of the times the worker logged, and theirs in the record's "times". */
  private static final String[][] TIME_FIELDS = {{"requestDuration", "timeSpent"}, {"requestTravel", "travelDistance"},
      {"clientTravel", "clientTravel"}, {"expensesDescription", "expensesDescription"},
      {"expensesCost", "expensesCost"}, {"workerNotes", "notes"}};
  /** The worker's and the client's fields of a shift. */
  private static final String[] SHIFT_FIELDS = {"workerUserID", "workerName", "workerAvatar", "workerIntroduce",
      "clientUserID", "clientName", "clientAvatar", "clientAge", "clientAddress", "shiftLocation", "clientHomePhone",
      "clientMobilePhone", "clientIntroduce", "clientLatitude", "clientLongitude", "teamInsights", "customerAlert"};

  /** A day as the requests' and the conflicts' times name it ("Fri 18 Dec 2026"). */
  private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("EEE d MMM yyyy", Locale.ENGLISH);

  private RequestHandlers() {}

  public static void register(AppFrontServer server) {
    server.on("requests_detail", RequestHandlers::requestsDetail);
    server.on("apply_request", RequestHandlers::applyRequest);
    server.on("accept", RequestHandlers::accept);
    server.on("decline", RequestHandlers::decline);
    server.on("cancel_request", RequestHandlers::cancelRequest);
    server.on("requests_apply", RequestHandlers::requestsApply);
    server.on("requests_cancel", RequestHandlers::requestsCancel);
  }

  /**
   * The request as this worker sees it, its requestStatus his: 1 open, 6 he applied, 8 offered to
   * him, 2 assigned to him, 7 assigned with his times logged (the record's "times", answered in the
   * detail's own fields), 3 he declined, 5 cancelled or he could not work it (messageContent).
   */
  static JsonElement requestsDetail(Call call) throws Answer {
    String userID = call.requireUser().get("userID").getAsString();
    JsonObject request = request(call);
    int status = request.get("requestStatus").getAsInt();
    boolean his = userID.equals(request.get("workerUserID").getAsString());
    String shown;
    String message = null;
    if (has(request, "cancelledUserIDs", userID)) {
      shown = "5";
      message = "You told the client you can't work this request.";
    } else if (has(request, "declinedUserIDs", userID)) {
      shown = "3";
    } else if (status == 5) {
      shown = "5";
      message = "This request was cancelled.";
    } else if (status == 1) {
      shown = has(request, "appliedUserIDs", userID) ? "6" : "1";
    } else if (his) {
      shown = request.has("times") ? "7" : String.valueOf(status);
    } else {
      throw call.error("This request is no longer available.");
    }
    JsonObject answer = new JsonObject();
    for (String field : FIELDS) {
      if (request.has(field)) {
        answer.add(field, request.get(field).deepCopy());
      }
    }
    if ("7".equals(shown)) {
      for (String[] field : TIME_FIELDS) {
        answer.add(field[0], request.getAsJsonObject("times").get(field[1]));
      }
    }
    answer.addProperty("requestStatus", shown);
    answer.addProperty("showAddTime", "2".equals(shown));
    if (message != null) {
      answer.addProperty("messageContent", message);
    }
    clash(call, request, userID, answer);
    if (request.has("workerType")) { // a request for a paid (1) or free (2) worker: what RequestDetailFragment reads
      answer.addProperty("status", shown);
      answer.add("workerType", request.get("workerType"));
      answer.addProperty("isPaid", 0);
      answer.add("hourlyRate", rate(request, userID));
      answer.add("startDate", request.get("requestStartDate"));
      answer.addProperty("serverDateTime", java.time.LocalDate.now().toString());
      answer.addProperty("mapUrl", call.server.fileUrl("map.html"));
      JsonObject shift = call.server.find("shifts", "requestID", request.get("requestID").getAsString());
      if (shift != null) { // the request's (first) shift, for its time entry (ADD_TIME)
        answer.add("shiftID", shift.get("shiftID"));
      }
    }
    return answer;
  }

  /**
   * Whether the request clashes with the worker's shifts (not cancelled, not the request's own):
   * a one-off request's on its day, an ongoing one's from its first day on the weekdays its
   * weekTime lines name, overlapping the line's time. Answers matchRequest, the clashing shifts
   * (conflictList, the first also as requestTitleConflict / requestTimeConfirm) and the suggested
   * times ("HH:mm"): the worker's own, else the request's.
   */
  private static void clash(Call call, JsonObject request, String userID, JsonObject answer) {
    boolean ongoing = "2".equals(request.get("requestType").getAsString());
    List<String> lines = new ArrayList<>(); // "<day or weekdays>, <start> - <end>"
    if (ongoing) {
      for (JsonElement week : request.getAsJsonObject("requestTimeOngoing").getAsJsonArray("weekTime")) {
        week.getAsJsonArray().forEach(line -> lines.add(line.getAsString()));
      }
    } else {
      lines.add(request.get("requestTimeOnceOff").getAsString());
    }
    LocalDate first = LocalDate.parse(request.get("requestStartDate").getAsString());
    JsonArray conflicts = new JsonArray();
    for (JsonElement e : call.server.list("shifts")) {
      JsonObject shift = e.getAsJsonObject();
      LocalDate day = LocalDate.parse(shift.get("scheduleDate").getAsString());
      String[] at = shift.get("shiftTime").getAsString().split(" - ");
      if (!userID.equals(shift.get("workerUserID").getAsString()) || request.get("requestID").equals(shift.get("requestID"))
          || shift.get("scheduleStatus").getAsInt() == VisitHandlers.CANCELLED || day.isBefore(first)) {
        continue;
      }
      for (String line : lines) {
        String[] times = times(line);
        boolean onDay = ongoing
            ? line.substring(0, line.lastIndexOf(", ")).contains(day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH))
            : day.equals(first);
        if (onDay && QuickRequestHandlers.time(at[0]).isBefore(QuickRequestHandlers.time(times[1]))
            && QuickRequestHandlers.time(times[0]).isBefore(QuickRequestHandlers.time(at[1]))) {
          JsonObject conflict = new JsonObject();
          conflict.addProperty("conflictTitle", shift.get("serviceName").getAsString() + " - " + shift.get("clientName").getAsString());
          conflict.addProperty("conflictTime", day.format(DAY) + ", " + shift.get("shiftTime").getAsString());
          conflicts.add(conflict);
          break;
        }
      }
    }
    answer.addProperty("matchRequest", conflicts.size() == 0);
    if (conflicts.size() > 0) {
      answer.add("requestTitleConflict", conflicts.get(0).getAsJsonObject().get("conflictTitle"));
      answer.add("requestTimeConfirm", conflicts.get(0).getAsJsonObject().get("conflictTime"));
    }
    answer.add("conflictList", conflicts);
    JsonObject suggested = request.getAsJsonObject("suggestedTimes").getAsJsonObject(userID);
    String[] times = times(lines.get(0));
    answer.addProperty("workerSuggestStartTime",
        suggested != null ? suggested.get("start").getAsString() : QuickRequestHandlers.time(times[0]).toString());
    answer.addProperty("workerSuggestEndTime",
        suggested != null ? suggested.get("end").getAsString() : QuickRequestHandlers.time(times[1]).toString());
  }

  /** The start and end of a request's time line ("Fri 18 Dec 2026, 10:00am - 12:00pm"). */
  private static String[] times(String line) {
    return line.substring(line.lastIndexOf(", ") + 2).split(" - ");
  }

  /** applyRequest for a free or paid worker's request: a paid worker asks for an hourly rate (rateApplied, more than 0). */
  static JsonElement requestsApply(Call call) throws Answer {
    String userID = call.requireUser().get("userID").getAsString();
    JsonObject request = request(call);
    String rate = call.param("rateApplied") == null ? "" : call.param("rateApplied").replace("$", "").trim();
    if (request.has("workerType") && request.get("workerType").getAsInt() == 1) {
      try {
        if (Double.parseDouble(rate) <= 0) {
          throw new NumberFormatException();
        }
      } catch (NumberFormatException e) {
        throw call.error("Please enter your hourly rate.");
      }
    }
    JsonElement answer = applyRequest(call);
    if (!rate.isEmpty()) {
      if (!request.has("appliedRates")) {
        request.add("appliedRates", new JsonObject());
      }
      request.getAsJsonObject("appliedRates").addProperty(userID, rate);
    }
    return answer;
  }

  /** The worker withdraws his application for an open request, or from the request assigned to him. */
  static JsonElement requestsCancel(Call call) throws Answer {
    String userID = call.requireUser().get("userID").getAsString();
    JsonObject request = request(call);
    int status = request.get("requestStatus").getAsInt();
    if (status == 1 && has(request, "appliedUserIDs", userID)) {
      request.getAsJsonArray("appliedUserIDs").remove(new JsonPrimitive(userID));
    } else if (status == 2 && userID.equals(request.get("workerUserID").getAsString())) {
      reopen(request);
    } else {
      throw call.error("You have not applied for this request.");
    }
    request.getAsJsonArray("cancelledUserIDs").add(userID);
    return new JsonObject();
  }

  /** The worker is interested in an open request he has not applied to, at the times he suggests (if any). */
  static JsonElement applyRequest(Call call) throws Answer {
    String userID = call.requireUser().get("userID").getAsString();
    JsonObject request = request(call);
    if (request.get("requestStatus").getAsInt() != 1 || has(request, "declinedUserIDs", userID)
        || has(request, "cancelledUserIDs", userID)) {
      throw call.error("This request is no longer open.");
    }
    if (has(request, "appliedUserIDs", userID)) {
      throw call.error("You have already applied for this request.");
    }
    request.getAsJsonArray("appliedUserIDs").add(userID);
    String start = call.param("suggestStartTime");
    String end = call.param("suggestEndTime");
    if (start != null && !start.isEmpty() && end != null && !end.isEmpty()) {
      JsonObject times = new JsonObject();
      times.addProperty("start", start);
      times.addProperty("end", end);
      request.getAsJsonObject("suggestedTimes").add(userID, times);
    }
    return new JsonObject();
  }

  /**
   * The worker takes the request offered to him: it is assigned to him, and its shift is on his
   * schedule, on the request's day, time and length, with the worker and client of his shift with
   * that client (SHIFT_FIELDS).
   */
  static JsonElement accept(Call call) throws Answer {
    JsonObject request = offered(call);
    request.addProperty("requestStatus", 2);
    JsonObject his = null;
    for (JsonElement e : call.server.list("shifts")) {
      JsonObject other = e.getAsJsonObject();
      if (other.get("workerUserID").equals(request.get("workerUserID")) && other.get("clientUserID").equals(request.get("clientUserID"))) {
        his = other;
      }
    }
    JsonObject shift = new JsonObject();
    shift.addProperty("shiftID", String.valueOf(FeedHandlers.nextId(call.server.list("shifts"), "shiftID", 5000)));
    shift.addProperty("notes", "");
    shift.add("requestID", request.get("requestID"));
    shift.add("scheduleDate", request.get("requestStartDate"));
    shift.addProperty("shiftTime", request.get("requestTimeOnceOff").getAsString().split(", ")[1]);
    shift.addProperty("shiftDuration", request.get("requestDuration").getAsDouble());
    shift.add("serviceName", request.get("service"));
    shift.addProperty("scheduleStatus", 1);
    shift.addProperty("scheduleType", 1);
    shift.addProperty("messageUnread", 0);
    shift.addProperty("taskAssociated", 0);
    shift.addProperty("hasSentETA", 0);
    shift.addProperty("travelDistance", "");
    shift.addProperty("isChangeCancel", "1");
    shift.addProperty("isMandatory", false);
    for (String field : SHIFT_FIELDS) {
      shift.add(field, his.get(field));
    }
    call.server.list("shifts").add(shift);
    return new JsonObject();
  }

  /** The worker turns the offer down: the request is open again, for the other workers. */
  static JsonElement decline(Call call) throws Answer {
    JsonObject request = offered(call);
    String userID = call.param("userID");
    reopen(request);
    request.getAsJsonArray("declinedUserIDs").add(userID);
    return new JsonObject();
  }

  /** The worker can't work the request assigned to him: it is open again, for the other workers. */
  static JsonElement cancelRequest(Call call) throws Answer {
    String userID = call.requireUser().get("userID").getAsString();
    String shiftID = call.param("shiftID");
    if (shiftID != null && !shiftID.isEmpty()) { // one shift of the request: it is cancelled
      JsonObject shift = call.server.find("shifts", "shiftID", shiftID);
      if (shift == null || !userID.equals(shift.get("workerUserID").getAsString())
          || !shift.get("requestID").getAsString().equals(call.param("requestID"))) {
        throw call.error("This shift is not yours.");
      }
      shift.addProperty("scheduleStatus", 5);
      return new JsonObject();
    }
    JsonObject request = request(call);
    if (request.get("requestStatus").getAsInt() != 2 || !userID.equals(request.get("workerUserID").getAsString())) {
      throw call.error("This request is not assigned to you.");
    }
    reopen(request);
    request.getAsJsonArray("cancelledUserIDs").add(userID);
    return new JsonObject();
  }

  /** The worker's hourly rate on a paid worker's request: the one he applied with, else the request's (null: none). */
  static JsonElement rate(JsonObject request, String userID) {
    JsonObject rates = request.has("appliedRates") ? request.getAsJsonObject("appliedRates") : new JsonObject();
    return rates.has(userID) ? rates.get(userID) : request.get("hourlyRate");
  }

  private static void reopen(JsonObject request) {
    request.addProperty("requestStatus", 1);
    request.addProperty("workerUserID", "");
  }

  /** The posted request, offered to the posting worker. */
  private static JsonObject offered(Call call) throws Answer {
    String userID = call.requireUser().get("userID").getAsString();
    JsonObject request = request(call);
    if (request.get("requestStatus").getAsInt() != 8 || !userID.equals(request.get("workerUserID").getAsString())) {
      throw call.error("This offer is no longer open.");
    }
    return request;
  }

  private static JsonObject request(Call call) throws Answer {
    JsonObject request = call.server.find("requests", "requestID", call.param("requestID"));
    if (request == null) {
      throw call.error("This request is no longer available.");
    }
    return request;
  }

  private static boolean has(JsonObject request, String list, String userID) {
    return request.has(list) && request.getAsJsonArray(list).contains(new JsonPrimitive(userID));
  }
}

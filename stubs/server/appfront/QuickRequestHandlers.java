// Stand-in for the app's appfront server, for runs and tests on this machine:
// the handlers of a client's quick requests (services). Records: the "quickRequests" list of the
// data file, each with its client (clientUserID), its service, its frequency, its start date, its status (0
// cancelled, 8 the worker declined), the worker on it (workerUserID, with workerStatus 2 once confirmed),
// whether it has become an ongoing service, its visits ("visits": shiftStatus 2 added by the client, 3
// completed and waiting for approval, 4 approved, pending), the workers who applied (appliedWorkerIDs)
// and the instructions the client added ("instructions"). The client chooses a worker, approves,
// adds and moves visits.
package appfront;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class QuickRequestHandlers {
  /** Quick requests in one page of the list. */
  static final int PAGE_SIZE = 10;

  private QuickRequestHandlers() {}

  public static void register(AppFrontServer server) {
    server.on("quick_request_extend_service", QuickRequestHandlers::extendService);
    server.on("quick_request_list", QuickRequestHandlers::list);
    server.on("quick_request_detail", QuickRequestHandlers::detail);
    server.on("quick_request_list_worker_applied", QuickRequestHandlers::workersApplied);
    server.on("quick_request_service_conflict", QuickRequestHandlers::serviceConflict);
    server.on("quick_request_add_instruction", QuickRequestHandlers::addInstruction);
    server.on("quick_request_select_worker", QuickRequestHandlers::selectWorker);
    server.on("quick_request_approve_visit", QuickRequestHandlers::approveVisit);
    server.on("quick_request_add_visit", QuickRequestHandlers::addVisit);
  }

  /** The user's care recipient's quick request requestID, or a "not found" error. */
  static JsonObject ownRequest(Call call) throws Answer {
    JsonObject user = call.requireUser();
    JsonObject request = call.server.find("quickRequests", "requestID", call.param("requestID"));
    if (request == null || !request.get("clientUserID").getAsString().equals(user.get("clientUserID").getAsString())) {
      throw call.error("This service was not found.");
    }
    return request;
  }

  /**
   * The quick request with its worker's profile (none while no worker is on it), its visits and
   * the number of its messages.
   */
  static JsonElement detail(Call call) throws Answer {
    JsonObject request = ownRequest(call);
    JsonObject answer = new JsonObject();
    for (String field : new String[] {"requestID", "serviceID", "serviceName", "serviceCost", "requestLocation",
        "requestStatus", "frequency", "startDate", "duration"}) {
      answer.add(field, request.get(field));
    }
    answer.addProperty("requestStatusTitle", statusTitle(request));
    int messages = 0;
    for (JsonElement m : call.server.list("requestMessages")) {
      messages += m.getAsJsonObject().get("requestID").getAsString().equals(request.get("requestID").getAsString()) ? 1 : 0;
    }
    answer.addProperty("messageCount", messages);
    String workerUserID = request.get("workerUserID").getAsString();
    if (!workerUserID.isEmpty()) {
      JsonObject profile = workerData(call, workerUserID);
      int status = request.get("workerStatus").getAsInt();
      profile.addProperty("workerStatus", status);
      profile.addProperty("workerStatusText", status == 2 ? "Confirmed" : "Waiting for the worker to confirm");
      answer.add("workerProfile", profile);
    }
    answer.add("scheduledVisitList", request.get("visits").deepCopy());
    answer.add("instructions", request.get("instructions").deepCopy());
    return answer;
  }

  /** The workers who applied for the quick request; once its worker declined (status 8), the others. */
  static JsonElement workersApplied(Call call) throws Answer {
    JsonObject request = ownRequest(call);
    JsonArray workers = new JsonArray();
    for (JsonElement id : request.getAsJsonArray("appliedWorkerIDs")) {
      if (!declined(request, id.getAsString())) {
        workers.add(workerData(call, id.getAsString()));
      }
    }
    JsonObject answer = new JsonObject();
    answer.add("workerData", workers);
    return answer;
  }

  /** Whether workerUserID is the worker who declined the quick request. */
  static boolean declined(JsonObject request, String workerUserID) {
    return request.get("requestStatus").getAsInt() == 8 && request.get("workerUserID").getAsString().equals(workerUserID);
  }

  /**
   * The client chooses workerUserID, who applied, for the quick request: he is on it, confirmed, at
   * the posted preferredTime. Refused on a cancelled request, one with a worker (unless he declined),
   * or a worker who did not apply.
   */
  static JsonElement selectWorker(Call call) throws Answer {
    JsonObject request = ownRequest(call);
    String workerUserID = String.valueOf(call.param("workerUserID"));
    int status = request.get("requestStatus").getAsInt();
    if (status == 0) {
      throw call.error("This service was cancelled.");
    }
    if (status != 8 && !request.get("workerUserID").getAsString().isEmpty()) {
      throw call.error("This service already has a worker.");
    }
    if (!request.getAsJsonArray("appliedWorkerIDs").contains(new JsonPrimitive(workerUserID))
        || declined(request, workerUserID)) {
      throw call.error("This worker did not apply for this service.");
    }
    request.addProperty("workerUserID", workerUserID);
    request.addProperty("workerFirstName", call.server.find("users", "userID", workerUserID).get("firstName").getAsString());
    request.addProperty("workerStatus", 2);
    request.addProperty("requestStatus", 1);
    request.addProperty("preferredTime", call.param("preferredTime"));
    return new JsonObject();
  }

  /** The client approves the visit shiftID, completed and waiting for approval (3): it is pending (4). */
  static JsonElement approveVisit(Call call) throws Answer {
    for (JsonElement v : ownRequest(call).getAsJsonArray("visits")) {
      JsonObject visit = v.getAsJsonObject();
      if (visit.get("shiftID").getAsString().equals(call.param("shiftID"))) {
        if (!"3".equals(visit.get("shiftStatus").getAsString())) {
          throw call.error("This visit is not waiting for approval.");
        }
        visit.addProperty("shiftStatus", "4");
        return new JsonObject();
      }
    }
    throw call.error("That visit was not found.");
  }

  /**
   * A visit added by the client (shiftStatus 2) on shiftDate at shiftTime, as long as the service's
   * length; only on a live service whose worker has confirmed.
   */
  static JsonElement addVisit(Call call) throws Answer {
    JsonObject request = ownRequest(call);
    int status = request.get("requestStatus").getAsInt();
    if (status == 0 || status == 8 || request.get("workerStatus").getAsInt() != 2) {
      throw call.error("Visits can be added once a worker has confirmed this service.");
    }
    JsonArray visits = request.getAsJsonArray("visits");
    JsonObject visit = new JsonObject();
    visit.addProperty("shiftID", "Q" + id(request) + "-" + (visits.size() + 1));
    visit.addProperty("shiftDate", VisitHandlers.date(call) + " 00:00:00");
    visit.addProperty("shiftTime", VisitHandlers.time(call) + ":00");
    visit.addProperty("shiftStatus", "2");
    visit.addProperty("timeSpent", request.get("duration").getAsString());
    visits.add(visit);
    return visit;
  }

  /**
   * update_schedule_time for a quick request's visit shiftId: one the client added (2) moves to
   * shiftDate at shiftTime; others are refused.
   */
  static JsonElement moveVisit(Call call) throws Answer {
    String clientUserID = call.requireUser().get("clientUserID").getAsString();
    for (JsonElement e : call.server.list("quickRequests")) {
      JsonObject request = e.getAsJsonObject();
      for (JsonElement v : request.getAsJsonArray("visits")) {
        JsonObject visit = v.getAsJsonObject();
        if (!visit.get("shiftID").getAsString().equals(call.param("shiftId"))
            || !request.get("clientUserID").getAsString().equals(clientUserID)) {
          continue;
        }
        if (!"2".equals(visit.get("shiftStatus").getAsString())) {
          throw call.error("This visit can no longer be changed. Please call the office.");
        }
        visit.addProperty("shiftDate", VisitHandlers.date(call) + " 00:00:00");
        visit.addProperty("shiftTime", VisitHandlers.time(call) + ":00");
        return new JsonObject();
      }
    }
    throw call.error("That visit was not found.");
  }

  /** A worker as the client sees him, from his user record. */
  static JsonObject workerData(Call call, String workerUserID) {
    JsonObject worker = call.server.find("users", "userID", workerUserID);
    JsonObject data = new JsonObject();
    data.addProperty("workerUserID", workerUserID);
    data.addProperty("workerFirstName", worker.get("firstName").getAsString());
    data.addProperty("workerLastName", worker.get("lastName").getAsString());
    data.addProperty("workerAvatar", worker.get("avatar").getAsString());
    data.add("workerPhoneNumber", worker.get("phoneNumber"));
    data.add("workerIntroduce", worker.get("introduce"));
    data.add("workerSkillList", worker.get("skillList"));
    return data;
  }

  /**
   * The worker's shifts with other clients that clash with the quick request going on weekly: on
   * the weekday of its last visit, from that visit on, overlapping its time.
   */
  static JsonElement serviceConflict(Call call) throws Answer {
    JsonObject request = ownRequest(call);
    JsonArray visits = request.getAsJsonArray("visits");
    JsonArray conflicts = new JsonArray();
    if (visits.size() > 0) {
      JsonObject last = visits.get(visits.size() - 1).getAsJsonObject();
      LocalDate lastDay = LocalDate.parse(last.get("shiftDate").getAsString().substring(0, 10));
      LocalTime start = LocalTime.parse(last.get("shiftTime").getAsString());
      LocalTime end = start.plusMinutes((long) (request.get("duration").getAsDouble() * 60));
      for (JsonElement e : call.server.list("shifts")) {
        JsonObject shift = e.getAsJsonObject();
        LocalDate day = LocalDate.parse(shift.get("scheduleDate").getAsString());
        if (!shift.get("workerUserID").getAsString().equals(call.param("workerUserID"))
            || shift.get("clientUserID").getAsString().equals(request.get("clientUserID").getAsString())
            || day.isBefore(lastDay) || day.getDayOfWeek() != lastDay.getDayOfWeek()) {
          continue;
        }
        String[] times = shift.get("shiftTime").getAsString().split(" - ");
        if (time(times[0]).isBefore(end) && start.isBefore(time(times[1]))) {
          JsonObject conflict = new JsonObject();
          conflict.addProperty("shiftDate", day.toString());
          conflict.addProperty("shiftTime", shift.get("shiftTime").getAsString());
          conflicts.add(conflict);
        }
      }
    }
    JsonObject answer = new JsonObject();
    answer.add("shiftConflictList", conflicts);
    return answer;
  }

  /** A shift's time as the data file writes it ("9:00am"). */
  static LocalTime time(String text) {
    return LocalTime.parse(text.trim().toUpperCase(), DateTimeFormatter.ofPattern("h:mma", Locale.ENGLISH));
  }

  /** Adds the client's instruction for the worker to the quick request. */
  static JsonElement addInstruction(Call call) throws Answer {
    JsonObject request = ownRequest(call);
    String instruction = call.param("instruction");
    if (instruction == null || instruction.trim().isEmpty()) {
      throw call.error("Please write an instruction.");
    }
    request.getAsJsonArray("instructions").add(instruction);
    return new JsonObject();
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
    if (request.get("requestStatus").getAsInt() == 8) {
      return "Declined by the worker";
    }
    return request.get("workerUserID").getAsString().isEmpty() ? "Looking for a worker" : "Confirmed";
  }
}

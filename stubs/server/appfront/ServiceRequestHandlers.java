// Stand-in for the app's appfront server, for runs and tests on this machine:
// the handlers of service requests ("I need something"): the levels of service types, the
// "I need something" menus, posting a request (from the levels, or from a menu through menu_form
// with a menuID), a request's detail and comments, closing it (done or cancelled) and rating.
// Records: "serviceTypes" and "needSomethingMenus" (each with its parentID, null at the top),
// "serviceRequests" (each with its comments) and "ratings". A posted request tells its user by a
// notification of type 28, which opens the request, and so does one done with a worker assigned
// (isRating 1: rate the worker).
package appfront;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public final class ServiceRequestHandlers {
  /** serviceRequestStatus: new, done (action 3), cancelled (action 4). */
  static final int NEW = 1;
  static final int DONE = 3;
  static final int CANCELLED = 4;
  /** Notification type of a service request. */
  static final int NOTIFICATION_TYPE = 28;

  private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

  private ServiceRequestHandlers() {}

  public static void register(AppFrontServer server) {
    server.on("service_request_service_type", ServiceRequestHandlers::serviceType);
    server.on("service_request_service_post", ServiceRequestHandlers::servicePost);
    server.on("service_request_detail", ServiceRequestHandlers::detail);
    server.on("service_request_comment_list", call -> detailOf(call, request(call)).get("commentData"));
    server.on("service_request_comment", ServiceRequestHandlers::comment);
    server.on("service_request_status", ServiceRequestHandlers::status);
    server.on("menu_list", ServiceRequestHandlers::menuList);
    // menu_form with a menuID is a menu's request; without one it is the visits' (VisitHandlers).
    server.on("menu_form", call -> call.param("menuID") == null ? VisitHandlers.menuForm(call) : menuAction(call));
    server.on("rating", ServiceRequestHandlers::rating);
  }

  /** The service types under serviceTypeID (the top ones when none), for the user's care recipient. */
  static JsonElement serviceType(Call call) throws Answer {
    JsonObject user = call.requireUser();
    JsonObject cr = call.server.find("users", "userID", str(user, "clientUserID"));
    JsonObject answer = new JsonObject();
    answer.addProperty("cRUserID", cr == null ? "" : str(cr, "userID"));
    answer.addProperty("cRFirstName", cr == null ? "" : str(cr, "firstName"));
    answer.addProperty("cRLastName", cr == null ? "" : str(cr, "lastName"));
    answer.addProperty("cRAvatar", cr == null ? "" : str(cr, "avatar"));
    answer.add("serviceTypeData", children(call, "serviceTypes", call.param("serviceTypeID")));
    return answer;
  }

  /** A new request of a service type for the care recipient cRUserID. */
  static JsonElement servicePost(Call call) throws Answer {
    JsonObject user = call.requireUser();
    if (blank(call.param("serviceTypeID")) || call.server.find("serviceTypes", "serviceTypeID", call.param("serviceTypeID")) == null) {
      throw call.error("Please choose a service.");
    }
    JsonObject r = newRequest(call, user, call.param("cRUserID"), call.param("serviceRequestTitle"));
    for (String field : new String[] {"serviceTypeID", "serviceTypeTitle", "scheduleDate", "scheduleDateAdjust", "amPm", "descriptions"}) {
      r.addProperty(field, call.param(field));
    }
    return idOf(r);
  }

  /** The "I need something" menus under menuID (the top ones when none). */
  static JsonElement menuList(Call call) throws Answer {
    call.requireUser();
    JsonObject answer = new JsonObject();
    answer.add("menuData", children(call, "needSomethingMenus", call.param("menuID")));
    return answer;
  }

  /** A menu's request: content is what the user wrote (or the confirm page's note). */
  static JsonElement menuAction(Call call) throws Answer {
    JsonObject user = call.requireUser();
    JsonObject menu = call.server.find("needSomethingMenus", "menuID", call.param("menuID"));
    if (menu == null) {
      throw call.error("That choice was not found.");
    }
    if ("1".equals(str(menu, "menuOption")) && blank(call.param("content"))) {
      throw call.error("Please tell us what you need.");
    }
    String cr = blank(call.param("clientUserID")) ? str(user, "clientUserID") : call.param("clientUserID");
    JsonObject r = newRequest(call, user, cr, str(menu, "menuTitle"));
    r.addProperty("menuID", str(menu, "menuID"));
    r.addProperty("descriptions", call.param("content"));
    return idOf(r);
  }

  static JsonElement detail(Call call) throws Answer {
    return detailOf(call, request(call));
  }

  /** A comment (message) on the request, by the user. */
  static JsonElement comment(Call call) throws Answer {
    JsonObject r = request(call);
    if (!open(r)) {
      throw call.error("This request is closed.");
    }
    if (blank(call.param("message"))) {
      throw call.error("Please add comment.");
    }
    JsonObject user = call.requireUser();
    JsonObject c = new JsonObject();
    c.addProperty("userName", str(user, "firstName") + " " + str(user, "lastName"));
    c.addProperty("userAvatar", str(user, "avatar"));
    c.addProperty("message", call.param("message"));
    c.addProperty("createdDate", now());
    r.getAsJsonArray("comments").add(c);
    return new JsonObject();
  }

  /** actionType 3: the request is done (its user is asked to rate its assigned worker); 4: it is cancelled. */
  static JsonElement status(Call call) throws Answer {
    JsonObject r = request(call);
    if (!mayClose(call.requireUser(), r)) {
      throw call.error("Only the client or family can close this request.");
    }
    if (!open(r)) {
      throw call.error("This request is already closed.");
    }
    String action = String.valueOf(call.param("actionType"));
    if ("3".equals(action)) {
      r.addProperty("serviceRequestStatus", DONE);
      if (!str(r, "assignedUserID").isEmpty()) { // only a worker who was assigned can be rated
        notify(call, r, "Please rate: " + str(r, "serviceRequestTitle"), 1);
      }
    } else if ("4".equals(action)) {
      r.addProperty("serviceRequestStatus", CANCELLED);
    } else {
      throw call.error("Unknown action.");
    }
    return new JsonObject();
  }

  /** A rating (1 to 5) of the worker workerUserID, with the badges chosen (badgeList). */
  static JsonElement rating(Call call) throws Answer {
    JsonObject user = call.requireUser();
    int rate;
    try {
      rate = Integer.parseInt(String.valueOf(call.param("rate")));
    } catch (NumberFormatException e) {
      rate = 0;
    }
    if (rate < 1 || rate > 5) {
      throw call.error("Please choose a rating.");
    }
    JsonObject rating = new JsonObject();
    rating.addProperty("userID", str(user, "userID"));
    rating.addProperty("workerUserID", call.param("workerUserID"));
    rating.addProperty("rate", rate);
    rating.addProperty("badgeList", call.param("badgeList"));
    rating.addProperty("ratingDate", now());
    call.server.list("ratings").add(rating);
    return new JsonObject();
  }

  private static JsonObject newRequest(Call call, JsonObject user, String crUserID, String title) throws Answer {
    JsonObject cr = call.server.find("users", "userID", crUserID);
    boolean worker = user.get("userType").getAsInt() == 4;
    if (cr == null || (!worker && !crUserID.equals(str(user, "clientUserID")))) {
      throw call.error("The care recipient was not found.");
    }
    int id = 9200;
    for (JsonElement e : call.server.list("serviceRequests")) {
      id = Math.max(id, e.getAsJsonObject().get("serviceRequestID").getAsInt());
    }
    JsonObject r = new JsonObject();
    r.addProperty("serviceRequestID", id + 1);
    r.addProperty("userID", str(user, "userID"));
    r.addProperty("cRUserID", crUserID);
    r.addProperty("serviceRequestTitle", title);
    r.addProperty("serviceRequestStatus", NEW);
    r.addProperty("createdDate", now().substring(0, 10));
    r.addProperty("assignedUserID", "");
    r.add("comments", new JsonArray());
    call.server.list("serviceRequests").add(r);
    notify(call, r, "Your request was sent: " + title, 0);
    return r;
  }

  /** A type-28 notification of the request to the user who made it. */
  private static void notify(Call call, JsonObject r, String message, int isRating) {
    int id = 0;
    for (JsonElement e : call.server.list("notifications")) {
      id = Math.max(id, e.getAsJsonObject().get("notificationID").getAsInt());
    }
    JsonObject n = new JsonObject();
    n.addProperty("notificationID", id + 1);
    n.add("userID", r.get("userID"));
    n.addProperty("messageType", NOTIFICATION_TYPE);
    n.addProperty("message", message);
    n.addProperty("notificationDate", now());
    n.addProperty("isRead", 0);
    n.addProperty("isRating", isRating);
    n.add("requestID", r.get("serviceRequestID"));
    call.server.list("notifications").add(n);
  }

  /** The posted serviceRequestID's request, which the user made or is of his care recipient. */
  private static JsonObject request(Call call) throws Answer {
    JsonObject user = call.requireUser();
    JsonObject r = call.server.find("serviceRequests", "serviceRequestID", call.param("serviceRequestID"));
    if (r == null || !(str(r, "userID").equals(str(user, "userID")) || mayClose(user, r))) {
      throw call.error("That request was not found.");
    }
    return r;
  }

  /** A client, care recipient or family member of the request's care recipient. */
  private static boolean mayClose(JsonObject user, JsonObject r) {
    int type = user.get("userType").getAsInt();
    return (type == 5 || type == 6 || type == 8) && str(r, "cRUserID").equals(str(user, "clientUserID"));
  }

  private static JsonObject detailOf(Call call, JsonObject r) throws Answer {
    JsonObject user = call.requireUser();
    JsonObject assigned = call.server.find("users", "userID", str(r, "assignedUserID"));
    JsonObject d = new JsonObject();
    for (String field : new String[] {"serviceRequestID", "serviceRequestTitle", "serviceRequestStatus", "createdDate", "assignedUserID"}) {
      d.add(field, r.get(field));
    }
    d.addProperty("scheduledDate", r.has("scheduleDate") ? str(r, "scheduleDate").trim() : "");
    d.addProperty("assignedUserName", assigned == null ? "" : str(assigned, "firstName") + " " + str(assigned, "lastName"));
    d.addProperty("assignedUserAvatar", assigned == null ? "" : str(assigned, "avatar"));
    d.add("commentData", r.getAsJsonArray("comments").deepCopy());
    boolean close = open(r) && mayClose(user, r);
    d.addProperty("isShowBtnDone", close);
    d.addProperty("isShowBtnCancel", !close);
    d.addProperty("isComment", open(r));
    return d;
  }

  private static boolean open(JsonObject r) {
    return r.get("serviceRequestStatus").getAsInt() == NEW;
  }

  /** The records of list whose parentID is parent (null: those without one). */
  private static JsonArray children(Call call, String list, String parent) {
    JsonArray out = new JsonArray();
    for (JsonElement e : call.server.list(list)) {
      JsonObject o = e.getAsJsonObject();
      JsonElement p = o.get("parentID");
      boolean top = p == null || p instanceof JsonNull;
      if (blank(parent) ? top : !top && parent.equals(p.getAsString())) {
        JsonObject row = o.deepCopy();
        row.remove("parentID");
        out.add(row);
      }
    }
    return out;
  }

  private static JsonObject idOf(JsonObject r) {
    JsonObject answer = new JsonObject();
    answer.add("serviceRequestID", r.get("serviceRequestID"));
    return answer;
  }

  private static String str(JsonObject o, String field) {
    return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
  }

  private static boolean blank(String s) {
    return s == null || s.trim().isEmpty();
  }

  private static String now() {
    return LocalDateTime.now().format(STAMP);
  }
}

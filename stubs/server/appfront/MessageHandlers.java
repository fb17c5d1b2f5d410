// Stand-in for the app's appfront server, for runs and tests on this machine:
// the handlers of the messages on a shift and on a request. Records: "shiftMessages" (messageID,
// shiftID, userID of the sender, message, postDate "yyyy-MM-dd HH:mm", readUserIDs) on the
// data file's "shifts", and "requestMessages" (messageID, requestID, userID, toUserID, message,
// postDate) on its "requests" and "quickRequests". Message ids grow with time; pages run newest first.
package appfront;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

public final class MessageHandlers {
  /** Messages in one page. */
  static final int PAGE_SIZE = 10;

  private static final DateTimeFormatter POST_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
  private static final DateTimeFormatter SHIFT_DATE = DateTimeFormatter.ofPattern("EEE d MMM yyyy", Locale.ENGLISH);

  private MessageHandlers() {}

  public static void register(AppFrontServer server) {
    server.on("message_schedule", MessageHandlers::messageSchedule);
    server.on("message_post_schedule", MessageHandlers::messagePostSchedule);
    server.on("message_read", MessageHandlers::messageRead);
    server.on("message_worker", MessageHandlers::messageWorker);
    server.on("message_post_worker", MessageHandlers::messagePostWorker);
  }

  /** The page of the shift's messages older than the cursor messageID (none: the newest page). */
  static JsonElement messageSchedule(Call call) throws Answer {
    JsonObject shift = shift(call, call.requireUser());
    String shiftID = shift.get("shiftID").getAsString();
    List<JsonObject> page = new ArrayList<>();
    boolean more = page(call, "shiftMessages", m -> shiftID.equals(m.get("shiftID").getAsString()), page);
    JsonArray messageData = new JsonArray();
    for (JsonObject m : page) {
      JsonObject row = new JsonObject();
      row.addProperty("messageID", m.get("messageID").getAsString());
      row.addProperty("message", m.get("message").getAsString());
      row.addProperty("senderName", userName(call.server, m.get("userID").getAsString()));
      row.addProperty("postDate", m.get("postDate").getAsString());
      messageData.add(row);
    }
    JsonObject answer = new JsonObject();
    answer.addProperty("shiftDetails", String.format("%s - %s, %s", shift.get("serviceName").getAsString(),
        LocalDate.parse(shift.get("scheduleDate").getAsString()).format(SHIFT_DATE), shift.get("shiftTime").getAsString()));
    answer.addProperty("isLoadMore", more);
    answer.add("messageData", messageData);
    return answer;
  }

  /** A new message on the shift from the user, read by him. */
  static JsonElement messagePostSchedule(Call call) throws Answer {
    JsonObject user = call.requireUser();
    JsonObject shift = shift(call, user);
    JsonObject m = newMessage(call, "shiftMessages", user, call.param("message"));
    m.addProperty("shiftID", shift.get("shiftID").getAsString());
    m.add("readUserIDs", new JsonArray());
    m.getAsJsonArray("readUserIDs").add(user.get("userID").getAsString());
    call.server.list("shiftMessages").add(m);
    return new JsonObject();
  }

  /**
   * Marks the shift's messages up to messageID read by the user; for the shift's worker, the
   * shift's messageUnread (the schedule's unread icon) becomes what is left unread.
   */
  static JsonElement messageRead(Call call) throws Answer {
    JsonObject user = call.requireUser();
    String userID = user.get("userID").getAsString();
    JsonObject shift = shift(call, user);
    long upTo = id(call.param("messageID"));
    int unread = 0;
    for (JsonElement e : call.server.list("shiftMessages")) {
      JsonObject m = e.getAsJsonObject();
      if (!shift.get("shiftID").getAsString().equals(m.get("shiftID").getAsString())) {
        continue;
      }
      JsonArray read = m.getAsJsonArray("readUserIDs");
      if (m.get("messageID").getAsLong() <= upTo && !contains(read, userID)) {
        read.add(userID);
      }
      if (!contains(read, userID)) {
        unread++;
      }
    }
    if (userID.equals(shift.get("workerUserID").getAsString())) {
      shift.addProperty("messageUnread", unread);
    }
    return new JsonObject();
  }

  /**
   * The page of the request's messages older than the cursor messageID: for its client all of
   * them, for a worker those he sent or was sent.
   */
  static JsonElement messageWorker(Call call) throws Answer {
    JsonObject user = call.requireUser();
    String userID = user.get("userID").getAsString();
    JsonObject request = request(call, user);
    String requestID = request.get("requestID").getAsString();
    boolean client = isClientOf(user, request);
    List<JsonObject> page = new ArrayList<>();
    boolean more = page(call, "requestMessages", m -> requestID.equals(m.get("requestID").getAsString())
        && (client || userID.equals(m.get("userID").getAsString()) || userID.equals(m.get("toUserID").getAsString())), page);
    JsonArray messageData = new JsonArray();
    for (JsonObject m : page) {
      JsonObject sender = call.server.find("users", "userID", m.get("userID").getAsString());
      JsonObject row = new JsonObject();
      row.addProperty("messageID", m.get("messageID").getAsString());
      row.addProperty("message", m.get("message").getAsString());
      row.addProperty("postDate", m.get("postDate").getAsString());
      row.addProperty("senderAvatar", sender == null ? "" : sender.get("avatar").getAsString());
      messageData.add(row);
    }
    JsonObject answer = new JsonObject();
    answer.addProperty("isLoadMore", more);
    answer.add("messageData", messageData);
    return answer;
  }

  /**
   * A new message on the request: a worker's goes to the request's client; a client's to
   * toUserID, or else to the request's worker.
   */
  static JsonElement messagePostWorker(Call call) throws Answer {
    JsonObject user = call.requireUser();
    JsonObject request = request(call, user);
    String to;
    if (isClientOf(user, request)) {
      to = call.param("toUserID") == null || call.param("toUserID").isEmpty()
          ? request.get("workerUserID").getAsString() : call.param("toUserID");
      if (to.isEmpty()) {
        throw call.error("No worker to send this message to yet.");
      }
    } else {
      to = request.get("clientUserID").getAsString();
    }
    JsonObject m = newMessage(call, "requestMessages", user, call.param("messageContent"));
    m.addProperty("requestID", request.get("requestID").getAsString());
    m.addProperty("toUserID", to);
    call.server.list("requestMessages").add(m);
    return new JsonObject();
  }

  /**
   * Fills page with the matching messages of list older than the cursor, newest first; answers
   * whether older ones are left.
   */
  private static boolean page(Call call, String list, Predicate<JsonObject> match, List<JsonObject> page) {
    String cursor = call.param("messageID");
    long before = cursor == null || cursor.isEmpty() ? Long.MAX_VALUE : id(cursor);
    List<JsonObject> older = new ArrayList<>();
    for (JsonElement e : call.server.list(list)) {
      JsonObject m = e.getAsJsonObject();
      if (match.test(m) && m.get("messageID").getAsLong() < before) {
        older.add(m);
      }
    }
    older.sort((a, b) -> Long.compare(b.get("messageID").getAsLong(), a.get("messageID").getAsLong()));
    page.addAll(older.subList(0, Math.min(PAGE_SIZE, older.size())));
    return older.size() > page.size();
  }

  private static JsonObject newMessage(Call call, String list, JsonObject user, String text) throws Answer {
    if (text == null || text.isEmpty()) {
      throw call.error("Please input message");
    }
    long max = 0;
    for (JsonElement e : call.server.list(list)) {
      max = Math.max(max, e.getAsJsonObject().get("messageID").getAsLong());
    }
    JsonObject m = new JsonObject();
    m.addProperty("messageID", String.valueOf(max + 1));
    m.addProperty("userID", user.get("userID").getAsString());
    m.addProperty("message", text);
    m.addProperty("postDate", LocalDateTime.now().format(POST_DATE));
    return m;
  }

  /** The posted shiftID's shift, when the user is its worker or its client (or the client's family). */
  private static JsonObject shift(Call call, JsonObject user) throws Answer {
    JsonObject shift = call.server.find("shifts", "shiftID", call.param("shiftID"));
    if (shift == null || !(user.get("userID").getAsString().equals(shift.get("workerUserID").getAsString())
        || user.get("clientUserID").getAsString().equals(shift.get("clientUserID").getAsString()))) {
      throw call.error("This shift was not found.");
    }
    return shift;
  }

  /** The posted requestID's request, when the user is a worker or its client (or the client's family). */
  private static JsonObject request(Call call, JsonObject user) throws Answer {
    JsonObject request = call.server.find("requests", "requestID", call.param("requestID"));
    if (request == null) { // a client's service (quick request) has its messages too
      request = call.server.find("quickRequests", "requestID", call.param("requestID"));
    }
    if (request == null || !(user.get("userType").getAsInt() == 4 || isClientOf(user, request))) {
      throw call.error("This request was not found.");
    }
    return request;
  }

  private static boolean isClientOf(JsonObject user, JsonObject request) {
    return user.get("userType").getAsInt() != 4
        && user.get("clientUserID").getAsString().equals(request.get("clientUserID").getAsString());
  }

  private static String userName(AppFrontServer server, String userID) {
    JsonObject user = server.find("users", "userID", userID);
    return user == null ? "" : user.get("firstName").getAsString() + " " + user.get("lastName").getAsString();
  }

  private static boolean contains(JsonArray ids, String id) {
    for (JsonElement e : ids) {
      if (e.getAsString().equals(id)) {
        return true;
      }
    }
    return false;
  }

  private static long id(String messageID) {
    try {
      return Long.parseLong(messageID);
    } catch (NumberFormatException e) {
      return 0;
    }
  }
}

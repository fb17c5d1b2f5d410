// Stand-in for the app's appfront server, for runs and tests on this machine:
// handlers of the reminders: the user's reminders, one reminder's detail, marking its items complete,
// new reminders (appointments and activities), and the user's reminder clients (list, add, delete).
// Records: the "reminders" list of the data file, each with its client (clientID), its media (files
// of stubs/files/) and its items (details, detailStatus 3: complete); and the "reminderClients"
// list, each with the user who keeps reminders for that client.
package appfront;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ReminderHandlers {
  /** detailStatus of a complete item, and reminderStatus of a reminder whose items all are. */
  static final int COMPLETE = 3;
  static final int NOT_COMPLETE = 1;

  private ReminderHandlers() {}

  public static void register(AppFrontServer server) {
    server.on("reminder_list", ReminderHandlers::reminderList);
    server.on("reminder_detail", ReminderHandlers::reminderDetail);
    server.on("reminder_mark_as_complete", ReminderHandlers::markAsComplete);
    server.on("reminder_client_list", ReminderHandlers::clientList);
    server.on("client_delete", ReminderHandlers::clientDelete);
    server.on("client_create", ReminderHandlers::clientCreate);
    server.on("reminder_create", ReminderHandlers::reminderCreate);
  }

  /**
   * The reminders of the user's clients (his own clientUserID and his reminder clients), in the
   * records' order; clientID and reminderID, when posted, keep those of that client or that reminder.
   */
  static JsonElement reminderList(Call call) throws Answer {
    Set<String> clients = clientsOf(call, call.requireUser());
    String clientID = call.param("clientID");
    String reminderID = call.param("reminderID");
    JsonArray reminderData = new JsonArray();
    for (JsonElement e : call.server.list("reminders")) {
      JsonObject r = e.getAsJsonObject();
      String client = r.get("clientID").getAsString();
      if (clients.contains(client) && (clientID == null || clientID.equals(client))
          && (reminderID == null || reminderID.equals(r.get("reminderID").getAsString()))) {
        JsonObject row = new JsonObject();
        row.add("reminderID", r.get("reminderID"));
        row.add("reminderName", r.get("reminderName"));
        row.addProperty("reminderStatus", notComplete(r).size() == 0 ? COMPLETE : NOT_COMPLETE);
        reminderData.add(row);
      }
    }
    JsonObject answer = new JsonObject();
    answer.add("reminderData", reminderData);
    return answer;
  }

  /**
   * One of the user's reminders: its texts, its media by URL, its items not yet complete; the user
   * chooses among them (isShowListNotComplete) when there is more than one.
   */
  static JsonElement reminderDetail(Call call) throws Answer {
    JsonObject r = reminderOf(call);
    JsonObject answer = new JsonObject();
    answer.addProperty("reminderId", r.get("reminderID").getAsString());
    for (String field : new String[] {"reminderName", "reminderNext", "reminderDateTime", "reminderInstruction"}) {
      answer.add(field, r.get(field));
    }
    JsonArray mediaInfo = new JsonArray();
    for (JsonElement e : r.getAsJsonArray("media")) {
      JsonObject m = e.getAsJsonObject();
      JsonObject info = new JsonObject();
      info.add("mediaType", m.get("mediaType"));
      info.addProperty("mediaUrl", call.server.fileUrl(m.get("file").getAsString()));
      mediaInfo.add(info);
    }
    answer.add("mediaInfo", mediaInfo);
    JsonArray notCompleteList = new JsonArray();
    for (JsonObject d : notComplete(r)) {
      JsonObject item = new JsonObject();
      item.addProperty("notCompleteDetailID", d.get("detailID").getAsString());
      item.add("notCompleteDetailName", d.get("detailName"));
      item.add("detailStatus", d.get("detailStatus"));
      notCompleteList.add(item);
    }
    answer.add("notCompleteList", notCompleteList);
    answer.addProperty("isShowListNotComplete", notCompleteList.size() > 1);
    return answer;
  }

  /** Sets each posted item of the user's reminder (reminderDetailIDs: [{detailID, detailStatus}]) to its status. */
  static JsonElement markAsComplete(Call call) throws Answer {
    JsonObject r = reminderOf(call);
    String posted = call.param("reminderDetailIDs");
    if (posted == null || posted.isEmpty()) {
      throw call.error("No reminder items were given.");
    }
    JsonArray items = new JsonParser().parse(posted).getAsJsonArray();
    for (JsonElement e : items) {
      if (detail(r, e.getAsJsonObject().get("detailID").getAsString()) == null) {
        throw call.error("Reminder item not found.");
      }
    }
    for (JsonElement e : items) {
      JsonObject item = e.getAsJsonObject();
      detail(r, item.get("detailID").getAsString()).addProperty("detailStatus", item.get("detailStatus").getAsInt());
    }
    return new JsonObject();
  }

  /** The clients the user keeps reminders for, in the records' order. */
  static JsonElement clientList(Call call) throws Answer {
    String userID = call.requireUser().get("userID").getAsString();
    JsonArray clientData = new JsonArray();
    for (JsonElement e : call.server.list("reminderClients")) {
      JsonObject c = e.getAsJsonObject();
      if (userID.equals(c.get("userID").getAsString())) {
        JsonObject row = c.deepCopy();
        row.remove("userID");
        clientData.add(row);
      }
    }
    JsonObject answer = new JsonObject();
    answer.add("clientData", clientData);
    return answer;
  }

  /** Takes the client clientID off the user's reminder clients. */
  static JsonElement clientDelete(Call call) throws Answer {
    String userID = call.requireUser().get("userID").getAsString();
    String clientID = call.param("clientID");
    for (Iterator<JsonElement> it = call.server.list("reminderClients").iterator(); it.hasNext(); ) {
      JsonObject c = it.next().getAsJsonObject();
      if (userID.equals(c.get("userID").getAsString()) && c.get("clientID").getAsString().equals(clientID)) {
        it.remove();
        return new JsonObject();
      }
    }
    throw call.error("Client not found.");
  }

  /** Adds a client (clientName) to the user's reminder clients, under a new clientID. */
  static JsonElement clientCreate(Call call) throws Answer {
    JsonObject user = call.requireUser();
    String clientName = call.param("clientName");
    if (clientName == null || clientName.trim().isEmpty()) {
      throw call.error("Please enter the client's name.");
    }
    int clientID = 0;
    for (String list : new String[] {"users", "reminderClients", "reminders"}) {
      for (JsonElement e : call.server.list(list)) {
        JsonObject o = e.getAsJsonObject();
        clientID = Math.max(clientID, o.has("clientID") ? o.get("clientID").getAsInt() : o.get("userID").getAsInt());
      }
    }
    JsonObject c = new JsonObject();
    c.add("userID", user.get("userID"));
    c.addProperty("clientID", clientID + 1);
    c.addProperty("clientName", clientName.trim());
    call.server.list("reminderClients").add(c);
    return new JsonObject();
  }

  private static final String[] DAYS = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};

  /**
   * A new reminder of the user's own client, with one item to complete: an appointment
   * (reminderType 1) at reminderDateTime with reminderPlace as its instruction, or an activity
   * (reminderType 2) next on reminderDays ("1#3", Mon=1) at reminderTime.
   */
  static JsonElement reminderCreate(Call call) throws Answer {
    JsonObject user = call.requireUser();
    String type = call.param("reminderType");
    String name = call.param("reminderName");
    if (!user.has("clientUserID") || user.get("clientUserID").getAsInt() == 0) {
      throw call.error("You have no client to remind.");
    }
    if (name == null || name.trim().isEmpty()) {
      throw call.error("Please say what the reminder is for.");
    }
    JsonObject r = new JsonObject();
    if ("1".equals(type)) {
      String dateTime = call.param("reminderDateTime");
      if (dateTime == null || !dateTime.matches("\\d{4}-\\d{2}-\\d{2} \\d{1,2}:\\d{2}")) {
        throw call.error("Please choose the date and time.");
      }
      r.addProperty("reminderNext", "");
      r.addProperty("reminderDateTime", dateTime);
      r.addProperty("reminderInstruction", call.param("reminderPlace") == null ? "" : call.param("reminderPlace"));
    } else if ("2".equals(type)) {
      String days = call.param("reminderDays");
      String time = call.param("reminderTime");
      if (days == null || !days.matches("[1-7](#[1-7])*") || time == null || time.isEmpty()) {
        throw call.error("Please choose the days and the time of day.");
      }
      StringBuilder names = new StringBuilder();
      for (String d : days.split("#")) {
        names.append(names.length() == 0 ? "" : ", ").append(DAYS[Integer.parseInt(d) - 1]);
      }
      r.addProperty("reminderNext", names + " " + time);
      r.addProperty("reminderDateTime", "");
      r.addProperty("reminderInstruction", "");
    } else {
      throw call.error("Unknown reminder type.");
    }
    int reminderID = 0;
    for (JsonElement e : call.server.list("reminders")) {
      reminderID = Math.max(reminderID, e.getAsJsonObject().get("reminderID").getAsInt());
    }
    reminderID++;
    r.addProperty("reminderID", reminderID);
    r.add("clientID", user.get("clientUserID"));
    r.addProperty("reminderName", name.trim());
    r.addProperty("reminderType", type);
    r.add("media", new JsonArray());
    JsonObject detail = new JsonObject();
    detail.addProperty("detailID", reminderID * 10L + 1);
    detail.addProperty("detailName", name.trim());
    detail.addProperty("detailStatus", NOT_COMPLETE);
    JsonArray details = new JsonArray();
    details.add(detail);
    r.add("details", details);
    call.server.list("reminders").add(r);
    return new JsonObject();
  }

  /** The user's own client (clientUserID, when he has one) and his reminder clients. */
  private static Set<String> clientsOf(Call call, JsonObject user) {
    Set<String> clients = new HashSet<>();
    if (user.has("clientUserID") && user.get("clientUserID").getAsInt() != 0) {
      clients.add(user.get("clientUserID").getAsString());
    }
    String userID = user.get("userID").getAsString();
    for (JsonElement e : call.server.list("reminderClients")) {
      JsonObject c = e.getAsJsonObject();
      if (userID.equals(c.get("userID").getAsString())) {
        clients.add(c.get("clientID").getAsString());
      }
    }
    return clients;
  }

  /** The posted reminderID, when it is one of the user's reminders. */
  private static JsonObject reminderOf(Call call) throws Answer {
    Set<String> clients = clientsOf(call, call.requireUser());
    JsonObject r = call.server.find("reminders", "reminderID", call.param("reminderID"));
    if (r == null || !clients.contains(r.get("clientID").getAsString())) {
      throw call.error("Reminder not found.");
    }
    return r;
  }

  private static List<JsonObject> notComplete(JsonObject r) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonElement e : r.getAsJsonArray("details")) {
      if (e.getAsJsonObject().get("detailStatus").getAsInt() != COMPLETE) {
        out.add(e.getAsJsonObject());
      }
    }
    return out;
  }

  private static JsonObject detail(JsonObject r, String detailID) {
    for (JsonElement e : r.getAsJsonArray("details")) {
      if (e.getAsJsonObject().get("detailID").getAsString().equals(detailID)) {
        return e.getAsJsonObject();
      }
    }
    return null;
  }
}

// Stand-in for the app's appfront server, for runs and tests on this machine:
// handlers for the user's notifications: pages of them grouped by day with the unread count, and
// marking one read. Records: the "notifications" list of the data file, each with its userID.
package appfront;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class NotificationHandlers {
  /** Notifications in one page. */
  static final int PAGE_SIZE = 10;

  private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("EEEE d MMMM yyyy", Locale.ENGLISH);

  private NotificationHandlers() {}

  public static void register(AppFrontServer server) {
    server.on("notification", NotificationHandlers::notification);
    server.on("notification_update_status", NotificationHandlers::updateStatus);
  }

  /**
   * The page after the cursor notificationID (a notificationDate from the previous page; empty for
   * the first), newest first, grouped by day; notificationDate answers the page's last date.
   */
  static JsonElement notification(Call call) throws Answer {
    String userID = call.requireUser().get("userID").getAsString();
    String cursor = call.param("notificationID") == null ? "" : call.param("notificationID");
    List<JsonObject> mine = new ArrayList<>();
    int unread = 0;
    for (JsonElement e : call.server.list("notifications")) {
      JsonObject n = e.getAsJsonObject();
      if (userID.equals(n.get("userID").getAsString())) {
        mine.add(n);
        if (n.get("isRead").getAsInt() == 0) {
          unread++;
        }
      }
    }
    mine.sort((a, b) -> date(b).compareTo(date(a)));
    List<JsonObject> after = new ArrayList<>();
    for (JsonObject n : mine) {
      if (cursor.isEmpty() || date(n).compareTo(cursor) < 0) {
        after.add(n);
      }
    }
    List<JsonObject> page = after.subList(0, Math.min(PAGE_SIZE, after.size()));

    JsonArray days = new JsonArray();
    JsonObject day = null;
    for (JsonObject n : page) {
      String messageDate = LocalDate.parse(date(n).substring(0, 10)).format(DAY);
      if (day == null || !messageDate.equals(day.get("messageDate").getAsString())) {
        day = new JsonObject();
        day.addProperty("messageDate", messageDate);
        day.add("notificationList", new JsonArray());
        days.add(day);
      }
      JsonObject row = n.deepCopy();
      row.remove("userID");
      row.remove("notificationDate");
      row.addProperty("messageTime", date(n).substring(11, 16));
      day.getAsJsonArray("notificationList").add(row);
    }
    JsonObject answer = new JsonObject();
    answer.addProperty("notificationDate", page.isEmpty() ? cursor : date(page.get(page.size() - 1)));
    answer.addProperty("isLoadMore", after.size() > page.size());
    answer.addProperty("countUnreadNotification", unread);
    answer.add("notificationData", days);
    return answer;
  }

  /** Marks the user's notification messageID read. */
  static JsonElement updateStatus(Call call) throws Answer {
    String userID = call.requireUser().get("userID").getAsString();
    JsonObject n = call.server.find("notifications", "notificationID", call.param("messageID"));
    if (n == null || !userID.equals(n.get("userID").getAsString())) {
      throw call.error("Notification not found.");
    }
    n.addProperty("isRead", 1);
    return new JsonObject();
  }

  private static String date(JsonObject n) {
    return n.get("notificationDate").getAsString();
  }
}

// Stand-in for the app's appfront server, for runs and tests on this machine:
// the handlers of a worker's non-working days and weekly availability. Records: the "availability"
// list of the data file, one record a worker (userID) with his non-working days (nonWorkingList:
// nonWorkingId, nonWorkingDate "yyyy-MM-dd", fromTime and toTime "HH:mm") and his week
// (availabilityList: avaiDayKey, nameDay, avaiFrom and avaiTo "HH:mm", empty on a day off).
package appfront;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class NonWorkingHandlers {
  /** The app posts times as "8:00" or "08:00"; records keep "08:00". */
  private static final DateTimeFormatter TIME_IN = DateTimeFormatter.ofPattern("H:mm");
  private static final DateTimeFormatter TIME_OUT = DateTimeFormatter.ofPattern("HH:mm");

  private NonWorkingHandlers() {}

  public static void register(AppFrontServer server) {
    server.on("non_working_list", NonWorkingHandlers::nonWorkingList);
    server.on("non_working_create", NonWorkingHandlers::nonWorkingCreate);
    server.on("non_working_delete", NonWorkingHandlers::nonWorkingDelete);
    server.on("availability_update", NonWorkingHandlers::availabilityUpdate);
  }

  /** The user's non-working days, soonest first, and his week. */
  static JsonElement nonWorkingList(Call call) throws Answer {
    JsonObject record = record(call);
    List<JsonElement> days = new ArrayList<>();
    record.getAsJsonArray("nonWorkingList").forEach(days::add);
    days.sort(Comparator.comparing((JsonElement d) -> d.getAsJsonObject().get("nonWorkingDate").getAsString())
        .thenComparing(d -> d.getAsJsonObject().get("fromTime").getAsString()));
    JsonArray nonWorkingList = new JsonArray();
    days.forEach(d -> nonWorkingList.add(d.deepCopy()));
    JsonObject answer = new JsonObject();
    answer.add("nonWorkingList", nonWorkingList);
    answer.add("availabilityList", record.getAsJsonArray("availabilityList").deepCopy());
    return answer;
  }

  /** A new non-working day: a date from today on, off from fromTime until a later toTime. */
  static JsonElement nonWorkingCreate(Call call) throws Answer {
    JsonObject record = record(call);
    LocalDate date;
    try {
      date = LocalDate.parse(String.valueOf(call.param("nonWorkingDate")));
    } catch (DateTimeParseException e) {
      throw call.error("Please choose a date.");
    }
    if (date.isBefore(LocalDate.now())) {
      throw call.error("A non-working day can't be in the past.");
    }
    String[] hours = hours(call, call.param("fromTime"), call.param("toTime"));
    JsonObject day = new JsonObject();
    day.addProperty("nonWorkingId", String.valueOf(nextId(call.server)));
    day.addProperty("nonWorkingDate", date.toString());
    day.addProperty("fromTime", hours[0]);
    day.addProperty("toTime", hours[1]);
    record.getAsJsonArray("nonWorkingList").add(day);
    return day.deepCopy();
  }

  static JsonElement nonWorkingDelete(Call call) throws Answer {
    JsonArray days = record(call).getAsJsonArray("nonWorkingList");
    for (int i = 0; i < days.size(); i++) {
      if (days.get(i).getAsJsonObject().get("nonWorkingId").getAsString().equals(call.param("nonWorkingId"))) {
        days.remove(i);
        return new JsonObject();
      }
    }
    throw call.error("That non-working day was not found.");
  }

  /** One weekday's hours (avaiDayKey, avaiFrom, avaiTo); answers the week as a list. */
  static JsonElement availabilityUpdate(Call call) throws Answer {
    JsonArray week = record(call).getAsJsonArray("availabilityList");
    for (JsonElement e : week) {
      JsonObject day = e.getAsJsonObject();
      if (day.get("avaiDayKey").getAsString().equals(call.param("avaiDayKey"))) {
        String[] hours = hours(call, call.param("avaiFrom"), call.param("avaiTo"));
        day.addProperty("avaiFrom", hours[0]);
        day.addProperty("avaiTo", hours[1]);
        return week.deepCopy();
      }
    }
    throw call.error("Unknown day.");
  }

  /** The user's record, made empty on his first call. */
  private static JsonObject record(Call call) throws Answer {
    String userID = call.requireUser().get("userID").getAsString();
    JsonObject record = call.server.find("availability", "userID", userID);
    if (record == null) {
      record = new JsonObject();
      record.addProperty("userID", Integer.valueOf(userID));
      record.add("nonWorkingList", new JsonArray());
      record.add("availabilityList", new JsonArray());
      call.server.list("availability").add(record);
    }
    return record;
  }

  /** from and to as "HH:mm"; to must come after from. */
  private static String[] hours(Call call, String from, String to) throws Answer {
    LocalTime start;
    LocalTime end;
    try {
      start = LocalTime.parse(String.valueOf(from), TIME_IN);
      end = LocalTime.parse(String.valueOf(to), TIME_IN);
    } catch (DateTimeParseException e) {
      throw call.error("Please choose the times.");
    }
    if (!end.isAfter(start)) {
      throw call.error("The end time must be after the start time.");
    }
    return new String[] {start.format(TIME_OUT), end.format(TIME_OUT)};
  }

  private static int nextId(AppFrontServer server) {
    int max = 0;
    for (JsonElement r : server.list("availability")) {
      for (JsonElement d : r.getAsJsonObject().getAsJsonArray("nonWorkingList")) {
        max = Math.max(max, d.getAsJsonObject().get("nonWorkingId").getAsInt());
      }
    }
    return max + 1;
  }
}

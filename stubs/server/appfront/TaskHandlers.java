// Stand-in for the app's appfront server, for runs and tests on this machine:
// the handlers of a shift's tasks and a client's documents. Records: "shiftTasks" (taskID, shiftID
// of the data file's "shifts", taskContent, taskDate "yyyy-MM-dd", taskTime, taskStatus "1" open,
// "2" taken, "3" complete) and "documents" (documentID, clientUserID, filename, file of stubs/files/).
package appfront;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class TaskHandlers {
  private TaskHandlers() {}

  public static void register(AppFrontServer server) {
    server.on("task_list_shift", TaskHandlers::taskListShift);
    server.on("document_list", TaskHandlers::documentList);
  }

  /** The tasks of the posted shift, for its worker or its client; the app leaves out completed ones. */
  static JsonElement taskListShift(Call call) throws Answer {
    JsonObject user = call.requireUser();
    JsonObject shift = call.server.find("shifts", "shiftID", call.param("shiftID"));
    if (shift == null || !(user.get("userID").getAsString().equals(shift.get("workerUserID").getAsString())
        || user.get("clientUserID").getAsString().equals(shift.get("clientUserID").getAsString()))) {
      throw call.error("This shift was not found.");
    }
    String shiftID = shift.get("shiftID").getAsString();
    JsonArray taskList = new JsonArray();
    for (JsonElement e : call.server.list("shiftTasks")) {
      JsonObject t = e.getAsJsonObject();
      if (shiftID.equals(t.get("shiftID").getAsString())) {
        JsonObject row = t.deepCopy();
        row.remove("shiftID");
        taskList.add(row);
      }
    }
    JsonObject answer = new JsonObject();
    answer.add("taskList", taskList);
    return answer;
  }

  /** The documents of the posted client, for the client or a worker who has a shift with him. */
  static JsonElement documentList(Call call) throws Answer {
    JsonObject user = call.requireUser();
    String clientUserID = call.param("clientUserID");
    if (!(user.get("clientUserID").getAsString().equals(clientUserID) || worksFor(call, user, clientUserID))) {
      throw call.error("This client was not found.");
    }
    JsonArray documentList = new JsonArray();
    for (JsonElement e : call.server.list("documents")) {
      JsonObject d = e.getAsJsonObject();
      if (d.get("clientUserID").getAsString().equals(clientUserID)) {
        JsonObject row = new JsonObject();
        row.addProperty("documentID", d.get("documentID").getAsString());
        row.addProperty("filename", d.get("filename").getAsString());
        row.addProperty("url", call.server.fileUrl(d.get("file").getAsString()));
        documentList.add(row);
      }
    }
    JsonObject answer = new JsonObject();
    answer.add("documentList", documentList);
    return answer;
  }

  private static boolean worksFor(Call call, JsonObject user, String clientUserID) {
    String userID = user.get("userID").getAsString();
    for (JsonElement e : call.server.list("shifts")) {
      JsonObject s = e.getAsJsonObject();
      if (userID.equals(s.get("workerUserID").getAsString()) && s.get("clientUserID").getAsString().equals(clientUserID)) {
        return true;
      }
    }
    return false;
  }
}

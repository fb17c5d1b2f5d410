// Stand-in for the app's appfront server, for runs and tests on this machine:
// the handler of the worker's assignments tabs. Records: the "requests" list of the data file, each
// with its client, its status (1 open, 2 assigned, 5 cancelled), the worker it is assigned to
// (workerUserID) and the workers who applied (appliedUserIDs).
package appfront;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public final class AssignmentHandlers {
  /** assignmentType of the worker's own tab (AssignmentsFragment.MY_ASSIGNMENT); 0: open requests. */
  static final String MY_ASSIGNMENT = "1";

  private AssignmentHandlers() {}

  public static void register(AppFrontServer server) {
    server.on("requests_list", AssignmentHandlers::requestsList);
  }

  /**
   * The user's requests of one tab, in the records' order. assignmentType 0: the open requests he
   * has not applied to, declined or could not work (RequestHandlers); 1: the open ones he applied to and those assigned to him (not cancelled).
   */
  static JsonElement requestsList(Call call) throws Answer {
    String userID = call.requireUser().get("userID").getAsString();
    boolean mine = MY_ASSIGNMENT.equals(call.param("assignmentType"));
    JsonArray requestData = new JsonArray();
    for (JsonElement e : call.server.list("requests")) {
      JsonObject request = e.getAsJsonObject();
      int status = request.get("requestStatus").getAsInt();
      boolean applied = request.getAsJsonArray("appliedUserIDs").contains(new JsonPrimitive(userID));
      boolean assigned = userID.equals(request.get("workerUserID").getAsString());
      boolean gaveUp = request.has("declinedUserIDs") && (request.getAsJsonArray("declinedUserIDs").contains(new JsonPrimitive(userID))
          || request.getAsJsonArray("cancelledUserIDs").contains(new JsonPrimitive(userID)));
      boolean show = mine ? (status == 1 && applied) || (status != 5 && assigned) : status == 1 && !applied && !gaveUp;
      if (show) {
        requestData.add(request.deepCopy());
      }
    }
    JsonObject answer = new JsonObject();
    answer.add("requestData", requestData);
    return answer;
  }
}

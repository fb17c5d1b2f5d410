// Stand-in for the app's appfront server, for runs and tests on this machine:
// the handler of a client's family contacts, as the client's worker sees them on the client's
// profile. Records: the "familyContacts" list of the data file (clientUserID, fafName, fafPhone).
package appfront;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class ProfileHandlers {
  private ProfileHandlers() {}

  public static void register(AppFrontServer server) {
    server.on("family_contact", ProfileHandlers::familyContact);
  }

  /** contact: the family members (fafName, fafPhone) of the client clientUserID, for a worker of his. */
  static JsonElement familyContact(Call call) throws Answer {
    JsonObject user = call.requireUser();
    String client = call.param("clientUserID");
    if (!worksFor(call, user.get("userID").getAsString(), client)) {
      throw call.error("You have no visits with this client.");
    }
    JsonArray contact = new JsonArray();
    for (JsonElement e : call.server.list("familyContacts")) {
      JsonObject c = e.getAsJsonObject();
      if (c.get("clientUserID").getAsString().equals(client)) {
        JsonObject out = new JsonObject();
        out.add("fafName", c.get("fafName"));
        out.add("fafPhone", c.get("fafPhone"));
        contact.add(out);
      }
    }
    JsonObject answer = new JsonObject();
    answer.add("contact", contact);
    return answer;
  }

  /** Whether the worker has a shift with the client. */
  static boolean worksFor(Call call, String workerUserID, String clientUserID) {
    for (JsonElement e : call.server.list("shifts")) {
      JsonObject shift = e.getAsJsonObject();
      if (shift.get("workerUserID").getAsString().equals(workerUserID)
          && shift.get("clientUserID").getAsString().equals(clientUserID)) {
        return true;
      }
    }
    return false;
  }
}

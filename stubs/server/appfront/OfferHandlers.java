// Stand-in for the app's appfront server, for runs and tests on this machine:
// handlers for a client's activities and offers (OFFER_LIST, OFFER_DETAIL) and taking part in one
// (OFFER_JOIN, recorded in "offerJoins"). Records: the data file's "offers", each for the clients
// in its clientUserIDs. The client is the user's own (clientID posted: the user's clientUserID) or
// one a worker visits (one of his clientLocations).
package appfront;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class OfferHandlers {
  private OfferHandlers() {}

  public static void register(AppFrontServer server) {
    server.on("offer_list", OfferHandlers::list);
    server.on("offer_detail", OfferHandlers::detail);
    server.on("offer_join", OfferHandlers::join);
  }

  static JsonElement list(Call call) throws Answer {
    String client = client(call);
    JsonArray offers = new JsonArray();
    for (JsonElement e : call.server.list("offers")) {
      if (isFor(e.getAsJsonObject(), client)) {
        offers.add(answer(call, e.getAsJsonObject(), client));
      }
    }
    JsonObject answer = new JsonObject();
    answer.add("offers", offers);
    return answer;
  }

  static JsonElement detail(Call call) throws Answer {
    String client = client(call);
    return answer(call, offer(call, client), client);
  }

  static JsonElement join(Call call) throws Answer {
    String client = client(call);
    JsonObject offer = offer(call, client);
    if (joined(call, offer, client)) {
      throw call.error("This client takes part already.");
    }
    JsonObject record = new JsonObject();
    record.addProperty("offerID", offer.get("offerID").getAsInt());
    record.addProperty("clientUserID", client);
    record.addProperty("byUserID", call.param("userID"));
    call.server.list("offerJoins").add(record);
    return answer(call, offer, client);
  }

  /** The posted clientID, when the user may see that client's offers. */
  private static String client(Call call) throws Answer {
    JsonObject user = call.requireUser();
    String client = call.param("clientID");
    boolean mine = user.get("userType").getAsInt() != 4 && user.get("clientUserID").getAsString().equals(client);
    boolean visited = false;
    for (JsonElement e : call.server.list("clientLocations")) {
      JsonObject c = e.getAsJsonObject();
      visited |= c.get("workerUserID").getAsString().equals(user.get("userID").getAsString())
          && c.get("clientID").getAsString().equals(client);
    }
    if (!mine && !visited) {
      throw call.error("These offers are not for you.");
    }
    return client;
  }

  private static JsonObject offer(Call call, String client) throws Answer {
    JsonObject offer = call.server.find("offers", "offerID", call.param("offerID"));
    if (offer == null || !isFor(offer, client)) {
      throw call.error("This offer is no longer available.");
    }
    return offer;
  }

  private static boolean isFor(JsonObject offer, String client) {
    for (JsonElement id : offer.getAsJsonArray("clientUserIDs")) {
      if (id.getAsString().equals(client)) {
        return true;
      }
    }
    return false;
  }

  private static boolean joined(Call call, JsonObject offer, String client) {
    for (JsonElement e : call.server.list("offerJoins")) {
      JsonObject j = e.getAsJsonObject();
      if (j.get("offerID").getAsInt() == offer.get("offerID").getAsInt() && j.get("clientUserID").getAsString().equals(client)) {
        return true;
      }
    }
    return false;
  }

  private static JsonObject answer(Call call, JsonObject offer, String client) {
    JsonObject out = offer.deepCopy();
    out.remove("clientUserIDs");
    out.addProperty("isJoined", joined(call, offer, client));
    return out;
  }
}

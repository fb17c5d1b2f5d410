// Stand-in for the app's appfront server, for runs and tests on this machine:
// the handlers of a paying client's card (Braintree's part is the drop-in stand-in in stubs/lib).
// Records, on the user: "clientTokens" handed out for the drop-in, "paymentNonce" once a card
// was registered, and "payments": each retried payment charged on that card.
package appfront;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class PaymentHandlers {
  private PaymentHandlers() {}

  public static void register(AppFrontServer server) {
    server.on("user_get_token_client", PaymentHandlers::clientToken);
    server.on("user_register_payment", PaymentHandlers::registerPayment);
    server.on("quick_request_retry_payment", PaymentHandlers::retryPayment);
  }

  /** A new drop-in token for the user who pays; the app posts no fields, so the user is the token's. */
  static JsonElement clientToken(Call call) throws Answer {
    String token = call.header("accessUserToken");
    JsonObject user = token == null ? null : call.server.find("users", "accessUserToken", token);
    if (user == null) {
      throw call.error(Answer.TOKEN_INVALID, "Access token is invalid.");
    }
    if (!user.get("isPayment").getAsBoolean()) {
      throw call.error("Payments are not set up for this user.");
    }
    if (!user.has("clientTokens")) {
      user.add("clientTokens", new JsonArray());
    }
    String clientToken = "client-token-" + user.get("userID").getAsString() + "-" + (user.getAsJsonArray("clientTokens").size() + 1);
    user.getAsJsonArray("clientTokens").add(clientToken);
    JsonObject answer = new JsonObject();
    answer.addProperty("clientToken", clientToken);
    return answer;
  }

  /** Keeps the card the user added in the drop-in, by its nonce. */
  static JsonElement registerPayment(Call call) throws Answer {
    JsonObject user = call.requireUser();
    String nonce = call.param("nonceFromTheClient");
    if (nonce == null || nonce.isEmpty()) {
      throw call.error("No card was added.");
    }
    user.addProperty("paymentNonce", nonce);
    return new JsonObject();
  }

  /** Charges the user's pending payment again, on the card kept by user_register_payment. */
  static JsonElement retryPayment(Call call) throws Answer {
    JsonObject user = call.requireUser();
    if (!user.has("paymentNonce")) {
      throw call.error("No card is on file. Update your details first.");
    }
    if (!user.has("payments")) {
      user.add("payments", new JsonArray());
    }
    JsonObject payment = new JsonObject();
    payment.addProperty("nonce", user.get("paymentNonce").getAsString());
    user.getAsJsonArray("payments").add(payment);
    return new JsonObject();
  }
}

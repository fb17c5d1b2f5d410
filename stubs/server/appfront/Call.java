// Stand-in for the app's appfront server, for runs and tests on this machine:
// one request to an API kind: its form params, its headers and helpers for handlers.
package appfront;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import java.util.Map;

public class Call {
  public final AppFrontServer server;
  public final String kind;
  public final Map<String, String> params;
  public final Headers headers;
  String resultMessage = "Success";

  Call(AppFrontServer server, String kind, Map<String, String> params, Headers headers) {
    this.server = server;
    this.kind = kind;
    this.params = params;
    this.headers = headers;
  }

  /** The posted form value, or null when not posted. */
  public String param(String name) {
    return params.get(name);
  }

  /** The request header value (name is case-insensitive), or null. */
  public String header(String name) {
    return headers.getFirst(name);
  }

  /** Sets the success answer's resultMessage (default "Success"). */
  public void message(String resultMessage) {
    this.resultMessage = resultMessage;
  }

  /** An error answer to throw: code 0 with a message the app shows. */
  public Answer error(String message) {
    return Answer.error(message);
  }

  /** An error answer to throw with any code. */
  public Answer error(int code, String message) {
    return new Answer(code, message);
  }

  /**
   * The user record whose userID equals the userID param and whose accessUserToken equals the
   * header; otherwise throws -6 (no token header) or -7 (token not valid for that user).
   */
  public JsonObject requireUser() throws Answer {
    String token = header("accessUserToken");
    if (token == null || token.isEmpty()) {
      throw new Answer(Answer.TOKEN_NOT_FOUND, "Access token not found.");
    }
    JsonObject user = server.find("users", "userID", param("userID"));
    if (user == null || !user.has("accessUserToken")
        || !token.equals(user.get("accessUserToken").getAsString())) {
      throw new Answer(Answer.TOKEN_INVALID, "Access token is invalid.");
    }
    return user;
  }
}

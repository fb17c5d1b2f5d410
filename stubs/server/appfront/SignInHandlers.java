// Stand-in for the app's appfront server, for runs and tests on this machine:
// handlers for the app's start and sign-in calls (company, version, login, logout, profile email).
package appfront;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.UUID;

/**
 * Answers start and sign-in calls from the server's data. It gives company details by companyID,
 * and an update message when the Version header is numerically behind latestVersion. Login
 * compares the stored password as plain text, saves a random token and returns a copy of the user
 * without the password. Logout removes that token, and a pattern-checked email is saved on the
 * signed-in user.
 */
public final class SignInHandlers {
  private SignInHandlers() {}

  public static void register(AppFrontServer server) {
    server.on("company_infor", SignInHandlers::companyInfor);
    server.on("version", SignInHandlers::version);
    server.on("login", SignInHandlers::login);
    server.on("logout", SignInHandlers::logout);
    server.on("user_add_profile", SignInHandlers::userAddProfile);
  }

  static JsonElement companyInfor(Call call) throws Answer {
    JsonObject company = call.server.find("companies", "companyID", call.param("companyID"));
    if (company == null) {
      throw call.error("Company not found");
    }
    JsonObject answer = new JsonObject();
    answer.add("companyID", company.get("companyID"));
    answer.add("companyName", company.get("companyName"));
    answer.addProperty("companyLogo", call.server.fileUrl(company.get("companyLogo").getAsString()));
    answer.add("companyPhone", company.get("companyPhone"));
    return answer;
  }

  static JsonElement version(Call call) {
    JsonObject version = call.server.data().getAsJsonObject("version");
    boolean newest = compareVersions(call.header("Version"), version.get("latestVersion").getAsString()) < 0;
    JsonObject answer = new JsonObject();
    answer.addProperty("newest", newest ? 1 : 0);
    answer.add("force", version.get("force"));
    answer.add("URL", version.get("URL"));
    call.message(newest ? version.get("message").getAsString() : "Success");
    return answer;
  }

  /** Compares dotted versions numerically part by part ("1.5.4" < "1.5.10"); missing or bad parts count as 0. */
  static int compareVersions(String a, String b) {
    String[] x = a == null ? new String[0] : a.trim().split("\\.");
    String[] y = b.trim().split("\\.");
    for (int i = 0; i < Math.max(x.length, y.length); i++) {
      int c = Integer.compare(number(x, i), number(y, i));
      if (c != 0) {
        return c;
      }
    }
    return 0;
  }

  private static int number(String[] parts, int i) {
    try {
      return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  static JsonElement login(Call call) throws Answer {
    String userName = call.param("userName");
    String password = call.param("password");
    if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
      throw call.error("Please enter your user name and password.");
    }
    JsonObject user = call.server.find("users", "userName", userName);
    if (user == null || !password.equals(user.get("password").getAsString())) {
      throw call.error("Your user name or password is incorrect.");
    }
    user.addProperty("accessUserToken", UUID.randomUUID().toString().replace("-", ""));
    JsonObject answer = user.deepCopy();
    answer.remove("password");
    user.addProperty("isFirstLogin", false); // the answer above still carries the value before this login
    return answer;
  }

  static JsonElement logout(Call call) throws Answer {
    call.requireUser().remove("accessUserToken");
    return new JsonObject();
  }

  static JsonElement userAddProfile(Call call) throws Answer {
    JsonObject user = call.requireUser();
    String email = call.param("email") == null ? "" : call.param("email").trim();
    if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
      throw call.error("Please enter a valid email address.");
    }
    user.addProperty("email", email);
    user.addProperty("isUserAddProfile", false);
    JsonObject answer = new JsonObject();
    answer.addProperty("email", email);
    return answer;
  }
}

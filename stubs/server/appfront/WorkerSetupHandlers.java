// Stand-in for the app's appfront server, for runs and tests on this machine:
// the worker's profile from the first-login setup (WorkerSetupActivity), posted to update_profile
// and stored on the user's own record, after which the server no longer asks him to set up.
// Registered after SettingHandlers: this handler takes over update_profile and hands a post
// without the setup's fields (the check-in setting) on to it.
package appfront;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Base64;

public final class WorkerSetupHandlers {
  private WorkerSetupHandlers() {}

  public static void register(AppFrontServer server) {
    server.on("update_profile", WorkerSetupHandlers::updateProfile);
  }

  /** profilePicture: the picture's bytes in base64; aboutMe: the worker's text. */
  static JsonElement updateProfile(Call call) throws Answer {
    String picture = call.param("profilePicture");
    String aboutMe = call.param("aboutMe");
    if (picture == null && aboutMe == null) {
      return SettingHandlers.updateProfile(call);
    }
    JsonObject user = call.requireUser();
    if (picture != null) {
      try {
        Base64.getDecoder().decode(picture);
      } catch (IllegalArgumentException e) {
        throw call.error("The picture could not be read.");
      }
      user.addProperty("profilePicture", picture);
    }
    if (aboutMe != null) {
      user.addProperty("aboutMe", aboutMe.trim());
    }
    user.addProperty("isSetupWorker", false); // set up: the server no longer asks him
    JsonObject answer = new JsonObject();
    answer.addProperty("aboutMe", user.has("aboutMe") ? user.get("aboutMe").getAsString() : "");
    return answer;
  }
}

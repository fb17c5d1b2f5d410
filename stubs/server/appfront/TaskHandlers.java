// Stand-in for the app's appfront server, for runs and tests on this machine:
// the handlers of tasks and a client's documents. Records: "shiftTasks" (taskID; shiftID of the
// data file's "shifts" for a shift's task, or clientUserID for one of the feed; taskContent,
// taskDate "yyyy-MM-dd", taskTime, taskLocation, taskStatus "1" open, "2" taken, "3" complete;
// userID who posted it, assignedUserID who took it, taskType "1" text, "2" images, "3" video with
// imageList / videoPath, likes [userIDs], comments [{userID, content, createdDate}]) and
// "documents" (documentID, clientUserID, filename, file of stubs/files/).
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
      if (t.has("shiftID") && shiftID.equals(t.get("shiftID").getAsString())) {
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

  /** The feed's task calls (FeedHandlers registers them). */
  static void registerFeedTasks(AppFrontServer server) {
    server.on("task_list", TaskHandlers::taskList);
    server.on("task_detail", TaskHandlers::taskDetail);
    server.on("task_it", TaskHandlers::taskIt);
    server.on("task_complete", TaskHandlers::taskComplete);
    server.on("task_delete", TaskHandlers::taskDelete);
    server.on("task_like", TaskHandlers::taskLike);
    server.on("task_comment_list", TaskHandlers::taskCommentList);
    server.on("task_comment_post", TaskHandlers::taskCommentPost);
    server.on("task_create", TaskHandlers::taskCreate);
  }

  /** The feed's open and taken tasks about the posted client (none posted: all the user's clients), oldest first. */
  static JsonElement taskList(Call call) throws Answer {
    JsonObject user = call.requireUser();
    String clientUserID = call.param("clientUserID");
    JsonArray taskList = new JsonArray();
    for (JsonElement e : call.server.list("shiftTasks")) {
      JsonObject t = e.getAsJsonObject();
      String about = t.has("clientUserID") ? t.get("clientUserID").getAsString() : null; // not a shift's task
      if (!"3".equals(t.get("taskStatus").getAsString()) && FeedHandlers.mayFollow(call, user, about)
          && (clientUserID == null || clientUserID.isEmpty() || clientUserID.equals(about))) {
        JsonObject row = new JsonObject();
        for (String f : new String[] {"taskID", "taskContent", "taskDate", "taskTime", "taskStatus"}) {
          row.add(f, t.get(f));
        }
        row.addProperty("taskLocation", t.has("taskLocation") ? t.get("taskLocation").getAsString() : "");
        row.addProperty("isDelete", isPoster(t, user) ? 1 : 0);
        taskList.add(row);
      }
    }
    JsonObject answer = new JsonObject();
    answer.add("taskList", taskList);
    return answer;
  }

  /** One task; isComplete 1 when the user took it (he may complete it), likeType 2 when he likes it. */
  static JsonElement taskDetail(Call call) throws Answer {
    JsonObject user = call.requireUser();
    JsonObject t = task(call, user);
    JsonObject poster = t.has("userID") ? call.server.find("users", "userID", t.get("userID").getAsString()) : null;
    JsonObject taker = t.has("assignedUserID") ? call.server.find("users", "userID", t.get("assignedUserID").getAsString()) : null;
    JsonObject d = new JsonObject();
    for (String f : new String[] {"taskID", "taskContent", "taskDate", "taskTime", "taskStatus"}) {
      d.add(f, t.get(f));
    }
    d.addProperty("taskLocation", t.has("taskLocation") ? t.get("taskLocation").getAsString() : "");
    d.addProperty("taskType", t.has("taskType") ? t.get("taskType").getAsString() : "1");
    d.add("imageList", FeedHandlers.images(call, t));
    d.addProperty("videoPath", t.has("videoPath") ? t.get("videoPath").getAsString() : "");
    d.addProperty("userName", poster == null ? "" : FeedHandlers.name(poster));
    d.addProperty("avatar", FeedHandlers.avatar(call, poster));
    d.addProperty("assignedName", taker == null ? "" : FeedHandlers.name(taker));
    d.addProperty("assignedAvatar", FeedHandlers.avatar(call, taker));
    d.addProperty("isComplete", taker == user ? 1 : 0);
    d.addProperty("likeType", likes(t).contains(user.get("userID")) ? 2 : 1);
    d.addProperty("totalComments", comments(t).size());
    return d;
  }

  /** The user takes an open task. */
  static JsonElement taskIt(Call call) throws Answer {
    JsonObject user = call.requireUser();
    JsonObject t = task(call, user);
    if (!"1".equals(t.get("taskStatus").getAsString())) {
      throw call.error("Someone has already taken this task.");
    }
    t.addProperty("taskStatus", "2");
    t.add("assignedUserID", user.get("userID"));
    return new JsonObject();
  }

  /** The one who took the task completes it; a task of a shift, its worker too. */
  static JsonElement taskComplete(Call call) throws Answer {
    JsonObject user = call.requireUser();
    JsonObject t = task(call, user);
    boolean taker = t.has("assignedUserID") && t.get("assignedUserID").getAsString().equals(user.get("userID").getAsString());
    JsonObject shift = t.has("shiftID") ? call.server.find("shifts", "shiftID", t.get("shiftID").getAsString()) : null;
    boolean shiftWorker = shift != null && shift.get("workerUserID").getAsString().equals(user.get("userID").getAsString());
    if ("3".equals(t.get("taskStatus").getAsString())) {
      throw call.error("This task is already complete.");
    }
    if (!taker && !shiftWorker) {
      throw call.error("Only the one who took this task can complete it.");
    }
    t.addProperty("taskStatus", "3");
    return new JsonObject();
  }

  /** The one who posted a task deletes it. */
  static JsonElement taskDelete(Call call) throws Answer {
    JsonObject user = call.requireUser();
    JsonObject t = task(call, user);
    if (!isPoster(t, user)) {
      throw call.error("Only the one who posted this task can delete it.");
    }
    call.server.list("shiftTasks").remove(t);
    return new JsonObject();
  }

  static JsonElement taskLike(Call call) throws Answer {
    JsonObject user = call.requireUser();
    FeedHandlers.like(call, user, likes(task(call, user)), call.param("likeType"));
    return new JsonObject();
  }

  static JsonElement taskCommentList(Call call) throws Answer {
    JsonObject user = call.requireUser();
    JsonArray commentData = new JsonArray();
    for (JsonElement e : comments(task(call, user))) {
      commentData.add(FeedHandlers.comment(call, e.getAsJsonObject()));
    }
    JsonObject answer = new JsonObject();
    answer.add("commentData", commentData);
    return answer;
  }

  static JsonElement taskCommentPost(Call call) throws Answer {
    JsonObject user = call.requireUser();
    comments(task(call, user)).add(FeedHandlers.newComment(call, user));
    return new JsonObject();
  }

  /** A new open task about clientUserID, with its text, date, time, place and media. */
  static JsonElement taskCreate(Call call) throws Answer {
    JsonObject user = call.requireUser();
    String about = call.param("clientUserID");
    if (!FeedHandlers.mayFollow(call, user, about)) {
      throw call.error("Choose whom the task is for.");
    }
    String text = call.param("textContent") == null ? "" : call.param("textContent").trim();
    if (text.isEmpty()) {
      throw call.error("Please write what needs doing.");
    }
    JsonArray images = FeedHandlers.media(call, "imageContent");
    JsonArray videos = FeedHandlers.media(call, "videoContent");
    JsonObject t = new JsonObject();
    t.addProperty("taskID", "" + FeedHandlers.nextId(call.server.list("shiftTasks"), "taskID", 600));
    t.addProperty("clientUserID", about);
    t.add("userID", user.get("userID"));
    t.addProperty("taskContent", text);
    t.addProperty("taskDate", call.param("taskDate") == null ? "" : call.param("taskDate"));
    t.addProperty("taskTime", call.param("taskTime") == null ? "" : call.param("taskTime"));
    t.addProperty("taskLocation", call.param("taskLocation") == null ? "" : call.param("taskLocation"));
    t.addProperty("taskStatus", "1");
    t.addProperty("taskType", videos.size() > 0 ? "3" : images.size() > 0 ? "2" : "1");
    t.add("imageList", images);
    t.addProperty("videoPath", videos.size() > 0 ? videos.get(0).getAsJsonObject().get("imagePath").getAsString() : "");
    t.add("likes", new JsonArray());
    t.add("comments", new JsonArray());
    call.server.list("shiftTasks").add(t);
    return new JsonObject();
  }

  private static JsonObject task(Call call, JsonObject user) throws Answer {
    JsonObject t = call.server.find("shiftTasks", "taskID", call.param("taskID"));
    if (t == null || !FeedHandlers.mayFollow(call, user, clientOf(call, t))) {
      throw call.error("This task was not found.");
    }
    return t;
  }

  /** The client a task is about: its own, or its shift's. */
  private static String clientOf(Call call, JsonObject t) {
    if (t.has("clientUserID")) {
      return t.get("clientUserID").getAsString();
    }
    JsonObject shift = call.server.find("shifts", "shiftID", t.get("shiftID").getAsString());
    return shift == null ? null : shift.get("clientUserID").getAsString();
  }

  private static boolean isPoster(JsonObject t, JsonObject user) {
    return t.has("userID") && t.get("userID").getAsString().equals(user.get("userID").getAsString());
  }

  private static JsonArray likes(JsonObject t) {
    if (!t.has("likes")) {
      t.add("likes", new JsonArray());
    }
    return t.getAsJsonArray("likes");
  }

  private static JsonArray comments(JsonObject t) {
    if (!t.has("comments")) {
      t.add("comments", new JsonArray());
    }
    return t.getAsJsonArray("comments");
  }
}

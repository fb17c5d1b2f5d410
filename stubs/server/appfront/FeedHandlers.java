// Stand-in for the app's appfront server, for runs and tests on this machine:
// the feed's handlers. Records "socialPosts": socialID, clientUserID (whom the post is about),
// userID (who posted), socialType ("1" text, "2" images, "3" video), socialTitle (the text),
// postToType (1 family, 2 family and care team), createdDate "yyyy-MM-dd HH:mm", imageList
// [{imagePath, width, height}], videoPath, likes [userIDs], comments [{userID, content, createdDate}].
// A user sees the posts about his client (clients, family) or about the clients he works for.
package appfront;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public final class FeedHandlers {
  static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
  static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("d MMM yyyy h:mm a", Locale.US);

  private FeedHandlers() {}

  public static void register(AppFrontServer server) {
    server.on("social_feed_list", FeedHandlers::feedList);
    server.on("social_post_detail", FeedHandlers::postDetail);
    server.on("social_post_comment", FeedHandlers::postComment);
    server.on("social_post_delete", FeedHandlers::postDelete);
    server.on("request_post_like", FeedHandlers::postLike);
    server.on("social_team_list", FeedHandlers::teamList);
    server.on("social_post", FeedHandlers::socialPost);
    server.on("people_list", FeedHandlers::peopleList);
    TaskHandlers.registerFeedTasks(server);
  }

  /** The posts about the posted client (none posted: all the user's clients), newest first. */
  static JsonElement feedList(Call call) throws Answer {
    JsonObject user = call.requireUser();
    String clientUserID = call.param("clientUserID");
    JsonArray socialData = new JsonArray();
    JsonArray all = call.server.list("socialPosts");
    for (int i = all.size() - 1; i >= 0; i--) {
      JsonObject p = all.get(i).getAsJsonObject();
      String about = p.get("clientUserID").getAsString();
      if ((clientUserID == null || clientUserID.isEmpty() || clientUserID.equals(about)) && mayFollow(call, user, about)) {
        socialData.add(row(call, user, p));
      }
    }
    JsonObject answer = new JsonObject();
    answer.add("socialData", socialData);
    return answer;
  }

  /** One post (socialID) and its comments, oldest first. */
  static JsonElement postDetail(Call call) throws Answer {
    JsonObject user = call.requireUser();
    JsonObject p = post(call, user);
    JsonArray comments = new JsonArray();
    for (JsonElement e : p.getAsJsonArray("comments")) {
      comments.add(comment(call, e.getAsJsonObject()));
    }
    JsonObject answer = new JsonObject();
    answer.add("socialData", row(call, user, p));
    answer.add("commentData", comments);
    return answer;
  }

  static JsonElement postComment(Call call) throws Answer {
    JsonObject user = call.requireUser();
    JsonObject p = post(call, user);
    p.getAsJsonArray("comments").add(newComment(call, user));
    return new JsonObject();
  }

  /** Only the one who posted it deletes a post. */
  static JsonElement postDelete(Call call) throws Answer {
    JsonObject user = call.requireUser();
    JsonObject p = post(call, user);
    if (!p.get("userID").getAsString().equals(user.get("userID").getAsString())) {
      throw call.error("Only the one who posted it can delete this post.");
    }
    call.server.list("socialPosts").remove(p);
    return new JsonObject();
  }

  /** likeType 1 likes the post and 3 welcomes it (the user's like either way); 2 takes the like back. */
  static JsonElement postLike(Call call) throws Answer {
    JsonObject user = call.requireUser();
    JsonObject p = call.server.find("socialPosts", "socialID", call.param("socialId"));
    if (p == null || !mayFollow(call, user, p.get("clientUserID").getAsString())) {
      throw call.error("This post was not found.");
    }
    like(call, user, p.getAsJsonArray("likes"), call.param("likeType"));
    return new JsonObject();
  }

  /** Whom a post about the posted client goes to: the family, or the family and the care team. */
  static JsonElement teamList(Call call) throws Answer {
    JsonObject user = call.requireUser();
    String clientUserID = call.param("clientUserID");
    if (!mayFollow(call, user, clientUserID)) {
      throw call.error("This client was not found.");
    }
    int family = 0;
    for (JsonElement e : call.server.list("users")) {
      if (e.getAsJsonObject().get("clientUserID").getAsString().equals(clientUserID)) {
        family++;
      }
    }
    JsonArray teamList = new JsonArray();
    teamList.add(team("Family", family, 1));
    teamList.add(team("Family and care team", family + careTeam(call, clientUserID), 2));
    JsonObject answer = new JsonObject();
    answer.add("teamList", teamList);
    return answer;
  }

  /** A new post about postToID for team postToType: text, images (imageContent) or a video (videoContent). */
  static JsonElement socialPost(Call call) throws Answer {
    JsonObject user = call.requireUser();
    String about = call.param("postToID");
    if (about == null || !mayFollow(call, user, about)) {
      throw call.error("Choose whom your update is about.");
    }
    String postToType = call.param("postToType");
    if (!"1".equals(postToType) && !"2".equals(postToType)) {
      throw call.error("Choose whom to share your update with.");
    }
    JsonObject p = new JsonObject();
    p.addProperty("socialID", String.valueOf(nextId(call.server.list("socialPosts"), "socialID", 900)));
    p.addProperty("clientUserID", about);
    p.addProperty("userID", user.get("userID").getAsString());
    p.addProperty("postToType", Integer.parseInt(postToType));
    p.addProperty("createdDate", LocalDateTime.now().format(STORED));
    String text = call.param("textContent") == null ? "" : call.param("textContent").trim();
    p.addProperty("socialTitle", text);
    JsonArray images = media(call, "imageContent");
    JsonArray videos = media(call, "videoContent");
    p.add("imageList", images);
    p.addProperty("videoPath", videos.size() > 0 ? videos.get(0).getAsJsonObject().get("imagePath").getAsString() : "");
    p.addProperty("socialType", videos.size() > 0 ? "3" : images.size() > 0 ? "2" : "1");
    if (text.isEmpty() && images.size() == 0 && videos.size() == 0) {
      throw call.error("Please write your update or add a photo or a video.");
    }
    p.add("likes", new JsonArray());
    p.add("comments", new JsonArray());
    call.server.list("socialPosts").add(p);
    JsonArray answer = new JsonArray();
    answer.add(row(call, user, p));
    return answer;
  }

  /** The people besides the user who follow the user's client's feed. */
  static JsonElement peopleList(Call call) throws Answer {
    JsonObject user = call.requireUser();
    JsonArray peopleData = new JsonArray();
    for (JsonElement e : call.server.list("users")) {
      JsonObject u = e.getAsJsonObject();
      if (u != user && u.get("clientUserID").getAsString().equals(user.get("clientUserID").getAsString())
          && !"0".equals(u.get("clientUserID").getAsString())) {
        JsonObject person = new JsonObject();
        person.addProperty("name", name(u));
        peopleData.add(person);
      }
    }
    JsonObject answer = new JsonObject();
    answer.add("peopleData", peopleData);
    return answer;
  }

  private static JsonObject post(Call call, JsonObject user) throws Answer {
    JsonObject p = call.server.find("socialPosts", "socialID", call.param("socialID"));
    if (p == null || !mayFollow(call, user, p.get("clientUserID").getAsString())) {
      throw call.error("This post was not found.");
    }
    return p;
  }

  private static JsonObject row(Call call, JsonObject user, JsonObject p) {
    JsonObject poster = call.server.find("users", "userID", p.get("userID").getAsString());

    JsonObject r = new JsonObject();
    r.addProperty("socialID", p.get("socialID").getAsString());
    r.addProperty("socialType", p.get("socialType").getAsString());
    r.addProperty("userName", poster == null ? "" : name(poster));
    r.addProperty("avatar", avatar(call, poster));
    r.addProperty("createdDate", LocalDateTime.parse(p.get("createdDate").getAsString(), STORED).format(SHOWN));
    r.addProperty("socialTitle", p.get("socialTitle").getAsString());
    r.addProperty("postToVal", "about " + clientName(call, p.get("clientUserID").getAsString())
        + (p.get("postToType").getAsInt() == 2 ? " to the family and care team" : " to the family"));
    r.addProperty("videoPath", p.has("videoPath") ? p.get("videoPath").getAsString() : "");
    r.add("imageList", images(call, p));
    JsonArray likes = p.getAsJsonArray("likes");
    r.addProperty("likeType", likes.contains(user.get("userID")) ? 2 : 1);
    r.addProperty("totalLike", likes.size());
    r.addProperty("totalComments", p.getAsJsonArray("comments").size());
    r.addProperty("isDelete", p.get("userID").getAsString().equals(user.get("userID").getAsString()) ? 1 : 0);
    r.addProperty("isLikeCommentFeed", 1);
    return r;
  }

  /** A record's pictures; the data file's own name a file of stubs/files/. */
  static JsonArray images(Call call, JsonObject record) {
    JsonArray out = new JsonArray();
    if (record.has("imageList")) {
      for (JsonElement e : record.getAsJsonArray("imageList")) {
        JsonObject m = e.getAsJsonObject().deepCopy();
        String path = m.get("imagePath").getAsString();
        m.addProperty("imagePath", path.startsWith("http") ? path : call.server.fileUrl(path));
        out.add(m);
      }
    }
    return out;
  }

  static JsonObject newComment(Call call, JsonObject user) throws Answer {
    String content = call.param("content") == null ? "" : call.param("content").trim();
    if (content.isEmpty()) {
      throw call.error("Please add your comment");
    }
    JsonObject c = new JsonObject();
    c.add("userID", user.get("userID"));
    c.addProperty("content", content);
    c.addProperty("createdDate", LocalDateTime.now().format(STORED));
    return c;
  }

  static JsonObject comment(Call call, JsonObject c) {
    JsonObject writer = call.server.find("users", "userID", c.get("userID").getAsString());
    JsonObject r = new JsonObject();
    r.addProperty("userName", writer == null ? "" : name(writer));
    r.addProperty("avatar", avatar(call, writer));
    r.addProperty("content", c.get("content").getAsString());
    r.addProperty("createdDate", LocalDateTime.parse(c.get("createdDate").getAsString(), STORED).format(SHOWN));
    return r;
  }

  /** likeType 1 or 3 adds the user's like (once); 2 takes it back; anything else is refused. */
  static void like(Call call, JsonObject user, JsonArray likes, String likeType) throws Answer {
    JsonElement id = user.get("userID");
    if ("1".equals(likeType) || "3".equals(likeType)) {
      if (!likes.contains(id)) {
        likes.add(id);
      }
    } else if ("2".equals(likeType)) {
      likes.remove(id);
    } else {
      throw call.error("Unknown like type.");
    }
  }

  /** The uploaded files a post or task names (a JSON list of {url}), each with the picture's size. */
  static JsonArray media(Call call, String param) throws Answer {
    JsonArray out = new JsonArray();
    String json = call.param(param);
    if (json == null || json.isEmpty()) {
      return out;
    }
    for (JsonElement e : new JsonParser().parse(json).getAsJsonArray()) {
      String url = e.getAsJsonObject().get("url").getAsString();
      int[] size = UploadHandler.imageSize(call.server, url);
      if (size == null) {
        throw call.error("This file was not uploaded: " + url);
      }
      JsonObject m = new JsonObject();
      m.addProperty("imagePath", url);
      m.addProperty("width", size[0]);
      m.addProperty("height", size[1]);
      out.add(m);
    }
    return out;
  }

  /** Whether the user may follow (read, post about) the client: his own client, or one he works for. */
  static boolean mayFollow(Call call, JsonObject user, String clientUserID) {
    if (clientUserID == null || clientUserID.isEmpty() || "0".equals(clientUserID)) {
      return false;
    }
    if (user.get("clientUserID").getAsString().equals(clientUserID)) {
      return true;
    }
    String userID = user.get("userID").getAsString();
    for (JsonElement e : call.server.list("shifts")) {
      JsonObject s = e.getAsJsonObject();
      if (userID.equals(s.get("workerUserID").getAsString()) && clientUserID.equals(s.get("clientUserID").getAsString())) {
        return true;
      }
    }
    for (JsonElement e : call.server.list("clientLocations")) {
      JsonObject c = e.getAsJsonObject();
      if (userID.equals(c.get("workerUserID").getAsString()) && clientUserID.equals(c.get("clientID").getAsString())) {
        return true;
      }
    }
    return false;
  }

  private static int careTeam(Call call, String clientUserID) {
    java.util.Set<String> workers = new java.util.HashSet<>();
    for (JsonElement e : call.server.list("shifts")) {
      JsonObject s = e.getAsJsonObject();
      if (clientUserID.equals(s.get("clientUserID").getAsString())) {
        workers.add(s.get("workerUserID").getAsString());
      }
    }
    return workers.size();
  }

  private static JsonObject team(String name, int numPeople, int postToType) {
    JsonObject t = new JsonObject();
    t.addProperty("name", name);
    t.addProperty("numPeople", numPeople);
    t.addProperty("postToType", postToType);
    return t;
  }

  /** The user's picture, or the default picture (stubs/files/avatar-default.png) when he has none. */
  static String avatar(Call call, JsonObject user) {
    String avatar = user == null ? "" : user.get("avatar").getAsString();
    return avatar.isEmpty() ? call.server.fileUrl("avatar-default.png") : avatar;
  }

  /** A client's first name: a user's, or a worker's client's (clientLocations) first word. */
  static String clientName(Call call, String clientUserID) {
    JsonObject client = call.server.find("users", "userID", clientUserID);
    if (client != null) {
      return client.get("firstName").getAsString();
    }
    JsonObject c = call.server.find("clientLocations", "clientID", clientUserID);
    return c == null ? "" : c.get("clientName").getAsString().split(" ")[0];
  }

  static String name(JsonObject user) {
    return (user.get("firstName").getAsString() + " " + user.get("lastName").getAsString()).trim();
  }

  static int nextId(JsonArray list, String field, int start) {
    int max = start;
    for (JsonElement e : list) {
      String id = e.getAsJsonObject().get(field).getAsString().replaceAll("\\D", "");
      if (!id.isEmpty()) {
        max = Math.max(max, Integer.parseInt(id));
      }
    }
    return max + 1;
  }
}

// Stand-in for the app's appfront server, for runs and tests on this machine:
// an HTTP server on 127.0.0.1 answering the app's API calls from in-memory records
// loaded from the data file stubs/appfront-data.json (system property appfront.data).
package appfront;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class AppFrontServer {
  private final HttpServer http;
  private final JsonObject data;
  private final Path filesDir;
  private final Map<String, Handler> handlers = new HashMap<>();
  private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

  private AppFrontServer(HttpServer http, JsonObject data, Path filesDir) {
    this.http = http;
    this.data = data;
    this.filesDir = filesDir;
  }

  /** Loads the data file and starts serving on 127.0.0.1:port (0 = a free port). */
  public static AppFrontServer start(int port) throws IOException {
    Path dataFile = Paths.get(System.getProperty("appfront.data", "stubs/appfront-data.json"));
    JsonObject data;
    try (Reader in = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
      data = new JsonParser().parse(in).getAsJsonObject();
    }
    // the data file names its own day: its records move to the day the server starts
    long days = ChronoUnit.DAYS.between(LocalDate.parse(data.remove("dataDay").getAsString()), LocalDate.now());
    moveDays(data, days, false);
    Path filesDir = dataFile.toAbsolutePath().getParent().resolve("files");
    HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    AppFrontServer server = new AppFrontServer(http, data, filesDir);
    http.createContext("/appfront/", server::serveApi);
    http.createContext("/files/", server::serveFile);
    SignInHandlers.register(server);
    TaskHandlers.register(server);
    VisitHandlers.register(server);
    RequestHandlers.register(server);
    MessageHandlers.register(server);
    ReminderHandlers.register(server);
    QuickRequestHandlers.register(server);
    PaymentHandlers.register(server);
    ShiftDetailHandlers.register(server); // after RequestHandlers: takes over cancel_request for clients
    ScheduleHandlers.register(server);
    NotificationHandlers.register(server);
    SettingHandlers.register(server);
    WorkerSetupHandlers.register(server); // after SettingHandlers: takes over update_profile
    AssignmentHandlers.register(server);
    NonWorkingHandlers.register(server);
    FeedHandlers.register(server);
    UploadHandler.register(server);
    OnSiteHandlers.register(server); // after SettingHandlers: takes over schedule_client_profile for a worker
    OfferHandlers.register(server);
    ProfileHandlers.register(server);
    WorkerVisitHandlers.register(server);
    http.createContext("/distance/", DistanceHandler::serve);
    ServiceRequestHandlers.register(server); // after VisitHandlers: menu_form with a menuID
    http.start();
    return server;
  }

  private static final Pattern DATE = Pattern.compile("\\b\\d{4}-\\d{2}-\\d{2}\\b");
  private static final DateTimeFormatter DAY_TEXT = DateTimeFormatter.ofPattern("EEE d MMM yyyy", Locale.ENGLISH);
  private static final Pattern DAY_TEXT_PATTERN =
      Pattern.compile("\\b(Mon|Tue|Wed|Thu|Fri|Sat|Sun) \\d{1,2} [A-Z][a-z]{2} \\d{4}\\b");
  private static final Pattern WEEKDAY =
      Pattern.compile("\\b(Monday|Tuesday|Wednesday|Thursday|Friday|Saturday|Sunday)\\b");

  /**
   * Element with every date in its strings moved by days, with the texts that name one ("Thu 17 Dec 2026");
   * in a record holding a date, and within it, the weekdays named in its texts ("Every Wednesday") move too.
   */
  private static JsonElement moveDays(JsonElement element, long days, boolean dated) {
    if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
      return new JsonPrimitive(moveDays(element.getAsString(), days, dated));
    } else if (element.isJsonArray()) {
      JsonArray array = element.getAsJsonArray();
      for (int i = 0; i < array.size(); i++) {
        array.set(i, moveDays(array.get(i), days, dated));
      }
    } else if (element.isJsonObject()) {
      for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
        JsonElement v = e.getValue();
        dated |= v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && DATE.matcher(v.getAsString()).find();
      }
      for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
        e.setValue(moveDays(e.getValue(), days, dated));
      }
    }
    return element;
  }

  private static String moveDays(String text, long days, boolean dated) {
    text = DATE.matcher(text).replaceAll(m -> LocalDate.parse(m.group()).plusDays(days).toString());
    text = DAY_TEXT_PATTERN.matcher(text).replaceAll(
        m -> LocalDate.parse(m.group(), DAY_TEXT).plusDays(days).format(DAY_TEXT));
    if (dated) {
      text = WEEKDAY.matcher(text).replaceAll(m -> DayOfWeek.valueOf(m.group().toUpperCase(Locale.ENGLISH))
          .plus(days).getDisplayName(TextStyle.FULL, Locale.ENGLISH));
    }
    return text;
  }

  public int port() {
    return http.getAddress().getPort();
  }

  public String baseUrl() {
    return "http://127.0.0.1:" + port() + "/appfront/";
  }

  /** The distance lookup's URL format (the app's distance_url setting): origin, then destination lat,lng. */
  public String distanceUrl() {
    return "http://127.0.0.1:" + port() + "/distance/json?origins=%1$f,%2$f&destinations=%3$f,%4$f&key=%5$s";
  }

  /** The URL the app loads a file of stubs/files/ from. */
  public String fileUrl(String name) {
    return "http://127.0.0.1:" + port() + "/files/" + name;
  }

  public void stop() {
    http.stop(0);
  }

  /** Serves the requests under path with handler: another service's stand-in on this port (UploadHandler). */
  public void serve(String path, com.sun.net.httpserver.HttpHandler handler) {
    http.createContext(path, handler);
  }

  /** Registers (or replaces) the handler of an API kind, e.g. "login". */
  public synchronized AppFrontServer on(String kind, Handler handler) {
    handlers.put(kind, handler);
    return this;
  }

  /** All in-memory records: the data file's top-level object; handlers may read and change it. */
  public JsonObject data() {
    return data;
  }

  /** The record list of that name (e.g. "users"), created empty when missing. */
  public synchronized JsonArray list(String name) {
    if (!data.has(name)) {
      data.add(name, new JsonArray());
    }
    return data.getAsJsonArray(name);
  }

  /** The first record of the list whose field's value, as a string, equals value; or null. */
  public synchronized JsonObject find(String list, String field, String value) {
    if (value == null) {
      return null;
    }
    for (JsonElement e : list(list)) {
      JsonObject record = e.getAsJsonObject();
      if (record.has(field) && value.equals(record.get(field).getAsString())) {
        return record;
      }
    }
    return null;
  }

  private void serveApi(HttpExchange exchange) throws IOException {
    try (exchange) {
      String kind = exchange.getRequestURI().getPath().substring("/appfront/".length());
      String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      Call call = new Call(this, kind, parseForm(body), exchange.getRequestHeaders());
      JsonObject answer = answer(call);
      byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
      exchange.sendResponseHeaders(200, bytes.length);
      exchange.getResponseBody().write(bytes);
    }
  }

  private synchronized JsonObject answer(Call call) {
    int code = 1;
    String message;
    JsonElement response;
    Handler handler = handlers.get(call.kind);
    try {
      if (handler == null) {
        throw Answer.error("Unknown API: " + call.kind);
      }
      response = handler.handle(call);
      message = call.resultMessage;
    } catch (Answer a) {
      code = a.code;
      message = a.getMessage();
      response = new JsonObject();
    } catch (RuntimeException e) {
      e.printStackTrace();
      code = 0;
      message = "Server error: " + e;
      response = new JsonObject();
    }
    JsonObject answer = new JsonObject();
    answer.addProperty("responseCode", code);
    answer.addProperty("resultMessage", message);
    if (code == 1) { // an error has no payload, so it reads into an object or a list answer alike
      answer.add("response", response == null ? new JsonObject() : response);
    }
    return answer;
  }

  private void serveFile(HttpExchange exchange) throws IOException {
    try (exchange) {
      String name = exchange.getRequestURI().getPath().substring("/files/".length());
      Path file = filesDir.resolve(name).normalize();
      if (name.isEmpty() || !file.startsWith(filesDir) || !Files.isRegularFile(file)) {
        exchange.sendResponseHeaders(404, -1);
        return;
      }
      String type = Files.probeContentType(file);
      exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
      exchange.sendResponseHeaders(200, Files.size(file));
      try (OutputStream out = exchange.getResponseBody()) {
        Files.copy(file, out);
      }
    }
  }

  static Map<String, String> parseForm(String body) {
    Map<String, String> params = new LinkedHashMap<>();
    for (String pair : body.split("&")) {
      if (pair.isEmpty()) {
        continue;
      }
      int eq = pair.indexOf('=');
      String name = eq < 0 ? pair : pair.substring(0, eq);
      String value = eq < 0 ? "" : pair.substring(eq + 1);
      params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
    }
    return params;
  }
}

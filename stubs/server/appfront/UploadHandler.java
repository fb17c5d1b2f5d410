// Stand-in for the app's file store (S3, where UploadSocialFeedService uploads a post's photos and
// videos), for runs and tests on this machine: on the appfront stand-in's port, an S3 PUT of
// /<bucket>/<key> stores the body in memory (answering its MD5 as the ETag, as S3 does) and GET
// /<bucket>/<key> serves it back; the app's upload_url setting points here. Posts name their files
// by these URLs (or by /files/ for the data file's own).
package appfront;

import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

public final class UploadHandler {
  private static final Map<AppFrontServer, Map<String, byte[]>> STORES = new ConcurrentHashMap<>();

  private UploadHandler() {}

  public static void register(AppFrontServer server) {
    Map<String, byte[]> store = new ConcurrentHashMap<>();
    STORES.put(server, store);
    server.serve("/", exchange -> handle(store, exchange));
  }

  /** The URL prefix of the store on this server: the app's upload_url setting. */
  public static String uploadUrl(AppFrontServer server) {
    return "http://127.0.0.1:" + server.port() + "/";
  }

  /** The stored files (bucket/key to bytes), for tests. */
  public static Map<String, byte[]> files(AppFrontServer server) {
    return STORES.get(server);
  }

  private static void handle(Map<String, byte[]> store, HttpExchange exchange) throws IOException {
    try (exchange) {
      String name = exchange.getRequestURI().getPath().substring(1);
      if ("PUT".equals(exchange.getRequestMethod()) || "POST".equals(exchange.getRequestMethod())) {
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (name.isEmpty() || body.length == 0) {
          exchange.sendResponseHeaders(400, -1);
          return;
        }
        store.put(name, body);
        exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
        exchange.sendResponseHeaders(200, -1);
        return;
      }
      byte[] file = store.get(name);
      if (file == null) {
        exchange.sendResponseHeaders(404, -1);
        return;
      }
      String type = URLConnection.guessContentTypeFromName(name);
      exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
      exchange.sendResponseHeaders(200, file.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(file);
      }
    }
  }

  private static String md5(byte[] body) {
    try {
      StringBuilder hex = new StringBuilder();
      for (byte b : java.security.MessageDigest.getInstance("MD5").digest(body)) {
        hex.append(String.format("%02x", b));
      }
      return hex.toString();
    } catch (java.security.NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * The width and height of the picture at url (stored here, or a file of stubs/files/); {0, 0}
   * for a file that is not a picture (a video); null when there is no such file.
   */
  static int[] imageSize(AppFrontServer server, String url) {
    byte[] bytes = null;
    try {
      int at = url.indexOf("/files/");
      String store = uploadUrl(server);
      if (url.startsWith(store) && STORES.containsKey(server)) {
        bytes = STORES.get(server).get(url.substring(store.length()));
      } else if (at >= 0) {
        Path files = Paths.get(System.getProperty("appfront.data", "stubs/appfront-data.json")).toAbsolutePath().getParent().resolve("files");
        Path file = files.resolve(url.substring(at + "/files/".length())).normalize();
        bytes = file.startsWith(files) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
      }
      if (bytes == null) {
        return null;
      }
      BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
      return image == null ? new int[] {0, 0} : new int[] {image.getWidth(), image.getHeight()};
    } catch (IOException e) {
      return new int[] {0, 0};
    }
  }
}

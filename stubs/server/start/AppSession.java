// The start of the app on this machine (the host's part): run by Main under Robolectric. It starts
// the app at its launcher, then follows the steps file if one is given, one step a line:
//   type <id name> <text> | click <id name> | tap <text on screen, \n for a line break> | back | wait <seconds>
//   | pick <file> (the gallery or camera the app opened answers with that file)
//   | at <latitude> <longitude> (the device's position) | swipe <text of a row> (a finger drags the row aside)
// A step may name a day relative to the run's today: {today}, {today+2}, {today-1}, and with a pattern of
// java.time's (in English) {today+2:EEE d MMM}; without one it is yyyy-mm-dd.
// After the start and each step it prints the screen's class and visible texts and writes a PNG.
package start;

import android.app.Activity;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSession {
  @Test
  public void run() throws Exception {
    String out = System.getProperty("app.out", "target");
    String steps = System.getProperty("steps", "");
    List<String> lines = steps.isEmpty() ? Collections.emptyList()
        : Files.readAllLines(Paths.get(steps), StandardCharsets.UTF_8);
    Host host = new Host();
    try {
      host.launch();
      show(host, out, 0, "start");
      int n = 0;
      for (String line : lines) {
        line = days(line);
        String[] w = line.trim().split("\\s+", 3);
        if (w[0].isEmpty() || w[0].startsWith("#")) {
          continue;
        }
        switch (w[0]) {
          case "type": host.type(w[1], w.length > 2 ? w[2] : ""); break;
          case "click": host.click(w[1]); break;
          case "tap": host.tap(line.trim().substring(4).trim().replace("\\n", "\n")); break;
          case "swipe": host.swipe(line.trim().substring(6).trim()); break;
          case "back": host.back(); break;
          case "pick": host.pick(w[1]); break;
          case "at": host.at(Double.parseDouble(w[1]), Double.parseDouble(w[2])); break;
          case "wait":
            long until = System.currentTimeMillis() + (long) (Double.parseDouble(w[1]) * 1000);
            while (System.currentTimeMillis() < until) {
              host.settle();
            }
            break;
          default: throw new IllegalArgumentException("unknown step: " + line);
        }
        show(host, out, ++n, line.trim());
      }
    } finally {
      host.stop();
    }
  }

  private static final Pattern DAY = Pattern.compile("\\{today([+-]\\d+)?(?::([^}]*))?\\}");

  private static String days(String line) {
    return DAY.matcher(line).replaceAll(m -> Matcher.quoteReplacement(
        LocalDate.now().plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1))).format(
            DateTimeFormatter.ofPattern(m.group(2) == null ? "yyyy-MM-dd" : m.group(2), Locale.ENGLISH))));
  }

  private static void show(Host host, String out, int n, String step) throws Exception {
    Activity a = host.current();
    String png = String.format("%s/screen-%02d-%s.png", out, n, a.getClass().getSimpleName());
    host.snap(png);
    System.out.println("== " + step + " -> " + a.getClass().getSimpleName() + (a.isFinishing() ? " (finishing)" : ""));
    for (String t : host.texts()) {
      System.out.println("   " + t);
    }
    System.out.println("   (" + png + ")");
  }
}

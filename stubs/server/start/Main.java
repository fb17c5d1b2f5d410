// The start command's main class (the host's part): runs AppSession under Robolectric.
package start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class Main {
  public static void main(String[] args) {
    Result result = new JUnitCore().run(AppSession.class);
    for (Failure f : result.getFailures()) {
      System.err.println(f.getTrace());
    }
    // Robolectric leaves a non-daemon main thread running: exit explicitly.
    System.exit(result.wasSuccessful() ? 0 : 1);
  }
}

// Stand-in for the app's appfront server, for runs and tests on this machine:
// one API kind's handler, registered with AppFrontServer.on(kind, handler).
package appfront;

import com.google.gson.JsonElement;

@FunctionalInterface
public interface Handler {
  /** Returns the "response" part of a success answer (object or array); throws an Answer for an error. */
  JsonElement handle(Call call) throws Answer;
}

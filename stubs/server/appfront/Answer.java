// Stand-in for the app's appfront server, for runs and tests on this machine:
// an error answer a handler throws; the server sends it as {"responseCode": code, "resultMessage": message}.
package appfront;

public class Answer extends Exception {
  public static final int ERROR = 0;
  public static final int TOKEN_NOT_FOUND = -6;
  public static final int TOKEN_INVALID = -7;

  private static final long serialVersionUID = 1L;

  public final int code;

  public Answer(int code, String message) {
    super(message);
    this.code = code;
  }

  /** Code 0: an error whose message the app shows to the user. */
  public static Answer error(String message) {
    return new Answer(ERROR, message);
  }
}

/*
 * Routes reported exceptions through one static, replaceable listener, which starts as a
 * ConsoleExceptionListener. logException and report both end there.
 */
package app.files;

public final class ErrorReporter {

  /**
   * Public and mutable, so any code can swap the sink; if it is set to null, report throws
   * NullPointerException.
   */
  public static ExceptionListener listener = new ConsoleExceptionListener();

  public interface ExceptionListener {
    void report(Exception exception);
  }

  public interface ErrorListener {
    void onError(Exception exception);
  }

  public static void report(Exception exception) {
    listener.report(exception);
  }

  public static void logException(Exception exception) {
    report(exception);
  }
}

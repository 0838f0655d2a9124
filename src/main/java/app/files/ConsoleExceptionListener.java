/*
 * Prints an exception's stack trace to standard output and serves as ErrorReporter's default
 * listener. Failures whose cause chain contains an UnknownHostException are reduced to an empty
 * line.
 */
package app.files;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public class ConsoleExceptionListener implements ErrorReporter.ExceptionListener {
  @Override public void report(final Exception exception) {
    System.out.println(getStackTrace(exception));
  }

  /**
   * Walks the whole cause chain first. A null throwable, or an UnknownHostException anywhere in
   * the chain, yields an empty string, so report then prints a blank line.
   */
  static String getStackTrace(final Throwable t) {
    if (t == null) return "";
    Throwable th = t;
    while (th != null) {
      if (th instanceof UnknownHostException) {
        return "";
      }
      th = th.getCause();
    }

    final StringWriter sw = new StringWriter();
    final PrintWriter pw = new PrintWriter(sw);
    t.printStackTrace(pw);
    return sw.toString();
  }
}

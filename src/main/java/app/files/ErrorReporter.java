package app.files;

public final class ErrorReporter {

  public static ExceptionListener listener = new ConsoleExceptionListener();

  public interface ExceptionListener {
    void report(Exception exception);
  }
}

/*
 * Provides one shared Runnable, INSTANCE, whose run method does nothing.
 */
package app.files;

public final class NoOpRunnable implements Runnable {
  public static final NoOpRunnable INSTANCE = new NoOpRunnable();

  @Override
  public void run() {
  }
}

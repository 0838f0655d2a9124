/*
 * A shared Runnable that does nothing, for places where a callback is required.
 */
package app.reader.controller;

public final class EmptyRunnable implements Runnable {
    public static final EmptyRunnable INSTANCE = new EmptyRunnable();

    public final void run() {
    }
}

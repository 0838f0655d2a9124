/*
 * Declares an interface with no members.
 */
package app.files;

public interface CrashReporter {
}

/*
 * Contract for one action whose execute may throw any exception.
 */
package app.query;

public interface CloudPrefsUpdater {

    void execute() throws Exception;
}

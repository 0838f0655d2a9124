package app.query;

/**
 * Contract for running one SQL statement, which returns a boolean.
 */
public interface SqlWriter {

    boolean write(String sql);
}

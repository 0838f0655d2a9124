package app.query;

public interface SqlWriter {

    boolean matches(String sql);
}

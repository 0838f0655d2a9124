/*
 * Contract for fetching a list of rows, which may throw DataAccessException.
 */
package app.query;

import com.hw.cookie.jdbc.DataAccessException;

import java.util.List;

public interface RowCollector {
    List<Object> getRows() throws DataAccessException;
}

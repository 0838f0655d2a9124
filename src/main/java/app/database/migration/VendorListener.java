package app.database.migration;

import app.common.core.sql.SqlWriter;

public interface VendorListener extends SqlWriter {

    interface Hook {
    }
}

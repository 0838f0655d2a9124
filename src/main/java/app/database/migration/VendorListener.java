package app.database.migration;

import app.query.SqlWriter;

public interface VendorListener extends SqlWriter {

    interface Hook {
    }
}

/*
 * Keeps a Database reference and provides a static row mapper that rebuilds a DisplayOptions from
 * one cursor row. The mapper works only on the row it is given and does not use the DAO's
 * database.
 */
package app.annotation;

import app.query.Database;
import app.query.RowMapper;
import app.db.cursor.CursorRow;
import app.display.options.Area;
import app.display.options.DisplayOptions;

import com.hw.cookie.ebookreader.model.displayoptions.DisplayView;
import com.hw.cookie.ebookreader.model.displayoptions.FitMode;

public class DisplayOptionsDao implements Dao {
    /**
     * database and db are both set to the same Database instance in the constructor.
     */
    public final Database database;
    public final Database db;

    public DisplayOptionsDao(Database database) {
        this.database = database;
        this.db = database;
    }

    public static class DisplayOptionsMapper extends RowMapper<DisplayOptions> {
        @Override
        public DisplayOptions mapRow(CursorRow row) throws Exception {
            DisplayOptions displayOptions = new DisplayOptions();
            displayOptions.id = row.getInt("id");
            displayOptions.fontSize = row.getInt("fontSize");
            displayOptions.reflow = row.getBoolean("reflow");
            displayOptions.autoCrop = row.getBoolean("autoCrop");
            // Crop areas are stored as packed longs and unpacked with Area.fromPacked.
            displayOptions.oddCropArea = Area.fromPacked(row.getLong("oddCropArea"));
            displayOptions.evenCropArea = Area.fromPacked(row.getLong("evenCropArea"));
            // viewport is set only when its column is not NULL; otherwise it keeps whatever value
            // a new DisplayOptions starts with.
            if (!row.isNull("viewport")) {
                displayOptions.viewport = Area.fromPacked(row.getLong("viewport"));
            }
            displayOptions.fitMode = FitMode.fromId(row.getInt("fitMode"));
            displayOptions.displayHeight = row.getInt("displayHeight");
            displayOptions.displayWidth = row.getInt("displayWidth");
            displayOptions.style = row.getString("style");
            // sharingUserIds is read as a raw blob straight from the underlying cursor, by looking
            // up its column index.
            displayOptions.sharingUserIds = row.cursor.getBlob(row.columnIndexes.get("sharingUserIds"));
            displayOptions.view = DisplayView.find(row.getString("view"));
            return displayOptions;
        }
    }
}

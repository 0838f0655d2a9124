package app.ui;

import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

/**
 * The one-row answer of a content provider about a shared file: its display name and its MIME type.
 */
public class SingleRowCursor extends MatrixCursor {
    public static final String[] COLUMNS = {OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE};

    public SingleRowCursor(String displayName, String mimeType) {
        super(COLUMNS, 1);
        addRow(new Object[]{displayName, mimeType});
    }
}

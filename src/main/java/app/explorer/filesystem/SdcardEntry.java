/*
 * Immutable pairing of a storage entry with its SdcardType, whose toString embeds the entry's own
 * toString, e.g. Sdcard{path=LocalFileSystemProxy: /x, type=...}.
 */
package app.explorer.filesystem;

import com.ixrovel.android.explorer.model.SdcardType;

public class SdcardEntry {
    public final FileEntry file;
    public final SdcardType type;

    public SdcardEntry(FileEntry file, SdcardType type) {
        this.file = file;
        this.type = type;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Sdcard{");
        sb.append("path=").append(file);
        sb.append(", type=").append(type);
        sb.append('}');
        return sb.toString();
    }
}

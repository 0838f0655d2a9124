/*
 * Represents a hidden entry with no backing file: it reports itself as nonexistent, unreadable,
 * unwritable and neither a file nor a directory, with empty names, paths, description and
 * children. Navigating from it, whether to the parent or to any named child, returns the same
 * target entry.
 */
package app.explorer.filesystem;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Entrée fictive et masquée : le parent et les enfants renvoient vers la cible
 */
public class PlaceholderFile implements FileEntry {
    /**
     * The field is public and reassignable, and if it is null, both child and parent return null.
     */
    public FileEntry target;

    public PlaceholderFile(FileEntry target) {
        this.target = target;
    }

    @Override
    public FileEntry child(String name) {
        return target;
    }

    @Override
    public FileEntry parent() {
        return target;
    }

    @Override
    public boolean isReadable() {
        return false;
    }

    @Override
    public boolean isWritable() {
        return false;
    }

    @Override
    public boolean isHidden() {
        return true;
    }

    @Override
    public boolean exists() {
        return false;
    }

    @Override
    public String path() {
        return "";
    }

    @Override
    public String displayPath() {
        return "";
    }

    @Override
    public boolean isDirectory() {
        return false;
    }

    @Override
    public List<FileEntry> listChildren() {
        // A new list is returned on each call, so a caller can modify it without affecting later
        // calls.
        return new ArrayList<>();
    }

    @Override
    public boolean isRemote() {
        return false;
    }

    @Override
    public boolean isFile() {
        return false;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String shortName() {
        return "";
    }

    @Override
    public String describe(Context context) {
        return "";
    }
}

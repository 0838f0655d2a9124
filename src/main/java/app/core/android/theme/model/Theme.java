package app.core.android.theme.model;

/** A display theme of the application. */
public class Theme {
    public final String name;

    public Theme(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}

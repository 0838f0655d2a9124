package app.core.android.base.component.options;

/** The options of the reader. */
public class ReaderOptions {
}

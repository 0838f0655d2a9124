/*
 * Abstract base adding nothing to SimpleTextWatcher; subclasses supply the handling.
 */
package app.cloud.ui.share;

import app.ui.SimpleTextWatcher;

public abstract class ShareTextWatcher extends SimpleTextWatcher {
}

package app.cloud.ui.share;

import app.ui.SimpleTextWatcher;

public class ShareTextWatcher extends SimpleTextWatcher {
}

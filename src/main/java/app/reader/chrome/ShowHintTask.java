package app.reader.chrome;

import android.view.View;
import android.widget.Toast;

/** Shows the reader's first-use hint: the description of the view it points at, near that view. */
public final class ShowHintTask implements Runnable {
    private final ReaderChromeController controller;

    public ShowHintTask(ReaderChromeController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        View anchor = controller.hintAnchor;
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        CharSequence hint = anchor.getContentDescription();
        if (hint != null && hint.length() > 0) {
            Toast.makeText(anchor.getContext(), hint, Toast.LENGTH_LONG).show();
        }
    }
}

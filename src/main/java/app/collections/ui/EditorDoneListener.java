/*
 * Keyboard action handler for the tag input field: the done action adds the typed tag to the
 * metadata list dialog and consumes the event.
 */
package app.collections.ui;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorDoneListener implements TextView.OnEditorActionListener {
  public final MetadataListDialog dialog;

  public EditorDoneListener(MetadataListDialog metadataListDialog) {
    this.dialog = metadataListDialog;
  }

  @Override // android.widget.TextView.OnEditorActionListener
  public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
    MetadataListDialog metadataListDialog = this.dialog;
    boolean handled;
    // 6 is the IME "done" action
    if (i == 6) {
      // The result of addTag is ignored, so the action counts as handled even when no tag was
      // added.
      metadataListDialog.addTag();
      handled = true;
    } else {
      // Returning false for any other action lets the text view apply its default handling.
      handled = false;
    }
    return handled;
  }
}

package app.ui;

import android.content.DialogInterface;
import android.widget.TextView;

/** Dialog button listener that hands the text typed in the field to the callback. */
public final class TextSubmitClickListener implements DialogInterface.OnClickListener {
    public final StringCallback callback;
    public final TextView textView;

    public TextSubmitClickListener(StringCallback callback, TextView textView) {
        this.callback = callback;
        this.textView = textView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.callback.onResult(this.textView.getText().toString());
    }
}

/*
 * Copies diagnostic information to the clipboard on click. It builds a key/value map with
 * DiagnosticInfoBuilder from the about screen and its printer, formats it as text, and stores it
 * as the primary clip.
 */
package app.prefs.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import com.ixrovel.android.prefs.activities.AboutPreferences;

import app.library.request.DiagnosticInfoBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class CopyInfoClickListener implements View.OnClickListener {

    public final AboutPreferences aboutPreferences;

    public CopyInfoClickListener(AboutPreferences aboutPreferences) {
        this.aboutPreferences = aboutPreferences;
    }

    @Override
    public final void onClick(View v) {
        AboutPreferences aboutPreferences = this.aboutPreferences;
        Objects.requireNonNull(aboutPreferences);
        // The builder receives the about screen as context and the printer taken from its app
        // field.
        DiagnosticInfoBuilder diagnosticInfoBuilder = new DiagnosticInfoBuilder(aboutPreferences, aboutPreferences.app.getPrinter());
        Map<String, String> buildInfo = diagnosticInfoBuilder.build();

        StringBuilder builder = new StringBuilder();
        // The map from build() must be a HashMap, or this cast throws, and lines come out in hash
        // order, not insertion order. An entry with key k and value v becomes the line "k: v"
        // followed by a newline.
        for (Map.Entry<String, String> entry : ((HashMap<String, String>)buildInfo).entrySet()) {
            builder.append(entry.getKey());
            builder.append(": ");
            builder.append(entry.getValue());
            builder.append('\n');
        }

        ((ClipboardManager) aboutPreferences.getSystemService("clipboard")).setPrimaryClip(
                ClipData.newPlainText(null, builder.toString())
        );
    }
}

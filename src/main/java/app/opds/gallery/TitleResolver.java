/*
 * Picks a display title for an acquisition link: the link's own title when emptyToNull leaves it
 * non-null, otherwise the caller's default.
 */
package app.opds.gallery;

import android.content.Context;

import app.opds.model.OpdsLink;
import util.text.TextUtils2;

public class TitleResolver {
    public final Context context;

    public TitleResolver(Context ctx) {
        this.context = ctx;
    }

    public final String resolveTitle(OpdsLink acquisition, String defaultTitle) {
        String title = TextUtils2.emptyToNull(acquisition.title);
        return title != null ? title : defaultTitle;
    }
}

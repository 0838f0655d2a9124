/*
 * Pairs an OPDS link with a URL and a dialog field that can be set later.
 */
package app.opds.listeners;

import android.app.Dialog;

import app.opds.model.OpdsLink;

public class EntryHolder {

    public final OpdsLink entry;
    public final String url;
    public Dialog dialog;

    public EntryHolder(OpdsLink link, String url) {
        this.entry = link;
        this.url = url;
    }
}

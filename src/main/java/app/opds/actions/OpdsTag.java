/*
 * Pairs a catalogue entry with one of its acquisition links; BuyClickListener and
 * DownloadClickListener read it from a view's tag.
 */
package app.opds.actions;

import app.opds.model.OpdsLink;

import com.ixrovel.opds.model.OpdsEntry;

public class OpdsTag {

    public final OpdsEntry entry;
    public final OpdsLink acquisition;

    public OpdsTag(OpdsEntry entry, OpdsLink acquisition) {
        this.entry = entry;
        this.acquisition = acquisition;
    }
}

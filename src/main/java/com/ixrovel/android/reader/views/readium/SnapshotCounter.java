/*
 * Shows a popup on the reader page when a jump-related event starts, and hides it, along with the
 * mask and the snapshot image, when that event ends. Both synchronized methods share count and the
 * set of started events. onEventFinished acts only on events that onEventStarted recorded, or on
 * NONE.
 */
package com.ixrovel.android.reader.views.readium;

import app.eula.LocalBookManager;
import app.reader.epub.ReadiumReaderView;
import app.reader.epub3.abr.Epub3AbrPresenter;
import app.ui.ViewUtils;

import android.widget.ImageView;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class SnapshotCounter {

    public final Epub3AbrPresenter viewer;

    public final ImageView snapshotView;

    public final Set<EventTriggered> triggeredEvents;

    public int count;

    public SnapshotCounter(Epub3AbrPresenter viewer, ImageView snapshotView) {
        this.viewer = viewer;
        this.snapshotView = snapshotView;
        this.triggeredEvents = new HashSet<>();
    }

    public synchronized void onEventStarted(String origin, boolean needJump, EventTriggered event) {
        if (needJump) {
            Objects.requireNonNull((ReadiumReaderView) viewer.readerHost);
            String bookFileName = LocalBookManager.bookFileName;
            // Count is set to 1, not incremented, so a single finish with needJump brings it to
            // zero however many starts came before.
            count = 1;
            triggeredEvents.add(event);
            String format = "origin: " + origin + ", increment: " + count + ", jump: " + needJump + ", event: " + event;
            ((ReadiumReaderView) viewer.readerHost).pageView.showPopup();
        }
    }

    public synchronized void onEventFinished(String origin, boolean needJump, EventTriggered event) {
        // NONE passes even if it was never recorded. Any other event passes once, because removing
        // it stops a repeat finish from matching.
        if (event.isEmpty() || triggeredEvents.remove(event)) {
            if (needJump) {
                // Floored at zero, so extra finish calls never make the count negative.
                count = Math.max(count - 1, 0);
                String format = "origin: " + origin + ", decrement: " + count + ", jump: " + needJump + ", event: " + event;
                if (count == 0) {
                    ((ReadiumReaderView) viewer.readerHost).pageView.hidePopup();
                    ((ReadiumReaderView) viewer.readerHost).hideMask(0);
                    ViewUtils.setInvisible(snapshotView);
                }
            }
        }
    }

    public enum EventTriggered {
        NONE,
        SETTINGS_SET_BY_USER,
        STYLES_CHANGED_BY_USER;

        public boolean isEmpty() {
            return this == NONE;
        }
    }
}

/*
 * Single-choice handler for the reader orientation list. Picking a different entry stores its
 * index under readerOrientation and reapplies the orientation; picking the current one only closes
 * the dialog.
 */
package app.reader.dialogs;

import android.content.DialogInterface;

public final class OrientationChoiceListener implements DialogInterface.OnClickListener {
    private final OrientationSettings controller;
    private final int orientation;

    public OrientationChoiceListener(OrientationSettings controller, int orientation) {
        this.controller = controller;
        this.orientation = orientation;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        OrientationSettings controller = this.controller;
        // i is the chosen list index, saved as text, so entry 2 is stored as "2".
        if (i != this.orientation) {
            controller.preferences.edit().putString("readerOrientation", Integer.toString(i)).apply();
            controller.applyOrientation();
        }
        dialogInterface.dismiss(); // a choice closes the list
    }
}

/*
 * Seek bar listener that logs progress while the user drags and, when the touch ends, passes the
 * bar's value as a fraction to the popup's setCropPercent.
 */
package app.reader.dialogs;

import android.util.Log;
import android.widget.SeekBar;

public class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final DisplaySettingsPopup controller;

    public BrightnessSeekListener(DisplaySettingsPopup controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.i("DisplaySettingsDialog", "Change progress to " + progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seekBar.getProgress();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        float progress = seekBar.getProgress();
        // Zero is raised to 1 so the value passed is never 0: position 0 gives 0.01 and position
        // 50 gives 0.5.
        if (progress == 0) {
            progress = 1;
        }
        controller.setCropPercent(progress * 0.01f);
    }
}

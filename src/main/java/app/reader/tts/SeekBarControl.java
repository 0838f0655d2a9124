/*
 * A control bar with a seek bar, found by the SeekBarType's id. Its decrement and increment
 * buttons move the bar one step down or up.
 */
package app.reader.tts;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.ixrovel.android.reader.views.audio.SeekBarType;

public abstract class SeekBarControl extends ControlBar implements View.OnClickListener {
  public final SeekBar seekBar;

  public SeekBarControl(Context context, View parent, SeekBarType seekBarType) {
    super(context, parent, seekBarType);
    seekBar = (SeekBar) parent.findViewById(seekBarType.seekBarId);
  }

  @Override
  public void onClick(View v) {
    // Ids other than the two step buttons are ignored.
    if (v.getId() == seekBarType.controlDecrId) {
      // SeekBar keeps the value inside its range, so a tap at either end does nothing.
      seekBar.incrementProgressBy(-1);
    } else if (v.getId() == seekBarType.controlIncrId) {
      seekBar.incrementProgressBy(1);
    }
  }
}

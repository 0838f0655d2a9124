/*
 * Base for a TTS control strip. The constructor finds the bar inside the parent view by the id
 * from the SeekBarType. attachClickListeners then makes this object the click listener of each
 * direct ImageView child, so subclasses handle every button tap in onClick.
 */
package app.reader.tts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrovel.android.reader.views.audio.SeekBarType;

public abstract class ControlBar implements View.OnClickListener {
  public final Context context;
  public final SeekBarType seekBarType;

  public final View controlBar;

  public ControlBar(Context context, View parent, SeekBarType seekBarType) {
    this.context = context;
    this.seekBarType = seekBarType;
    controlBar = parent.findViewById(seekBarType.controlBarId);
  }

  public interface ControlClickSource {
  }

  public void attachClickListeners() {
    ControlClickHolder holder = new ControlClickHolder(this);
    // controlBar must be a ViewGroup. Only direct children are visited, so image views nested
    // deeper get no listener.
    ViewGroup viewGroup = (ViewGroup) controlBar;
    // A one-element array holding a single holder, so each ImageView gets its listener set exactly
    // once.
    ControlClickSource[] sources = new ControlClickSource[]{
        holder};
    for (int i = 0; i < viewGroup.getChildCount(); i++) {
      View child = viewGroup.getChildAt(i);
      if (child instanceof ImageView) {
        for (ControlClickSource controlClickSource : sources) {
          ((ImageView) child).setOnClickListener(((ControlClickHolder) controlClickSource).control);
        }
      }
    }
  }
}

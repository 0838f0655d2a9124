/*
 * Moves the bottom sheet that holds the audio player controls to its collapsed state, then hides
 * the reader control's sliding drawer.
 */
package app.reader.tts;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class CollapseSheetRunnable implements Runnable {

  public final AudioPlayerView holder;

  @Override
  public final void run() {
    BottomSheetBehavior.from(holder.controlsContainer)
        .setState(BottomSheetBehavior.STATE_COLLAPSED);
    holder.readerControl.hideSlidingDrawer();
  }

  public CollapseSheetRunnable(AudioPlayerView holder) {
    this.holder = holder;
  }
}

/*
 * ContentObserver that, on each change it is notified of, sets the volume controller's seek bar to
 * the audio manager's current volume for one stream.
 */
package app.reader.tts;

import android.database.ContentObserver;
import android.os.Handler;

public class VolumeObserver extends ContentObserver {
  public final VolumeController volumeHolder;

  public VolumeObserver(Handler handler, VolumeController volumeHolder) {
    super(handler);
    this.volumeHolder = volumeHolder;
  }

  @Override
  public boolean deliverSelfNotifications() {
    // Changes that this observer makes itself are not reported back to it.
    return false;
  }

  @Override
  public void onChange(boolean selfChange) {
    VolumeController volumeController = volumeHolder;
    volumeController.seekBar.setProgress(volumeController.audioManager.getStreamVolume(3));
  }
}

/*
 * Holds the ControlBar that attachClickListeners installs as the click listener.
 */
package app.reader.tts;

public final class ControlClickHolder implements ControlBar.ControlClickSource {

  public final ControlBar control;

  public ControlClickHolder(ControlBar control) {
    this.control = control;
  }
}

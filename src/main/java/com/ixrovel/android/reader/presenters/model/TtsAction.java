/*
 * Lists the seven playback commands used for text-to-speech.
 */
package com.ixrovel.android.reader.presenters.model;

public enum TtsAction {
  REPLAY, PAUSE, PLAY, FAST_REWIND, FAST_FORWARD, SKIP_PREVIOUS, SKIP_NEXT
}

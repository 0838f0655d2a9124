/*
 * Maps each audio control bar to the resource IDs of its panel, its seek bar and its step-down and
 * step-up buttons. NAVIGATION has only a bar, so its other three IDs are 0.
 */
package com.ixrovel.android.reader.views.audio;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public enum SeekBarType {
    NAVIGATION(R.id.audio_btn_bar, 0, 0, 0),
    VOLUME(R.id.av_volume_panel, R.id.ap_volume_seekbar, R.id.ap_volume_down, R.id.ap_volume_up),
    SPEED(R.id.av_speed_panel, R.id.ap_speed_seekbar, R.id.ap_speed_down, R.id.ap_speed_up),
    PITCH(R.id.av_pitch_panel, R.id.ap_pitch_seekbar, R.id.ap_pitch_down, R.id.ap_pitch_up);
    public final int controlBarId;
    public final int seekBarId;
    public final int controlIncrId, controlDecrId;

    /**
     * The down-button ID comes before the up-button ID here, so the third constant argument fills
     * controlDecrId even though the fields declare controlIncrId first.
     */
    SeekBarType(int controlBarId, int seekBarId, int controlDecrId, int controlIncrId) {
        this.controlBarId = controlBarId;
        this.seekBarId = seekBarId;
        this.controlDecrId = controlDecrId;
        this.controlIncrId = controlIncrId;
    }
}

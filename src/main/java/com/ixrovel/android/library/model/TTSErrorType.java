/*
 * Lists text-to-speech error kinds, each with a message string id and an action flag. NONE uses -1
 * as its message id.
 */
package com.ixrovel.android.library.model;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public enum TTSErrorType {
    NONE(-1, false),
    TTS_NOT_DETECTED(R.string.tts_not_detected, true),
    TTS_NO_LANGUAGE(R.string.tts_language_not_founded, true),
    TTS_NOT_ALLOWED(R.string.tts_this_book_not_allow_it, false),
    TTS_NULL_LANGUAGE(R.string.tts_this_book_language_isnull, false);

    private boolean action;
    private int messageId;

    /**
     * Leaves action at its default of false.
     */
    private TTSErrorType(int messageId2) {
        this.messageId = messageId2;
    }

    public int getMessageId() {
        return this.messageId;
    }

    public boolean isAction() {
        return this.action;
    }

    private TTSErrorType(int messageId2, boolean action2) {
        this.messageId = messageId2;
        this.action = action2;
    }
}

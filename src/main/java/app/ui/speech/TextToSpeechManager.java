/*
 * Wraps a platform TextToSpeech engine as one shared instance. status starts at -1 and becomes the
 * engine's init result in onInit, which also attaches the utterance listener and forwards the
 * result to it. speak sets the locale and a slightly randomized pitch before queueing the text
 * with quotation marks stripped. stop only acts once initialization has succeeded. textToSpeech
 * and listener are never assigned in this class.
 */
package app.ui.speech;

import app.reader.tts.TtsUtteranceListener;

import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Locale;

import logging.core.AppLogger;

public final class TextToSpeechManager implements TextToSpeech.OnInitListener {
    public static final TextToSpeechManager instance = new TextToSpeechManager();

    public TextToSpeech textToSpeech;
    public TtsUtteranceListener listener;
    public Locale locale;
    public float pitch = 1.0f;
    /**
     * -1 means initialization hasn't reported yet; 0 (TextToSpeech.SUCCESS) means ready.
     */
    public int status = -1;

    public boolean isReady() {
        return this.status == 0;
    }

    public void speak(String text, String utteranceId, Locale locale) {
        String message = "speakTextWithLocale[" + locale + "]: " + text;
        Object[] objArr = new Object[0];
        AppLogger.Logger logger = AppLogger.log;
        logger.debug(message, objArr);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
        this.textToSpeech.setLanguage(locale);
        // Vary the pitch randomly by up to 5% around the configured value
        double variation = Math.random() * 2.0 - 1.0;
        // variation lies in [-1, 1), giving a factor between 0.95 and 1.05. With pitch 1.2 and
        // variation 0.5 the result is 1.2 * 1.025 = 1.23. The max with 0 keeps the pitch from
        // going negative.
        float f = Math.max(0.0f, (float) ((variation * 5.0 / 100.0 + 1.0) * this.pitch));
        StringBuilder builder = new StringBuilder("--- Randomize pitch: ");
        builder.append(this.pitch);
        builder.append(" --> ");
        builder.append(f);
        logger.debug(builder.toString());
        this.textToSpeech.setPitch(f);
        // Queue mode 0 is QUEUE_FLUSH, so any utterance still playing is dropped. The second
        // replacement turns an en dash plus whitespace at the start into a single space. The
        // utterance id lets the listener match progress callbacks to this call.
        this.textToSpeech.speak(text.replaceAll("[\"'‘’‚‛“”„]", "").replaceAll("^–\\s", " "), 0, hashMap);
    }

    public void stop() {
        if (isReady() && this.textToSpeech != null) {
            try {
                this.textToSpeech.stop();
            } catch (Exception e) {
                AppLogger.log.error(e);
            }
        }
    }

    @Override
    public void onInit(int initStatus) {
        this.status = initStatus;
        if (initStatus == 0) {
            // The progress listener is attached only after a successful init.
            this.textToSpeech.setOnUtteranceProgressListener(this.listener);
        }
        TtsUtteranceListener ttsUtteranceListener = this.listener;
        if (ttsUtteranceListener != null) {
            // The listener is told about failed inits as well and receives the raw status.
            ttsUtteranceListener.initTts(this.textToSpeech, initStatus);
        }
    }
}

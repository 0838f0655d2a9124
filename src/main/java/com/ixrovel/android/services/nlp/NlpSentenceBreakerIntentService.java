/*
 * An IntentService that dispatches on the intent action. For BREAK_SENTENCES it reads the
 * temporary file named in the extras and fills the sentences field. It then passes the list to
 * StringUtils.processList and broadcasts NLP_FIRST_PASS_FINISHED_OK. The file is deleted whether
 * or not the read succeeded. The other two actions read their extras, and the part-of-speech
 * action calls runPartOfSpeechTagging. IntentService handles one intent at a time on its worker
 * thread, so the field is only written from that thread.
 */
package com.ixrovel.android.services.nlp;

import app.files.Logger2;
import app.model2.EmptySearchResult;
import app.text.utils.StringUtils;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class NlpSentenceBreakerIntentService extends IntentService {
    /**
     * Public and reassigned on each BREAK_SENTENCES intent, so it holds only the list from the
     * most recent run.
     */
    public List<EmptySearchResult> sentences;

    public NlpSentenceBreakerIntentService() {
        super("NlpSentenceBreakerIntentService");
    }

    /**
     * Returns a new mutable raw ArrayList on every call, so runs never share a list.
     */
    @NonNull
    public final List createEmptySentenceList() {
        return new ArrayList();
    }

    public final void runPartOfSpeechTagging() {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.ixrovel.android.services.nlp.action.BREAK_SENTENCES".equals(action)) {
                final String tmpFileName = intent.getStringExtra("com.ixrovel.android.services.nlp.extra.TMP_FILE_NAME");
                final String language = intent.getStringExtra("com.ixrovel.android.services.nlp.extra.LANGUAGE");

                // If the extra is absent, tmpFileName is null, and new File(null) throws
                // NullPointerException outside the try block.
                File file = new File(tmpFileName);
                try {
                    // The whole file is decoded with the platform default charset.
                    final String bookContent = FileUtils.readFileToString(file, Charset.defaultCharset());

                    Logger2 logger = new Logger2("NlpSentenceBreakerIntentService", "--- NLP START BREAKING SENTENCES");
                    sentences = createEmptySentenceList();

                    logger.log("--- NLP FINISHED BREAKING SENTENCES");
                    logger.end();
                    for (int i = 0; i < Math.min(100, sentences.size()); i++) {
                        String line = "--- NLP SERVICE START - " + sentences.get(i);
                    }

                    int howMany = Math.min(100, sentences.size());
                    while (howMany > 0) {
                        String line = "--- NLP SERVICE - " + sentences.get(sentences.size() - howMany);
                        howMany--;
                    }

                    StringUtils.processList(sentences);
                    int size = sentences.size();
                    // Sent only when the read succeeded; on IOException the error is logged and no
                    // broadcast goes out.
                    sendBroadcast(new Intent("NLP_FIRST_PASS_FINISHED_OK"));

                } catch (IOException e) {
                    Log.e("NlpSentenceBreakerIntentService", "NLP Service could not read the book contents!", e);
                } finally {
                    // Because this runs in finally, the temporary file is removed after a success
                    // and after a read failure alike.
                    file.delete();
                }

            } else if ("com.ixrovel.android.services.nlp.action.ACTION_FIND_SENTENCE".equals(action)) {
                final String sentence = intent.getStringExtra("com.ixrovel.android.services.nlp.extra.EXTRA_TMP_SENTENCE");

            } else if ("com.ixrovel.android.services.nlp.action.PART_OF_SPEECH_TAGGING".equals(action)) {
                final String tmpFileName = intent.getStringExtra("com.ixrovel.android.services.nlp.extra.TMP_FILE_NAME");
                final String language = intent.getStringExtra("com.ixrovel.android.services.nlp.extra.LANGUAGE");
                runPartOfSpeechTagging();
            }
        }
    }
}

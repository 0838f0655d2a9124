/*
 * Records microphone audio to a given file as mono AAC in an MPEG-4 container at 44.1 kHz and 96
 * kbps. startRecording builds a fresh recorder and sets isRecording only once start succeeds;
 * stopRecording clears the flag, stops, releases and drops the recorder, so a second stop does
 * nothing.
 */
package app.reader.epub;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;

public class RecordingManager {
    public MediaRecorder recorder = null;
    public boolean isRecording;

    public void startRecording(String outputFile) {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioSamplingRate(44100);
        recorder.setAudioEncodingBitRate(96000);
        recorder.setAudioChannels(1);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(outputFile);

        // A prepare failure is only logged and start is still tried; if that also fails,
        // isRecording stays false.
        try {
            recorder.prepare();
        } catch (IOException e) {
            Log.w("RecordingManager", "prepare() failed", e);
        }

        try {
            recorder.start();
            isRecording = true;
        } catch (Exception e) {
            Log.w("RecordingManager", "start() failed", e);
        }
    }

    public void stopRecording() {
        isRecording = false;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                Log.w("RecordingManager", "stop() failed", e);
            }
            recorder.release();
            recorder = null;
        }
    }

}

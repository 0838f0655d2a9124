/*
 * Plays a video stored inside an EPUB archive. extractVideoFile copies the archive entry into the
 * activity's cache directory, and the MediaPlayer callbacks here react once playback is prepared
 * or fails. The view, dialog and controller fields are public and are filled in by callers, and
 * stopVideo, toggleControls and onPrepared read them, so they must be assigned before those
 * methods run. The constructor creates a Handler, so the object must be built on a thread that has
 * a Looper.
 */
package app.reader.callbacks;

import app.files.ZipUtils.ZipFileInputStream;
import app.reader.panels.ReaderView;
import app.ui.DeviceRoots;
import app.ui.ViewUtils;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ixrovel.android.library.activities.MnoActivity;

import app.io.StreamUtils;
import logging.core.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class EmbeddedVideoPlayer implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    public Handler handler;
    public Dialog dialog;
    public ViewStub videoStub;
    public MnoActivity activity;
    public View controlsView;
    public View placeholderView;
    public ReaderView readerView;
    public MediaController mediaController;
    /**
     * Cleared by stopVideo; volatile so a write on one thread is seen by reads on other threads.
     */
    public volatile boolean playing;
    public VideoView videoView;

    public EmbeddedVideoPlayer(ViewStub videoStub, MnoActivity activity) {
        this.videoStub = videoStub;
        this.activity = activity;
        handler = new Handler();
    }

    /**
     * Only paths containing ".epub/" are handled; any other path, a missing entry or an unreadable
     * archive leaves the stream null and ends in the RuntimeException below.
     */
    public File extractVideoFile(String resourceFile) throws IOException {
        String path = resourceFile.toLowerCase();
        String videoFileName = "mReaderTmp";
        ZipFileInputStream stream = null;
        if (resourceFile.contains(".epub/")) {
            int indexOfEpubPathSeparator = path.indexOf(".epub/") + 6;
            String epubFilePath = resourceFile.substring(0, indexOfEpubPathSeparator - 1);
            String resourceRelativePath = resourceFile.substring(indexOfEpubPathSeparator);
            epubFilePath = epubFilePath.replace("file://", "");

            // The returned stream keeps the archive open; it is closed here only when no stream is returned
            File epubFile = new File(epubFilePath);
            try {
                ZipFile zip = new ZipFile(epubFile);
                try {
                    ZipEntry entry = zip.getEntry(resourceRelativePath);
                    if (entry == null) {
                        try {
                            zip.close();
                        } catch (IOException e) {
                            AppLogger.error(e);
                        }
                    } else {
                        InputStream inputStream = zip.getInputStream(entry);
                        stream = new ZipFileInputStream(zip, inputStream);
                    }
                } catch (IOException e) {
                    AppLogger.error(e);
                    try {
                        zip.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (IOException e) {
                AppLogger.error(e);
            }
        }
        if (stream == null) throw new RuntimeException("stream is null");

        // Every extraction writes the same cache file name, so each call overwrites the previously
        // extracted video.
        videoFileName += ".3gp";
        File videoFile = new File(this.activity.getCacheDir(), videoFileName);
        StreamUtils.copy(stream, new FileOutputStream(videoFile.getAbsolutePath()));
        return videoFile;
    }

    public void stopVideo() {
        // Does nothing unless a video is playing, so repeated calls are harmless; when it does
        // act, mediaController, readerView and controlsView must already be set.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            videoView.stopPlayback();
            mediaController.hide();
            readerView.switchToBitmap(false);
            ViewUtils.setGone(controlsView);
            playing = false;
        }
    }

    public void toggleControls() {
        // The controller may not exist yet, in which case the toggle is skipped.
        if (mediaController != null) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.show();
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.i("EmbeddedVideoPlayer", "### POSITION: " + mp.getCurrentPosition());
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(false);
        dialog.hide();
        mediaPlayer.getVideoHeight();
        mediaPlayer.getVideoWidth();
        mediaPlayer.setOnVideoSizeChangedListener(NoOpVideoSizeListener.instance);
        mediaPlayer.setOnBufferingUpdateListener(NoOpBufferingListener.instance);
        mediaPlayer.setOnSeekCompleteListener(NoOpSeekListener.instance);
        mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
    }
}

/*
 * Turns broadcast actions from the reader API into calls on one ProgressListener held in a static
 * field. All instances therefore report to the same listener, and setListener replaces it for all
 * of them. For PROGRESS_FINISHED, notifyProgressFinished comes first, followed by exactly one of
 * error, finished without file, or finished with path. Unknown actions are ignored.
 */
package com.ixrovel.api;

import app.reader.api.ProgressListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.hw.cookie.drm.DrmFulfillmentProgress;
import com.hw.cookie.ebookreader.engine.adobe.DRMErrorType;

public class ProgressBroadCastReceiver extends BroadcastReceiver {
   /**
    * Starts as a no-op, so broadcasts received before setListener are dropped.
    */
   public static ProgressListener listener = new NoOpListener();

   public static void setListener(ProgressListener newListener) {
      listener = newListener;
      // Null is replaced by a no-op listener, so onReceive never has to check the listener.
      if (listener == null) {
         listener = new NoOpListener();
      }
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      final String action = intent.getAction();

      if (action.equals("com.ixrovel.android.reader.api.PROGRESS_UPDATED")) {
			DrmFulfillmentProgress progress = null;

         Bundle extras = intent.getExtras();
         if (extras != null) {
            // A missing key reads as 0.
            int currentProgress = extras.getInt("PROGRESS_CURRENT");
            int totalProgress = extras.getInt("PROGRESS_TOTAL");
					int progressOperationId = extras.getInt("PROGRESS_OPERATION");
					// Only operation ids 0 and 1 map to a progress stage; any other id is passed
					// on as null.
					if (progressOperationId >= 0 && progressOperationId <= 1) {
						progress = DrmFulfillmentProgress.from(progressOperationId);
					}
					listener.notifyProgress2(currentProgress, totalProgress, progress);
				}
      } else if (action.equals("com.ixrovel.android.reader.api.PROGRESS_FINISHED")) {
			if (intent.getExtras() != null) {
				Bundle extras = intent.getExtras();
				String bookFilePath = extras.getString("BOOK_FILE_PATH");
				// A missing key reads as 0 and is passed to DRMErrorType.from; only an explicit -1
				// means no error.
				int errorId = extras.getInt("DRM_ERROR");
				String errorTitle = extras.getString("DRM_ERROR_TITLE");
				String errorMessage = extras.getString("DRM_ERROR_MESSAGE");
				DRMErrorType error;
				if (errorId != -1) {
					error = DRMErrorType.from(errorId);
				}
				else {
					error = DRMErrorType.NONE;
				}

				Log.i("ProgressBroadCastReceiver", " >>>> FINISHED! FILE PATH: " + bookFilePath);

				listener.notifyProgressFinished();
				// An error wins over a path: with error set and a path present, only notifyError2
				// is called.
				if (error != DRMErrorType.NONE) {
					listener.notifyError2(error, errorTitle, errorMessage);
				} else if (bookFilePath == null) {
					listener.notifyFinishedWithoutFile();
				} else {
					listener.notifyFinished(bookFilePath);
				}
			}
		}
		else if (action.equals("com.ixrovel.android.reader.api.STARTING")) {
         Bundle extras = intent.getExtras();
         if (extras != null) {
            String fileUrl = extras.getString("FILE_URI");
            listener.notifyStarting(fileUrl);
         }
      }
      else if (action.equals("com.ixrovel.android.reader.api.FULFILLMENT_STARTING")) {
			listener.notifyFulfillmentStarting();
			// Fulfillment progress is reported at 0 of 100 in the write-file stage before any
			// PROGRESS_UPDATED arrives.
			listener.notifyProgress2(0, 100, DrmFulfillmentProgress.WRITE_FILE); // start at 0%
			Log.i("ProgressBroadCastReceiver", " >>>> CLIENT APP - FULFILLMENT STARTING...");
		} else if (action.equals("com.ixrovel.android.reader.api.CANCEL_FINISHED")) {
		        listener.notifyCancelFinished();
			Log.i("ProgressBroadCastReceiver", " >>>> CLIENT APP - CANCEL FINISHED...");
		} else if (action.equals("com.ixrovel.android.reader.api.ERROR")) {
         Bundle extras = intent.getExtras();
         String bookFilePath = extras.getString("BOOK_FILE_PATH");
         String errorDRM = extras.getString("DRM_ERROR_MIMETYPE");
         String errorMessage = extras.getString("DRM_ERROR_MESSAGE");
         listener.notifyBookError(bookFilePath, errorDRM, errorMessage);
      } else if (action.equals("com.ixrovel.android.reader.api.PROCESS_STARTED")) {
         listener.notifyProcessStarted();
      } else if (action.equals("com.ixrovel.android.reader.api.PROCESS_ENDED")) {
         listener.notifyProcessEnded();
      }
   }

   /**
    * Listener that ignores every callback; setListener uses it in place of null.
    */
   public static class NoOpListener implements ProgressListener
   {
      @Override
      public void notifyError2(DRMErrorType error, String title, String message) {
         String s = "notifyError(error:" + error + ", title:" + title + ", message:" + message + ")";
      }

      @Override
      public void notifyProgress2(int currentProgress, int totalProgress, DrmFulfillmentProgress progress) {
         String s = "notifyProgress(currentProgress:" + currentProgress + ", totalProgress:" + totalProgress + ", progress:" + progress + ")";
      }

      @Override
      public void notifyFulfillmentStarting() {
      }

      @Override
      public void notifyCancelFinished() {
      }

      @Override
      public void notifyProcessStarted() {
      }

      @Override
      public void notifyProgressFinished() {
      }

      @Override
      public void notifyFinishedWithoutFile() {
      }

      @Override
      public void notifyProcessEnded() {
      }

      @Override
      public void notifyStarting(String fileUrl) {
      }

      @Override
      public void notifyBookError(String bookFilePath, String errorDRM, String errorMessage) {
      }

      @Override
      public void notifyFinished(String bookFilePath) {
      }
   }
}

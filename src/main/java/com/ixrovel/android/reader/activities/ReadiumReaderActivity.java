/*
 * A reader activity for the Readium engine that makes Back step through in-book navigation before
 * leaving. Back first pops the book's location history. Failing that, it goes back in the web
 * view's own history, and only when neither applies does the normal activity Back run.
 */
package com.ixrovel.android.reader.activities;

import android.webkit.WebView;

import app.library.request.LocationHistory;
import app.reader.callbacks.Epub3WebViewFragment;
import app.reader.controller.AbstractBookPresenter;
import app.reader.epub.ReadiumReaderView;
import app.reader.panels.ReaderActivityInterface;

import com.ixrovel.android.reader.views.readium.ReadiumPageView;
import com.ixrovel.library.services.readerengines.ReaderSDK;

public class ReadiumReaderActivity extends ReaderActivity {
  @Override
  public ReaderSDK getReaderSDK() {
    return ReaderSDK.READIUM;
  }

  @Override
  public void onBackPressed() {
    ReaderActivityInterface presenter = activityPresenter;
    if (presenter != null) {
      // The cast requires the presenter to be a ReadiumReaderView.
      ReadiumPageView pageView = ((ReadiumReaderView) presenter).pageView;
      boolean consumed = false;
      if (pageView != null) {
        Epub3WebViewFragment fragment = pageView.controller;
        AbstractBookPresenter bookPresenter = fragment.videoPlayer;
        if (bookPresenter != null) {
          LocationHistory history = bookPresenter.pageController.history;
          // For example, with history size 2 one location is popped and opened, and Back counts as
          // consumed even if pop returns null.
          if (history.size > 0) {
            // Holding the history's lock keeps pop and goTo together against other code that
            // synchronizes on the same object.
            synchronized (history) {
              String location = history.pop();
              if (location != null) {
                history.goTo(location);
              }
            }
            consumed = true;
          }
        }
        // The web view's own back history is used only when the location history did not consume
        // Back.
        if (!consumed) {
          WebView webView = fragment.webView;
          if (webView != null && webView.canGoBack()) {
            fragment.webView.goBack();
            consumed = true;
          }
        }
      }
      if (consumed) {
        return;
      }
    }
    super.onBackPressed();
  }

  @Override
  public String getScreenName() {
    return "ReadiumReaderActivity";
  }
}

/*
 * Shows a book in a WebView, with this activity acting as the ReaderView for a BookPageOpener.
 * onCreate builds the opener from the launch intent's book id and calls loadWebPage, which runs a
 * ready check on an io thread and passes its result to a title task on the main thread. onResume
 * titles the action bar from the opener's book info, and onDestroy stops its server, closes its
 * reader and destroys the WebView.
 */
package com.ixrovel.android.reader.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import app.http.server.HttpServer;
import app.reader.callbacks.WebPageReadyCheck;
import app.reader.callbacks.WebPageTitleTask;
import app.reader.readium.ReadiumBookReader;
import app.reader.server.BookPageOpener;
import app.reader.webview.view.ReaderView;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.WebViewActivity;

import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;

import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class WebPageActivity extends WebViewActivity implements ReaderView {
  public static final int DEFAULT_VALUE = 0;
  public BookPageOpener webPageController;

  @Override
  public void displayPage(String url) {
    webView.loadUrl(url);
  }

  @Override
  public void displayWebPage() {
    loadWebPage();
  }

  @Override
  public String getScreenName() {
    return "WebPageActivity";
  }

  public final void loadWebPage() {
    // The deferred ready check starts only on subscription, runs on an io thread, and its result
    // reaches WebPageTitleTask on the main thread; the subscription is composed with
    // bindToLifecycle.
    new ObservableDefer<>(new WebPageReadyCheck(this)).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new WebPageTitleTask(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
  }

  public void closeWebPage()
  {
    finish();
  }

  public static void start(Context context, BookInfos bookInfos) {
    Intent intent = new Intent(context, WebPageActivity.class);
    // onCreate reads this id back, falling back to 0 when the extra is absent.
    intent.putExtra("BOOK_ID", bookInfos.id);
    intent.putExtra("INTERNAL_WEBCLIENT", true);
    context.startActivity(intent);
  }

  @Override
  public void onDestroy() { // also when the system or a rotation destroys the screen without finish
    super.onDestroy();

    // The opener's server and reader are each checked for null before being released.
    if (this.webPageController != null) {
      HttpServer server = this.webPageController.server;
      if (server != null) {
        server.stop();
      }
      ReadiumBookReader bookReader = this.webPageController.reader;
      if (bookReader != null) {
        bookReader.close();
      }
    }

    if (this.webView != null) {
      this.webView.destroy();
      // Clearing the field makes the null checks in onPause and onResume skip the destroyed view.
      this.webView = null;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.webPageController = new BookPageOpener(this.application, this, getIntent().getIntExtra("BOOK_ID", 0));
    loadWebPage();
  }

  @Override
  public void onPause() {
    super.onPause();
    if (this.webView != null) {
      this.webView.onPause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    ActionBar supportActionBar = getSupportActionBar();
    if (supportActionBar != null) {
      // The opener is always set in onCreate, which runs before onResume.
      BookInfos book = this.webPageController.bookInfos;
      if (book != null) {
        supportActionBar.setTitle(book.getTitle());
      }
    }
    if (this.webView != null) {
      this.webView.onResume();
    }
  }
}

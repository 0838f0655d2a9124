/*
 * Opens a file picker that starts in the folder of the book's current file, passing that file's
 * name and format along, and waits for a result.
 */
package app.annotation.ui;

import android.content.Intent;
import android.view.View;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.explorer.FilePickerActivity;

import java.io.File;

public final class FilePickerClickListener implements View.OnClickListener {
  public final BookInfosPresenter presenter;
  public final BookInfos bookInfos;

  public FilePickerClickListener(BookInfosPresenter presenter, BookInfos bookInfos) {
    this.presenter = presenter;
    this.bookInfos = bookInfos;
  }

  @Override
  public final void onClick(View view) {
    File file = bookInfos.getFile();
    Intent intent = FilePickerActivity.createIntent(presenter.activity, file.getParent(), null, bookInfos.getFormat(), file.getName());
    // Request code 1 marks this pick when the activity later receives the result.
    presenter.activity.startActivityForResult(intent, 1);
  }

}

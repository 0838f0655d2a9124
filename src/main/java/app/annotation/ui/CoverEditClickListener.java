/*
 * Opens the edit-cover dialog for the holder's BookInfos. The choose button runs PickImageTask.
 * The regenerate button runs CoverLoader2 with the header background image and the cloud status
 * views.
 */
package app.annotation.ui;

import app.eula.MathUtils.DialogHelper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public final class CoverEditClickListener implements View.OnClickListener {
    public final BookInfosView holder;
    public final BookInfosPresenter presenter;

    public CoverEditClickListener(BookInfosView bookInfosView, BookInfosPresenter bookInfosPresenter) {
        this.holder = bookInfosView;
        this.presenter = bookInfosPresenter;
    }

    @Override
    public final void onClick(View view) {
        // These views are captured at click time and handed to CoverLoader2, which runs only when
        // its button is pressed.
        BookInfos bookInfos = (BookInfos) this.holder.document;
        ImageView headerBackgroundImage = this.holder.headerBackgroundImage;
        TextView cloudStatus = this.holder.cloudStatus;
        // the "regenerate" choice is only offered when the cover can be regenerated
        String regenerateLabel = bookInfos.existsOnDisk() ? this.presenter.storage.getString(R.string.regenerate) : null;
        // Every text comes from the presenter's storage; each task is wrapped in
        // RunnableDialogClickListener to serve as a button handler.
        androidx.appcompat.app.AlertDialog.Builder builder = DialogHelper.createBuilder(this.presenter.activity).setTitle(this.presenter.storage.getString(R.string.edit_cover_title))
                .setMessage(this.presenter.storage.getString(R.string.edit_cover_message))
                .setPositiveButton(this.presenter.storage.getString(R.string.choose), new app.ui.RunnableDialogClickListener(new PickImageTask(this.presenter)));
        // With a null label no neutral button is added, so the dialog offers only the choose
        // button.
        if (regenerateLabel != null) builder.setNeutralButton(regenerateLabel, new app.ui.RunnableDialogClickListener(new CoverLoader2(this.presenter, bookInfos, headerBackgroundImage, cloudStatus)));
        DialogHelper.show(this.presenter.activity, builder);
    }
}

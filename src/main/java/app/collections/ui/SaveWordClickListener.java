package app.collections.ui;

import android.view.View;

import app.cache.synchro.GenericDocumentService;
import app.eula.MathUtils;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.notebook.model.ContentType;
import com.ixrovel.android.library.BookariApplication;

import common.AnnotationFactory;

/** Saves the word looked up in the dictionary popup as a lexicon (word) note, of the popup's book when it has one. */
public final class SaveWordClickListener implements View.OnClickListener {

    public final DictionarySearchPopup dialog;

    public SaveWordClickListener(DictionarySearchPopup dictionarySearchPopup) {
        this.dialog = dictionarySearchPopup;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.dictionaryEntry != null) {
            Annotation annotation = AnnotationFactory.create(ContentType.WORD);
            annotation.setTitle(dialog.dictionaryEntry.word.word);
            annotation.contentText = dialog.dictionaryEntry.word.normalizedTitle;
            annotation.pageIndex = dialog.dictionaryEntry.dictionaryId;
            if (dialog.bookInfos != null) {
                annotation.startPageIndex = dialog.bookInfos.id;
            }
            ((GenericDocumentService<Annotation>) BookariApplication.instance.getHighlighter()).save(annotation);
            dialog.annotation = annotation;
        }
        MathUtils.DialogHelper.dismissDialog(dialog.host, dialog.dialog);
    }
}

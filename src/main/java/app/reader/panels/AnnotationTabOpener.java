/*
 * Opens an annotation tapped in a list row, routing by the tab type the opener was built for.
 * Highlights go to the presenter's openHighlight, notes go to the annotation activity view, and
 * any other tab type is ignored. Rows always use the notebook list item layout.
 */
package app.reader.panels;

import app.library.adapters.LibraryListAdapter;
import app.reader.controller.AbstractBookPresenter;
import app.cache.document.Document2;

import com.hw.cookie.ebookreader.model.Annotation;
import com.ixrovel.android.reader.views.ReaderAnnotationsPanel;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class AnnotationTabOpener implements LibraryListAdapter.DocumentOpener {
    public final AbstractBookPresenter listener;
    public final ReaderAnnotationsPanel.TabType tabType;

    public AnnotationTabOpener(ReaderAnnotationsPanel.TabFactory annotationsOverlay, ReaderAnnotationsPanel.TabType tabType2, AbstractBookPresenter documentOpener) {
        this.tabType = tabType2;
        this.listener = documentOpener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.notebook_list_item;
    }

    @Override
    public void openDocument(Document2 document) {
        // Every document given to this opener must be an Annotation; any other Document2 subtype
        // fails this cast with a ClassCastException.
        Annotation annotation = (Annotation) document;
        if (this.tabType == ReaderAnnotationsPanel.TabType.HIGHLIGHT) {
            ((AbstractBookPresenter) this.listener).openHighlight(annotation);
        } else if (this.tabType == ReaderAnnotationsPanel.TabType.NOTE) {
            ((AnnotationActivityView) ((AbstractBookPresenter) this.listener).getAnnotationActivityView()).openAnnotation(annotation, null);
        }
    }
}

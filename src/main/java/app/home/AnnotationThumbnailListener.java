/*
 * Opens an annotation in AnnotationInfosActivity when its thumbnail is chosen in a library list.
 * It also tells the list adapter to inflate notebook_thumbnail_item for each row.
 */
package app.home;

import app.cache.document.Document2;
import app.library.adapters.LibraryListAdapter;

import com.hw.cookie.ebookreader.model.Annotation;
import com.ixrovel.android.home.HomeActivity;
import com.ixrovel.android.library.activities.AnnotationInfosActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class AnnotationThumbnailListener implements LibraryListAdapter.DocumentOpener {
    public final HomeActivity activity;

    public AnnotationThumbnailListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void openDocument(Document2 document) {
        Annotation annotation = (Annotation) document;
        AnnotationInfosActivity.openAnnotation(this.activity, annotation, false, false);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.notebook_thumbnail_item;
    }
}

/*
 * Entry loader for the book-info screen. It hands the loaded entry to the activity and attaches a
 * layout listener to the content pane.
 */
package app.opds.listeners;

import android.view.View;

import com.ixrovel.android.opds.activities.OpdsBookInfosActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.opds.model.OpdsEntry;

public class BookInfosLoader extends EntryLoader<OpdsBookInfosActivity> {

    public BookInfosLoader(String url) {
        super(url);
    }

    @Override
    public void populate(OpdsEntry opdsEntry, OpdsBookInfosActivity context) {
        context.setEntry(opdsEntry);
        View pane = context.findViewById(R.id.bookinfos_content);
        // If the layout has no content pane, no listener is attached.
        if (pane != null) {
            pane.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new BookInfosLayoutListener(this, pane, context));
        }
    }
}

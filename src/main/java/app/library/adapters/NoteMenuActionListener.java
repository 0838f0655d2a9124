/*
 * Menu action that forwards the clicked item to the holder's handleMenuAction and always reports
 * the click as handled.
 */
package app.library.adapters;

import android.view.MenuItem;

import com.ixrovel.android.library.ui.adapters.ReaderNoteViewHolder;

public final class NoteMenuActionListener implements MenuItem.OnMenuItemClickListener {

    public final ReaderNoteViewHolder holder;

    public NoteMenuActionListener(ReaderNoteViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        holder.handleMenuAction(item);
        return true;
    }
}

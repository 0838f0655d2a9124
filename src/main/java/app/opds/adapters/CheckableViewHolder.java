/*
 * Row holder for a checkable list entry with a title and subtitle, looking up its views once when
 * the holder is created.
 */
package app.opds.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public class CheckableViewHolder extends RecyclerView.ViewHolder {
    public final Checkable checkable;
    public final TextView subtitleView;
    public final TextView titleView;

    public CheckableViewHolder(View view) {
        super(view);
        // The row's view with id item must implement Checkable; findViewById on the given view
        // returns a match on that view itself or its descendants.
        this.checkable = (Checkable) view.findViewById(R.id.item);
        this.titleView = (TextView) view.findViewById(R.id.title_view);
        this.subtitleView = (TextView) view.findViewById(R.id.subtitle_view);
        CheckBox checkBox = (CheckBox) view.findViewById(androidx.appcompat.R.id.checkbox);
    }
}

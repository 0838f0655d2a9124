/*
 * Lists filter entries, optionally preceded by an "all items" row whose label is a string
 * resource. When allItemsLabelRes is non-zero, positions shift by one: position 0 maps to a null
 * item showing that label, position n maps to base item n-1, and getCount adds one to match.
 * Rating items get their own layout and view type. Every other item uses the layout given to the
 * constructor, with its title, optional count and ellipsizing set per kind.
 */
package app.library.adapters;

import app.cache.document.Document2;
import app.eula.MathUtils;
import app.metadata.model.FolderMetadata2;
import app.metadata.model.RatingMetadata;
import app.model.CountedTitledEntity;
import app.model.TitledEntity;
import app.ui.ListAdapterBase;
import app.ui.ViewUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.model.RatingDrawable;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Collection;
import java.util.Objects;

public class FilterListAdapter<T extends Document2,U extends TitledEntity> extends ListAdapterBase<U> {
	
	public boolean showCounts;
	public final int allItemsLabelRes;
	
	public FilterListAdapter(Context context, int layoutId, Collection<U> coll, int allItemsLableRes) {
		super(context, coll, layoutId);
		this.allItemsLabelRes = allItemsLableRes;
		Objects.requireNonNull(BookariApplication.instance);
	}
	
	public U getItem(int position) {
		// With a label, position 0 gives null and position 3 gives base item 2. With
		// allItemsLabelRes 0, positions pass through unchanged.
		if(allItemsLabelRes != 0 && --position < 0) return null; // The first item is the "all items" entry
		return super.getItem(position);
	}
	
	public int getCount() {
		return super.getCount() + (allItemsLabelRes != 0 ? 1 : 0);
	}
	
	@Override
	public int getItemViewType(int position) {
	    // The null "all items" row falls into type 0, together with every non-rating item.
	    if (getItem(position) instanceof RatingMetadata) return 1;
	    else return 0;
	}
	
	@Override
	public int getViewTypeCount() {
	    return 2;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View result;
		final U item = getItem(position);
		// Only a fresh view is inflated. A recycled view already has the layout of this position's
		// view type.
		if (convertView == null) {
		    if (item instanceof RatingMetadata)
		        result = inflater.inflate(R.layout.filters_item_rating, parent, false);
		    else 
		        result = inflater.inflate(layoutResId, parent, false);
		} else {
			result = convertView;
		}
		final TextView titleView = (TextView) result.findViewById(R.id.title_view);
		final TextView itemCountView = (TextView) result.findViewById(R.id.nb_items);
		// The count view is cleared before each bind, so a reused view never keeps an earlier
		// count.
		ViewUtils.setVisibleOrGone(itemCountView, showCounts);
		if (itemCountView != null) {
			itemCountView.setText(null);
		}
	    if(item == null) {
	    	titleView.setText(allItemsLabelRes);
	    } else {
	        if (item instanceof RatingMetadata) {
	            RatingMetadata rating = (RatingMetadata) item;
	            ((ImageView) result.findViewById(androidx.preference.R.id.image)).setImageResource(RatingDrawable.drawableFor(rating.rating));
	            ((TextView) result.findViewById(R.id.count)).setText(new StringBuilder("").append(rating.documentCount).toString());
	        } else {
    	    	String titleValue = item.getTitle();
		        if (titleValue == null) {
					// A null title is shown as empty text.
					titleValue = "";
		        }
		        // Folder titles are truncated in the middle
				titleView.setEllipsize((item instanceof FolderMetadata2) ? TextUtils.TruncateAt.MIDDLE : TextUtils.TruncateAt.END);
    	        if (item instanceof CountedTitledEntity) {
    	            CountedTitledEntity itemWithCount = (CountedTitledEntity) item;
    	            // Only positive counts are shown: a count of 0 leaves the view empty.
    	            if(itemCountView != null && showCounts && itemWithCount.getCount() > 0) {
    					itemCountView.setText(MathUtils.formatCount(context, itemWithCount.getCount()));
    	            }
    	        }
		        titleView.setText(titleValue);
	        }
	    }
		// The tag holds the bound item, which is null for the "all items" row.
		result.setTag(item);
		return result;
	}
}

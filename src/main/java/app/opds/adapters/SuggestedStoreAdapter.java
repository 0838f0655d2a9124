/*
 * List adapter showing suggested stores, one row per OpdsItem with its subtitle as the title and
 * its image URL loaded into an image view. It reads the list passed to the constructor directly,
 * so getCount and getView reflect that list as it stands. Rows are recycled: a new row gets a
 * holder stored in its tag, and a reused row takes that holder back, avoiding repeated view
 * lookups. Image loading goes through Glide with a placeholder, and any exception from that step
 * is logged instead of failing the row.
 */
package app.opds.adapters;

import app.eula.MathUtils;
import app.opds.model.OpdsItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import logging.core.AppLogger;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.List;

public class SuggestedStoreAdapter extends BaseAdapter {
    public final Context context;
    public final LayoutInflater inflater;
    public final List<OpdsItem> items;

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so position 3 has id 3 whatever item sits there.
        return (long) i;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public class SuggestedStoreViewHolder {
        public ImageView imageView;
        public OpdsItem store;
        public TextView titleView;
    }

    public SuggestedStoreAdapter(Context context2, List<OpdsItem> list) {
        this.context = context2;
        this.items = list;
        this.inflater = LayoutInflater.from(context2);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SuggestedStoreViewHolder suggestedStoreViewHolder;
        OpdsItem opdsItem = this.items.get(i);
        // A null view means no row to recycle; a non-null one was inflated here before and carries
        // its holder as the tag.
        if (view == null) {
            view = this.inflater.inflate(R.layout.suggested_store, viewGroup, false);
            suggestedStoreViewHolder = new SuggestedStoreViewHolder();
            suggestedStoreViewHolder.titleView = (TextView) view.findViewById(R.id.title_view);
            suggestedStoreViewHolder.imageView = (ImageView) view.findViewById(androidx.preference.R.id.image);
            view.setTag(suggestedStoreViewHolder);
        } else {
            suggestedStoreViewHolder = (SuggestedStoreViewHolder) view.getTag();
        }
        // A value of 0 is View.VISIBLE, so a reused row is always shown again.
        view.setVisibility(0);
        // The holder keeps a reference to the bound item, and getView replaces it each time it
        // rebinds the row.
        suggestedStoreViewHolder.store = opdsItem;
        suggestedStoreViewHolder.titleView.setText(opdsItem.subtitle);
        // The placeholder shows until Glide delivers the image, and fitCenter scales it to fit the
        // view while keeping its proportions.
        try {
            DrawableTypeRequest<Uri> load = Glide.with(this.context).load(Uri.parse(opdsItem.imageUrl));
            load.placeholder(MathUtils.DialogHelper.getPlaceholder(this.context));
            load.fitCenter();
            load.into(suggestedStoreViewHolder.imageView);
        } catch (Exception e) {
            // The error is only logged, so the row still returns with its title set and the image
            // view left as before.
            AppLogger.Log2.error(e);
        }
        return view;
    }
}

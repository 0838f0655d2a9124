/*
 * Supplies store-name suggestions to an AutoCompleteTextView by querying the cloud store endpoint
 * with the typed text. The Filter's performFiltering calls getStores, which per Android's Filter
 * contract runs on a worker thread, so the network request stays off the UI thread. publishResults
 * then replaces the stores list and notifies the view. getCount and getItem read stores instead of
 * ArrayAdapter's own storage, so only that list reaches the dropdown.
 */
package app.cloud.ui.share;

import app.cloud.CloudClient;
import app.cloud.CloudServiceBase;
import app.files.UrlBuilder;
import app.core.json.JsonArray;
import app.core.json.JsonObject;
import app.sync.SynchroUrls;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.ixrovel.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StoreAutoCompleteAdapter extends ArrayAdapter implements Filterable {

    public final CloudServiceBase accountSession;

    /**
     * Replaced as a whole by publishResults rather than edited in place; getCount and getItem
     * index into whatever list was published last.
     */
    public List<String> stores = new ArrayList<String>();

    public StoreAutoCompleteAdapter(Context context, int textViewResourceId, CloudServiceBase accountSession) {
        super(context, textViewResourceId);
        this.accountSession = accountSession;
    }

    @Override
    public int getCount() {
        return stores.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            @SuppressWarnings("unchecked")
            public void publishResults(final CharSequence constraint, final FilterResults results) {
                // Results with null values keep the previous list; a count of zero invalidates the
                // view instead of reporting a change.
                if (results != null && results.values != null) {
                    stores = (List<String>) results.values;
                }
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public FilterResults performFiltering(final CharSequence term) {
                final FilterResults filterResults = new FilterResults();
                // A null term returns empty results with null values and count zero, so the old
                // list stays but the dropdown is invalidated.
                if (term != null) {
                    final List<String> found = getStores(term.toString());
                    filterResults.values = found;
                    filterResults.count = found.size();
                }
                return filterResults;
            }
        };
    }

    /**
     * Builds cloudUrl plus store/getStores with the term as the name parameter, then sends it
     * through a new CloudClient for the subscription's account. The reply must hold a stores array
     * of objects with a name field; a JSON error is logged and yields an empty list.
     */
    private List<String> getStores(final String term) {
        final UrlBuilder builder = new UrlBuilder(SynchroUrls.cloudUrl);
        builder.appendPath("store/getStores");
        builder.addParam("name", term);
        final String serverUrl = SynchroUrls.toUrl(builder);
        CloudClient session = new CloudClient(accountSession.getSubscription().getAccountUuid(), accountSession);
        String jsonResults = session.get(serverUrl);
        Log.i("StoreAutoCompleteAdapter", "jsonResults: " + jsonResults);

        List<String> stores;
        try {
            JsonObject jsonObj = new JsonObject(jsonResults.toString());

            JsonArray jsonArray = jsonObj.getJsonArray("stores");
            stores = new ArrayList<String>(jsonArray.length());
            // Names are kept in server order, with one entry for each array element.
            for (int i = 0; i < jsonArray.length(); ++i) {
                JsonObject jsonObject = jsonArray.getJsonObject(i);
                stores.add(jsonObject.getString("name"));
            }
        } catch (JSONException e) {
            Log.e("StoreAutoCompleteAdapter", "Cannot process JSON results", e);
            stores = Collections.emptyList();
        }
        return stores;
    }

    @Override
    public Object getItem(int index) {
        return stores.get(index);
    }

}

package com.ixrovel.android.library.activities;

import app.core.json.JsonArray;
import app.core.json.JsonObject;
import app.geometry.DictionaryAdapterBinder;
import app.geometry.DictionaryListLoader;
import app.download.book.DictionaryDownloadTask;
import app.library.request.NamedUrlEntry;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixrovel.json.JSONException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Lists the dictionaries that the server offers (loaded by DictionaryListLoader, shown by DictionaryListAdapter)
 * and lets the user select the ones to take.
 */
public class DictionariesManagementActivity extends MnoActivity {
    public List<NamedUrlEntry> items;
    public final Set<NamedUrlEntry> selectedItems = new LinkedHashSet<>();
    public ListView listView;
    public Button validateButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        this.listView = new ListView(this);
        this.validateButton = new Button(this);
        this.validateButton.setText(android.R.string.ok);
        this.validateButton.setOnClickListener(new ValidateClickListener());
        root.addView(this.listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(this.validateButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        updateButton();
        new ObservableDefer<>(new DictionaryListLoader(this)).compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DictionaryAdapterBinder(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }

    /** Reads the dictionaries of the server's list: each has a name and a URL. */
    public List<NamedUrlEntry> parseItems(JsonArray array) throws JSONException {
        List<NamedUrlEntry> entries = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JsonObject object = array.getJsonObject(i);
            entries.add(new NamedUrlEntry(object.getString("name"), object.getString("url"), false));
        }
        return entries;
    }

    public void addSelectedItem(NamedUrlEntry entry) {
        this.selectedItems.add(entry);
    }

    public void removeSelectedItem(NamedUrlEntry entry) {
        this.selectedItems.remove(entry);
    }

    /** The validation button is enabled while dictionaries are selected. */
    public void updateButton() {
        this.validateButton.setEnabled(!this.selectedItems.isEmpty());
    }

    @Override
    public String getScreenName() {
        return "DictionariesManagement";
    }

    public class ValidateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // the selected dictionaries are downloaded and added to the lexicon (DictionaryDownloadTask)
            new DictionaryDownloadTask(application.getLexicon(), selectedItems.size())
                    .startDownload(DictionariesManagementActivity.this, selectedItems);
        }
    }
}

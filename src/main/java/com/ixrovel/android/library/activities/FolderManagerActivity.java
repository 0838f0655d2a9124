/*
 * Lets the user edit the list of root folders stored in app preferences under "rootPaths" as one
 * string joined by "::". On create, the stored paths are loaded into a sorted list shown by
 * PathAdapter; if nothing was ever saved, the detected sd-card roots are loaded instead. Each
 * row's delete button removes its path. New folders are queued through the static
 * addNewPath/pendingPaths, and onResume merges them and then clears the queue; the add menu item
 * opens FolderSelectorActivity. Each add or remove that changes the list writes the whole list
 * back to preferences and refreshes the view. The list object is shared with the adapter, so it
 * must be changed in place.
 */
package com.ixrovel.android.library.activities;

import app.ads.AdHelper;
import app.eula.MathUtils;
import app.explorer.filesystem.SdcardEntry;
import app.metadata.model.FolderMetadata2;
import app.ui.AndroidUtils;
import app.ui.ViewUtils;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.google.android.gms.ads.AdView;
import com.ixrovel.android.explorer.FolderSelectorActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FolderManagerActivity extends MnoActivity {
    /**
     * Paths queued by addNewPath and drained on each onResume; because the field is static, every
     * instance shares it.
     */
    public static List<String> pendingPaths = new ArrayList<>();
    /**
     * Converts between the shown path and its stored form, and is applied on both load and save.
     */
    public static final FolderMetadata2.PathTransform PATH_CODEC = FolderMetadata2.identityCodec;
    /**
     * One listener is shared by every row's delete button; it finds the row's path through the
     * ViewHolder set as the button's tag.
     */
    public DeleteClickListener deleteListener;
    /**
     * This is the same list instance the adapter holds, so changes made here are what the list
     * view shows after notifyDataSetChanged.
     */
    public List<String> paths;
    public PathAdapter adapter;

    public class DeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The tag is rebound on every getView call, so it names the path of the row the view
            // currently shows, even after the view is recycled.
            PathAdapter.ViewHolder holder = (PathAdapter.ViewHolder) view.getTag();
            FolderManagerActivity.this.remove(holder.path);
        }
    }

    public class PathAdapter extends BaseAdapter {
        public List<String> items;
        public LayoutInflater inflater;

        public PathAdapter(List<String> list) {
            this.items = list;
            this.inflater = FolderManagerActivity.this.getLayoutInflater();
        }

        public class ViewHolder {
            public View deleteButton;
            public TextView label;
            public String path;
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
        public long getItemId(int i) {
            // The id is the path's hashCode; paths in the list stay unique because both add
            // methods skip duplicates.
            return (long) this.items.get(i).hashCode();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Views are recycled: only a fresh view is inflated and given a holder and the shared
            // delete listener, while a recycled view reuses the holder stored in its tag.
            if (view == null) {
                view = this.inflater.inflate(R.layout.folder_manager_item, viewGroup, false);
                ViewHolder holder = new ViewHolder();
                holder.label = (TextView) view.findViewById(R.id.text1);
                View deleteView = view.findViewById(R.id.delete);
                holder.deleteButton = deleteView;
                deleteView.setOnClickListener(FolderManagerActivity.this.deleteListener);
                view.setTag(holder);
                holder.deleteButton.setTag(holder);
            }
            ViewHolder tag = (ViewHolder) view.getTag();
            String path = this.items.get(i);
            // Rebinding the path on every call matters because a recycled view may have shown a
            // different row.
            tag.path = path;
            tag.label.setText(path);
            tag.deleteButton.setTag(tag);
            return view;
        }
    }

    public static void addNewPath(String path) {
        pendingPaths.add(path);
    }

    public void refresh() {
        saveRootPaths();
        this.adapter.notifyDataSetChanged();
    }

    public static String[] getRootPaths(MnoActivity mnoActivity) {
        // A null value means nothing was ever saved, whereas an empty string means every folder
        // was removed; the two cases are handled differently.
        String string = mnoActivity.application.getAppPreferences().getString("rootPaths", null);
        int i = 0;
        if (string == null) {
            // With no saved value, the method falls back to the detected sd-card roots.
            List<SdcardEntry> roots = MathUtils.DialogHelper.getSdcards(mnoActivity, false, false);
            String[] result = new String[roots.size()];
            while (i < roots.size()) {
                result[i] = roots.get(i).file.path();
                i++;
            }
            return result;
        }
        // An empty string yields no paths, because "".split("::") would give one empty element;
        // "/a::/b" splits into /a and /b.
        String[] split = string.isEmpty() ? new String[0] : string.split("::");
        while (i < split.length) {
            String decoded = PATH_CODEC.toDisplay(split[i]);
            // Each stored entry is decoded, passed through resolveEmulatedFile and returned as an
            // absolute path.
            split[i] = AndroidUtils.resolveEmulatedFile(new File(decoded)).getAbsolutePath();
            i++;
        }
        return split;
    }

    /**
     * Adds only paths not already present, then sorts and saves once. For example, [/a, /c] plus
     * [/c, /b] becomes [/a, /b, /c] with one write; if nothing new arrives, preferences are left
     * untouched.
     */
    public void add(List<String> list) {
        boolean changed = false;
        for (String path : list) {
            if (!this.paths.contains(path)) {
                this.paths.add(path);
                changed = true;
            }
        }
        if (changed) {
            Collections.sort(this.paths);
            refresh();
        }
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public int getToolbarMenuResId() {
        return R.menu.toolbar_folder_manager_fragment;
    }

    @Override
    public String getScreenName() {
        return "EditRootFolders";
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.btn_add) {
            return false;
        }
        startActivity(new Intent(this, FolderSelectorActivity.class));
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.folder_manager);
        ViewUtils.setGone(findViewById(R.id.sd_card_spinner));
        ListView listView = (ListView) findViewById(R.id.listview);
        MathUtils.DialogHelper.setupListView(this, listView);
        this.deleteListener = new DeleteClickListener();
        this.paths = new ArrayList<>();
        this.adapter = new PathAdapter(this.paths);
        // The list starts empty, so any loaded path counts as a change; the sd-card fallback is
        // therefore saved as the stored value whenever it finds at least one root.
        add(Arrays.asList(getRootPaths(this)));
        listView.setAdapter(this.adapter);
        ((Button) findViewById(R.id.header_title)).setText(R.string.folders_title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        AdHelper.hideAdView((AdView) findViewById(R.id.google_ads), true);
        // Paths queued while another screen was in front are merged here, and clearing afterwards
        // keeps them from being added again on the next resume.
        add(pendingPaths);
        pendingPaths.clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(R.string.search_auto);
        }
    }

    public void remove(String path) {
        // Saves and refreshes even when the path was not in the list.
        this.paths.remove(path);
        refresh();
    }

    public void saveRootPaths() {
        SharedPreferences.Editor edit = this.application.getAppPreferences().edit();
        StringBuilder sb = new StringBuilder();
        // Entries are joined with "::" and no trailing separator, so [/a, /b] is stored as
        // "/a::/b" after toStorage, and an empty list is stored as "", which getRootPaths reads
        // back as no folders.
        sb.append(this.paths.isEmpty() ? "" : PATH_CODEC.toStorage(this.paths.get(0)));
        for (int i = 1; i < this.paths.size(); i++) {
            sb.append("::");
            sb.append(PATH_CODEC.toStorage(this.paths.get(i)));
        }
        edit.putString("rootPaths", sb.toString()).apply();
    }

    /**
     * Single-path form of add, with the same duplicate check, sort and save.
     */
    public void add(String path) {
        if (!this.paths.contains(path)) {
            this.paths.add(path);
            Collections.sort(this.paths);
            refresh();
        }
    }
}

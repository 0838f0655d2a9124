package app.explorer;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.android.explorer.FileExplorerAdapter;

/** Shows the explorer's current folder in a header text, each time the explorer's list changes. */
public class PathHeaderHolder extends RecyclerView.AdapterDataObserver {
    public final FileExplorerAdapter adapter;
    public final TextView textView;

    public PathHeaderHolder(FileExplorerAdapter fileExplorerAdapter, TextView textView) {
        this.adapter = fileExplorerAdapter;
        this.textView = textView;
    }

    public void showPath(String path) {
        this.textView.setText(path);
    }

    @Override
    public void onChanged() {
        showPath(this.adapter.getCurrentRootPath());
    }
}

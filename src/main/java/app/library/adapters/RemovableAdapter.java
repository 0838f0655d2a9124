package app.library.adapters;

import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list adapter whose rows are removed after a delay (swipe to delete with undo): the rows waiting for their
 * removal are kept by position with the task that removes them.
 */
public abstract class RemovableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public final SparseArray<Runnable> pendingRemovals = new SparseArray<>();
}

/*
 * Base adapter for document lists that keeps the full items list and a filteredItems list, which
 * is the one displayed. Count, getItem, indexOfItem and section lookup all read filteredItems, and
 * the reversed flag mirrors positions. filterItems narrows the full list with a Validator, then
 * applyFilter drops entries whose synchro state is not in synchroStates. resetFilter restores the
 * full list before that same synchro pass. loadItems sorts on a background scheduler, repeating
 * until a check passes, and hands the result to a consumer on the main thread.
 */
package app.library.adapters;

import app.cache.document.Document2;
import app.eula.MathUtils;
import app.geometry.SelectionCallbacks;
import app.theme2.Validator;
import library.sort.AbstractComparator;
import app.selection.recycler.multi.AdapterHost;

import android.view.LayoutInflater;
import android.widget.SectionIndexer;

import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.library.model.ViewType;
import com.ixrovel.android.library.ui.adapters.ViewHolder;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDefer;
import io.reactivex.rxjava3.internal.operators.observable.ObservableRepeatUntil;
import io.reactivex.rxjava3.schedulers.Schedulers;

public abstract class LibraryListAdapter<T extends Document2,VH extends ViewHolder> extends BaseItemAdapter<T,VH> implements PositionListener, SectionIndexer {

	public final ItemActionListener<T> actionListener;
	public final SelectionCallbacks selectionHelper;
	public final MnoActivity activity;
	public List<T> filteredItems;
	public Validator<T> filter2;
	public final DocumentOpener<T> documentOpener;
	/**
	 * May be null, depending on the subclass; onPositionChanged checks for that.
	 */
	public final PositionListener positionListener;

	public LayoutInflater inflater;
	public boolean reversed;

	public ViewType viewType;

	public int layoutResId;

	public Set<SynchroState> synchroStates;

	public AbstractComparator<T> comparator;

	public LibraryListAdapter(ItemActionListener<T> actionListener, SelectionCallbacks selectionHelper, final MnoActivity activity,
                              DocumentOpener<T> documentOpener, int layoutResId, List<T> items, AdapterHost adapterHost) {
		super(items, adapterHost);

        this.actionListener = actionListener;
        this.selectionHelper = selectionHelper;
        this.activity = activity;
        this.documentOpener = documentOpener;
        // The abstract factory runs inside the constructor, before the subclass's own field
        // initializers, so an implementation must not depend on them.
        this.positionListener = createPositionListener(documentOpener);
        // Runs before layoutResId and the other fields below are set, and makes filteredItems
        // alias items because it is still null here.
        replaceItems(items);

		this.layoutResId = layoutResId;
		viewType = ViewType.LIST;
		inflater = LayoutInflater.from(activity);
		reversed = false;
		Objects.requireNonNull(BookariApplication.instance);
		// Every synchro state is accepted at first, so applyFilter keeps all items until this set
		// is narrowed.
		synchroStates = EnumSet.allOf(SynchroState.class);
	}

	@Override
	public void onPositionChanged(int firstVisiblePosition) {
		if (positionListener != null) {
			positionListener.onPositionChanged(firstVisiblePosition);
		}
	}

	@Override
	public List<T> getItems() {
		return filteredItems;
	}

	@Override
	public int getItemCount() {
		return filteredItems.size();
	}

	@Override
	public int getItemViewType(int position) {
		return viewType.ordinal();
	}


	public abstract PositionListener createPositionListener(DocumentOpener<T> documentOpener);

	public abstract void setViewType(ViewType type);

	@Override
	public int getPositionForSection(int sectionIndex) {
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Mirrors the position when reversed, e.g. 10 items, position 2 gives index 7, then clamps
		// into 0 to count minus 1.
		int index = (reversed ? getItemCount() - 1 - position : position);
		return MathUtils.clamp(index, 0, getItemCount() - 1);
	}


	/**
	 * Not assigned in this class; getSections returns null until something sets it.
	 */
	public Object[] sections;

	@Override
	public Object[] getSections() {
		return sections;
	}

	/**
	 * Replace the list of items by the given list.
	 * The given list may be null. If it is the case, the item list is set to an empty one.
	 *
	 * @param items
	 *            The items
	 */
	@Override
	public void replaceItems(List<T> items) {
		this.items = items != null ? items : new ArrayList<>();
		// Only the first call aliases filteredItems to items, so later replacements leave the
		// displayed list unchanged until filterItems or resetFilter runs.
		if (filteredItems == null) {
			filteredItems = this.items;
		}
		notifyDataSetChanged();
	}

	public final synchronized void filterItems(final Validator<T> filter, boolean reload) {
		filter2 = filter;
		if (filter != null) {
			List<T> newItemList = new ArrayList<>();
			// Filters the full list, not the current filtered one, so successive filters do not
			// stack.
			for (T item : items) {
				if (filter.isValid(item)) {
					newItemList.add(item);
				}
			}
			this.filteredItems = newItemList;
			applyFilter(reload);
		} else {
			resetFilter(reload);
		}

	}

	public void loadItems(AbstractComparator<T> comp) {
		this.comparator = comp;

		// The countdown starting at 5 and the success flag are shared by the sorter and
		// PendingCheck, which decides when ObservableRepeatUntil stops resubscribing to the
		// deferred sort.
		AtomicInteger countdown = new AtomicInteger(5);
		AtomicBoolean success = new AtomicBoolean(false);
		NoteSorter sorter = new NoteSorter(this, comp, success, countdown);
		Observable source = new ObservableDefer<>(sorter).compose(activity.getScheduler());
		PendingCheck pending = new PendingCheck(countdown, success);
		// The work is subscribed on the io scheduler and delivered on the main thread. Errors go
		// to RxJava's global error handler because no handler of its own is given.
		new ObservableRepeatUntil<>(source, pending).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NotesRefreshConsumer(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
	}

	/**
	 * Keep only the displayed items whose synchro state is accepted.
	 *
	 * @param doNotify
	 *            Whether to notify that the data set changed
	 */
	public final synchronized void applyFilter(boolean doNotify) {

		List<T> tmpItems = new ArrayList<>();
        // Locks the list being read. The field is then replaced by a new list, so a later caller
        // locks a different object.
        synchronized (filteredItems) {
            for (T item: filteredItems) {
                if(synchroStates.contains(item.getSynchroState())) {
                    tmpItems.add(item);
                }
            }
        }

		filteredItems = tmpItems;
		if (doNotify) {
		    notifyDataSetChanged();
		}
	}

	@Override
	public T getItem(int position) {
		// Out-of-range positions return null. When reversed, e.g. with 5 items, display position 0
		// reads index 4.
		if(position >= 0 && position < getItemCount()){
			if(reversed){
				position = getItemCount() - 1 - position;
			}
			return filteredItems.get(position);
		}
		return null;
	}

	@Override
	public int indexOfItem(T annotation) {
		// Lookup uses equals on the filtered list, and the found index is mirrored into display
		// order when reversed.
		int index = filteredItems.indexOf(annotation);
		if(index<0) {
			return -1;
		}
		if(reversed){
			index = getItemCount() - 1 - index;
		}
		return  index;
	}

	/**
	 * Reset the current filtering and launch the filter process
	 *
	 * @param doNotify
	 *            Whether to notify that the data set changed
	 */
	public final synchronized void resetFilter(boolean doNotify) {
		// A copy, so filteredItems never aliases items after a reset, and the synchro pass then
		// rebuilds it from all items.
		filteredItems = new ArrayList<>(items);
		filter2 = null;
		applyFilter(doNotify);
	}

	/**
	 * Supplied by the caller and passed to createPositionListener, so subclasses can open a chosen
	 * document.
	 */
	public interface DocumentOpener<T extends Document2>  {

		void openDocument(T document);

        int getLayoutResId();
    }

}

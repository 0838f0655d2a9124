/*
 * Keeps the book's navigation tables by type and resolves a reading position or page number to the
 * deepest matching entry. At each level it scans the sorted siblings and descends into the
 * children of the last one that is not past the target. Page-to-entry answers go into a
 * synchronized cache, which is filled both by position lookups and by background
 * PageNumberResolver tasks; the pending resolver is guarded by lock. A background task that
 * reposts itself computes page numbers in time slices and resumes from the shared precomputeIndex.
 * Subclasses supply the labels and the ordering of locations.
 */
package com.ixrovel.android.reader.presenters;

import app.page.model.PageModel;
import app.model2.TocEntry;
import app.reader.controller.AbstractBookPresenter;
import app.reader.controller.ReaderComponent;
import app.reader.controller.TocNavigateTask;
import app.reader.controller.TocPanelCloseTask;
import app.reader.open.PrioritizedTask;

import android.util.Log;

import com.hw.cookie.ebookreader.engine.BookReader.NavigationTableType;
import com.ixrovel.android.prefs.ReaderPreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public abstract class TocPresenter<T extends TocEntry> extends ReaderComponent {
  public static interface TocListener {
  }

  public class PageNumberPrecomputeTask implements Runnable {
    /** The presenter whose table of contents this task numbers. */
    public final TocPresenter presenter = TocPresenter.this;

    public long totalElapsed = 0;
    public int itemCount = 0;

    @Override
    public void run() {
      if (!isPrecomputeEnabled()) {
        return;
      }
      long startTime = System.currentTimeMillis();
      boolean computationDone = false;

      while (true) {
        // Each run is a slice of about 100 ms. The totals and counts live on the task instance, so
        // they add up across reposts.
        if (System.currentTimeMillis() >= startTime + 100) {
          totalElapsed += System.currentTimeMillis() - startTime;
          // The average counts only items whose page number was computed here. For example, 3
          // items in 900 ms give an average of 300 ms, which is over 200 with more than 2 items,
          // so precompute quits. Otherwise the task reposts itself only if this slice did some
          // work.
          long averageElapsed = itemCount == 0 ? 0 : totalElapsed / itemCount;
          // Limit precompute time: were we fast enough?
          if (averageElapsed > 200 && (itemCount > 2 || totalElapsed > 2000)) {
            Log.i("TocPresenter", "Quitting toc precompute: average of " + averageElapsed + "ms, " + totalElapsed + "ms for " + itemCount + " items");
          } else if (computationDone) {
            reader.postTask("TocItemPageNumberTask", this);
          }
          break;
        }
        // Reaching the end stops without a repost. Skipped items, whose numbers are hidden by
        // preference or already known, still advance the cursor.
        if (precomputeIndex >= tocItems.size()) {
          break;
        }
        TocEntry item = tocItems.get(precomputeIndex);
        ReaderPreferenceManager manager = reader.preferences;
        if (!ReaderPreferenceManager.BooleanPref.HIDE_TOC_PAGE_NUMBER.getValue(manager.preferences) && !item.hasPageNumber()) {
          item.getPageNumber();
          computationDone = true;
          itemCount++;
        }
        ++precomputeIndex;
      }

      if (computationDone && listener != null) {
        reader.readerHost.post(new TocPanelCloseTask(this));
      }
    }
  }


  /**
   * Resolves the entry for one page, caches it, and posts a TocNavigateTask that carries this
   * resolver and the entry.
   */
  public class PageNumberResolver implements Runnable {
    public final int pageNumber;
    public final TocListener callback;
    public PrioritizedTask cache;

    public PageNumberResolver(int pageNumber, TocListener callback) {
      this.pageNumber = pageNumber;
      this.callback = callback;
    }

    @Override
    public void run() {
      synchronized (lock) {
        // Clears pageTask only if no newer resolver has replaced this one.
        if (pageTask == this) pageTask = null;
      }
      TocEntry item = null;
      if (hasToc()) {
        try {
          // With allowLongRunning set to true, nothing in findItemByPage throws, so the catch only
          // satisfies the checked exception.
          item = findItemByPage(pageNumber, getTocTable(), true);
        } catch (CantComputeTocItemFromAnyThread e) {
          // Leave the item unresolved
        }
      }
      // A null entry is cached too, which records that the page has no match.
      pageNumberCache.put(pageNumber, item);

      reader.readerHost.post(new TocNavigateTask(PageNumberResolver.this, item));
    }
  }

  @SuppressWarnings("serial")
  public static class CantComputeTocItemFromAnyThread extends Exception {

    /**
     * The deepest entry matched before an entry without a page number stopped the search. It is
     * null when the stop happened at the top level.
     */
    public final TocEntry bestFit;

    public CantComputeTocItemFromAnyThread(TocEntry bestFit) {
      this.bestFit = bestFit;
    }

    public TocEntry getBestCurrentFit() {
      return bestFit;
    }
  }

  public interface PageNumberListener {
  }

  public final Object lock = new Object();
  /**
   * The next index into tocItems for the precompute task, kept across its runs.
   */
  public int precomputeIndex;
  public List<TocEntry> tocItems;
  public TocPresenter<T>.PageNumberResolver pageTask;

  public final Map<Integer, TocEntry> pageNumberCache = Collections.synchronizedMap(new HashMap<Integer, TocEntry>());

  /**
   * Lists every entry depth-first, with each parent before its children. A null input gives an
   * empty list.
   */
  public List<TocEntry> flatten(List<TocEntry> items) {
    List<TocEntry> list = new ArrayList<TocEntry>();
    if (items == null) {
      return list;
    }
    for (TocEntry item : items) {
      collectItems(item, list);
    }
    return list;
  }

  public final void collectItems(TocEntry item, List<TocEntry> list) {
    list.add(item);
    for (TocEntry child : item.getChildren()) {
      collectItems(child, list);
    }
  }

  public final Map<NavigationTableType, List<TocEntry>> tocTables = new EnumMap<NavigationTableType, List<TocEntry>>(NavigationTableType.class);

  public Set<NavigationTableType> enabledTables;

  public PageNumberListener listener;

  public TocPresenter(AbstractBookPresenter c) {
    super(c);
  }

  public List<TocEntry> findItems(String location) {
    TocEntry item = findItem(location);
    List<TocEntry> locations = new ArrayList<TocEntry>();
    if (item != null) {
      locations.add(item);
    }
    return locations;
  }

  public List<TocEntry> getTable(NavigationTableType navigationTableType) {
    return tocTables.get(navigationTableType);
  }

  public List<TocEntry> getTocTable() {
    return getTable(NavigationTableType.TOC);
  }

  public TocEntry findItem(String location) {
    if (!hasToc()) {
      return null;
    }

    return findItemIn(location, getTocTable(), 0);
  }

  /**
   * Keeps the last sibling whose location does not compare greater than the target, then searches
   * that sibling's children and returns the deepest match. A timeLimit of 0 means no limit. Once
   * the limit has passed, a level returns null, and the parent level then returns its own item.
   * With compareLocations as defined here, every pair compares equal, so the last sibling is taken
   * at each level.
   */
  public final TocEntry findItemIn(String location, List<TocEntry> items, long timeLimit) {
    TocEntry item = null;
    for (int i = 0; i < items.size(); i++) {
      if (timeLimit != 0 && System.currentTimeMillis() > timeLimit) return null;
      TocEntry current = items.get(i);
      if (compareLocations(current.getLocation(), location) > 0) {
        break;
      }
      item = current;
    }
    if (item == null) {
      return null;
    }
    TocEntry child = findItemIn(location, item.getChildren(), timeLimit);
    return child == null ? item : child;
  }

  /**
   * Does the same walk by page and skips entries that have no location. Without allowLongRunning,
   * reaching an entry whose page number isn't known throws, and each enclosing level rethrows with
   * the deepest entry found so far as the best fit.
   */
  public final TocEntry findItemByPage(int pageNumber, List<TocEntry> items, boolean allowLongRunning) throws CantComputeTocItemFromAnyThread {
    TocEntry found = null;
    for (int i = 0; i < items.size(); i++) {
      TocEntry current = items.get(i);
      if (!allowLongRunning && !current.hasPageNumber()) {
        throw new CantComputeTocItemFromAnyThread(null);
      }
      if (StringUtils.isEmpty(current.getLocation())) {
        continue;
      }
      if (current.compareToPageNumber(pageNumber) > 0) {
        break;
      }

      found = current;
    }

    if (found == null) {
      return null;
    }

    try {
      TocEntry child = findItemByPage(pageNumber, found.getChildren(), allowLongRunning);
      return child != null ? child : found;
    } catch (CantComputeTocItemFromAnyThread e) {
      if (e.getBestCurrentFit() == null) {
        throw new CantComputeTocItemFromAnyThread(found);
      } else {
        throw new CantComputeTocItemFromAnyThread(e.getBestCurrentFit());
      }
    }
  }

  public TocEntry getItemForPosition(PageModel position) {
    if (!hasToc()) {
      return null;
    }

    // The cache is keyed by the page number cast to int, while the lookup itself uses the href.
    Integer key = Integer.valueOf((int) position.pageNumber);
    final long start = System.currentTimeMillis();
    try {
      final TocEntry item = findItemIn(position.href, getTocTable(), 0);

      // Cache the item for this page if not already known
      if (!pageNumberCache.containsKey(key)) {
        // An existing entry is kept, including one that a resolver stored as null.
        pageNumberCache.put(key, item);
      }

      return item;
    } finally {
      System.currentTimeMillis();
    }
  }

  public boolean hasTable(NavigationTableType type) {
    // Each enabled type must have a list in tocTables, or get returns null and isEmpty throws a
    // NullPointerException. A type that is not enabled never reaches the map.
    return enabledTables.contains(type) && !tocTables.get(type).isEmpty();
  }

  public boolean hasToc() {
    return hasTable(NavigationTableType.TOC);
  }

  public int compareLocations(String first, String second) {
    return 0;
  }

  public abstract String getLabel(TocEntry tocEntry);

  public boolean isSupported() {
    return true;
  }

  /** Whether the page numbers of the toc items are computed ahead, in the background. */
  public boolean isPrecomputeEnabled() {
    return true;
  }
}

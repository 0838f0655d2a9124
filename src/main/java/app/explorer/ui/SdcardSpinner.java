/*
 * Fills a spinner with the device's storage volumes, each labelled with its name and its used and
 * total space in gigabytes, and shows the spinner only when there is more than one volume. Picking
 * an item moves the FileExplorerAdapter to that volume's root and clears its selections. The
 * selectionReady flag makes the spinner ignore the first selection callback after the adapter is
 * set. At the end of populate the volume list is passed to the explorer as excludedItems, and a
 * refresh is posted to the activity's UI thread. When the spinner is null, populate returns before
 * doing any of this.
 */
package app.explorer.ui;

import app.eula.MathUtils;
import app.ui.AndroidUtils;
import app.ui.ViewUtils;
import app.explorer.filesystem.SdcardEntry;
import app.explorer.ClearAdapterRunnable;
import app.bookinfos.util.BookInfosUtil;
import util.text.TextUtils2;

import android.content.Context;
import android.os.Build;
import android.os.StatFs;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ixrovel.android.explorer.FileExplorerAdapter;
import com.ixrovel.android.explorer.model.SdcardType;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SdcardSpinner {
    public final Spinner spinner;
    public final Context context;
    public final SelectionListener listener;
    public List<SdcardEntry> entries;
    public final FileExplorerAdapter fileExplorer;
    public boolean selectionReady;

    public SdcardSpinner(Spinner spinner, FileExplorerAdapter fileExplorer) {
        this.spinner = spinner;
        this.fileExplorer = fileExplorer;
        this.listener = new SpinnerSelectionHandler(fileExplorer);
        // Context is null only when there is no spinner, and populate returns early in that case,
        // so it is never used null.
        this.context = spinner != null ? spinner.getContext() : null;
        entries = Collections.emptyList();
    }

    public void populate(boolean displaySdcard, boolean scanSubfolders) {
        if (spinner == null) {
            return;
        }

        entries = MathUtils.DialogHelper.getSdcards(context, displaySdcard, scanSubfolders);
        int size = entries.size();
        // With zero or one volume, no adapter is built. The spinner is hidden, but the entries
        // still reach the explorer below.
        if (size > 1) {
            final String textColor = ViewUtils.resolveAttrString(context, R.attr.text_color);
            final String accentColor = ViewUtils.resolveAttrString(context, R.attr.colorAccent);
            // Reset so that the callback fired by the new adapter's initial selection is swallowed
            // instead of starting navigation.
            selectionReady = false;
            List<SdcardEntry> entries = this.entries;

            List<CharSequence> labels = new ArrayList<>();
            for (SdcardEntry entry : entries) {
                String path = entry.file.path();
                // From KitKat up to but not including Lollipop, a removable entry's path is cut at
                // "/Android/data/". For example, "/storage/ext/Android/data/pkg/files" becomes
                // "/storage/ext". That shorter path is then used by StatFs and by the fallback
                // label.
                if (entry.type == SdcardType.REMOVABLE && AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.KITKAT) && !AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                    int index = path.indexOf("/Android/data/");
                    if (index > -1) {
                        path = path.substring(0, index);
                    }
                }

                StatFs statFs;
                // If StatFs fails, the error is logged and reported, and the volume is labelled
                // with its bare path.
                try {
                    statFs = new StatFs(path);
                } catch (Exception e) {
                    Log.e("SdCardFormatter", "getStatFsFromSdcard, failed: " + e.getMessage(), e);
                    BookInfosUtil.reportError(e);
                    statFs = null;
                }
                if (statFs != null) {
                    // 2^30 bytes, which still fits in an int.
                    int gigaByte = 1024 * 1024 * 1024;

                    long blockSize;
                    long availableBlocks;
                    // The long getters exist only from API 18 (JELLY_BEAN_MR2). Older systems use
                    // the int versions.
                    if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
                        blockSize = statFs.getBlockSizeLong();
                        availableBlocks = statFs.getAvailableBlocksLong();
                    } else {
                        blockSize = statFs.getBlockSize();
                        availableBlocks = statFs.getAvailableBlocks();
                    }
                    // The block product is computed in long and only then divided as a float. For
                    // example, 262144 blocks × 4096 bytes = 1073741824 gives 1.00.
                    float freeMemory = availableBlocks *
                                       blockSize / (float) gigaByte;

                    long totalBlockSize;
                    long totalBlockCount;
                    if (AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
                        totalBlockSize = statFs.getBlockSizeLong();
                        totalBlockCount = statFs.getBlockCountLong();
                    } else {
                        totalBlockSize = statFs.getBlockSize();
                        totalBlockCount = statFs.getBlockCount();
                    }
                    float totalMemory = totalBlockCount *
                                        totalBlockSize / (float) gigaByte;

                    // Used space is total minus free, with two decimals in the default locale. For
                    // example, total 32.00 and free 20.50 give "name - 11.50 <gigaoctet> / 32.00",
                    // with the name in the text colour and the figures in the accent colour.
                    String label = "<small><font color=\"" + textColor + "\">";
                    if (entry.type == SdcardType.REMOVABLE) {
                        label += TextUtils2.formatLabel(context.getString(R.string.removable_sd));
                    } else if (entry.type == SdcardType.DEFAULT) {
                        label += TextUtils2.formatLabel(context.getString(R.string.internal_memory));
                    }else {
                        label += TextUtils2.formatLabel(entry.file.getName());
                    }

                    label += "</font>";
                    label += "<font color=\"" + accentColor + "\"> - " + String.format(Locale.getDefault(), "%.2f", (totalMemory - freeMemory)) + " " +
                             context.getString(R.string.gigaoctet) + " / " + String.format(Locale.getDefault(), "%.2f", totalMemory) +
                             "</font></small>";
                    // The HTML is turned into a styled CharSequence. Labels are added in the same
                    // order as entries, one per entry, so a spinner position is also an index into
                    // entries.
                    labels.add(Html.fromHtml(label));
                } else {
                    labels.add(path);
                }
            }

            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, labels);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // The first call only arms the flag, so navigation happens only for selections
                    // made after the adapter is set.
                    if (listener != null && selectionReady) {
                        SdcardEntry selected = SdcardSpinner.this.entries.get(position);
                        // The cast works because the constructor always sets the listener to a
                        // SpinnerSelectionHandler.
                        FileExplorerAdapter explorer = ((SpinnerSelectionHandler) listener).explorer;
                        explorer.navigateTo(selected.file);
                        explorer.styleProvider.clearSelections();
                    } else {
                        selectionReady = true;
                    }
                }
            });
        }
        ViewUtils.setVisibleOrGone(spinner, entries.size() > 1);

        // MAJ de l'affichage de la liste
        fileExplorer.excludedItems = entries;
        // The explorer gets the full volume list as excludedItems even when the spinner is hidden.
        // The adapter clear is queued on the activity's UI thread rather than run here.
        fileExplorer.activity.runOnUiThread(new ClearAdapterRunnable(fileExplorer));
    }

    /**
     * Declares no methods; the selection code reaches the explorer through the
     * SpinnerSelectionHandler cast instead.
     */
    public interface SelectionListener {
    }
}

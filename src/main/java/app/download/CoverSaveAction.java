/*
 * Handles the answer from a dialog with two yes/no values before an import runs. The first value
 * says whether covers are saved, and the second says whether that choice is kept as a preference.
 */
package app.download;

import app.ui.BooleanPairCallback;
import com.ixrovel.utils.ImportCoverScheduleStrategy;

import java.util.Collection;

public final class CoverSaveAction implements BooleanPairCallback {
  public final ImportController owner;
  public final Collection items;
  public final boolean overwrite;

  public CoverSaveAction(ImportController importController, Collection books, boolean overwrite) {
    this.owner = importController;
    this.items = books;
    this.overwrite = overwrite;
  }

  @Override
  public final void onResult(boolean fst, boolean snd) {
    ImportController importController = owner;
    Collection items = this.items;
    boolean overwrite = this.overwrite;
    // Only when the choice is to be kept, "saveCovers" is stored as the enum name: ALWAYS when
    // covers are wanted, NEVER when not.
    if (snd) {
      ImportCoverScheduleStrategy strategy;
      if (fst) {
        strategy = ImportCoverScheduleStrategy.ALWAYS;
      } else {
        strategy = ImportCoverScheduleStrategy.NEVER;
      }
      importController.activity.getPreferences().edit().putString("saveCovers", strategy.name()).apply();
    }
    // The import starts whether or not the choice was saved, using the cover flag for this run.
    importController.startImport(items, fst, overwrite);
  }
}

package app.explorer.ui;

import com.ixrovel.android.explorer.FileExplorerAdapter;

/**
 * Permet de réagir à la sélection d'un stockage de masse dans la liste fournie par le spinner
 */
public final class SpinnerSelectionHandler implements SdcardSpinner.SelectionListener {
    public final FileExplorerAdapter explorer;
    public SpinnerSelectionHandler(FileExplorerAdapter explorer) {
        this.explorer = explorer;
    }
}

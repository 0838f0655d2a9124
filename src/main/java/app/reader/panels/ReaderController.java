/*
 * Configures an inflated crop panel: the crop view takes the owner as its source and crops only
 * vertically, and cancel and OK clicks go to close and apply listeners that hold this controller.
 */
package app.reader.panels;

import android.view.View;
import android.view.ViewStub;

import app.ui.ViewUtils;
import app.reader.controller.PageTileLoader;
import com.ixrovel.android.reader.views.CropView;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class ReaderController extends CropController {

    public View cancelButton;

    public View okButton;

    public Runnable onDone;

    public ReaderController(final ReaderActivityInterface host, final PageTileLoader loader, final ViewStub viewStub, final Runnable onDone) {
        super(host, loader, viewStub);
        this.onDone = onDone;
    }

    @Override
    public void onInflated(final View view) {
        // The cast assumes the view with this id is a CropView; a view of another type throws
        // ClassCastException here.
        final CropView crop = (CropView) view.findViewById(R.id.cropView);
        cropView = crop;
        crop.cropSource = owner;
        crop.restrictToVerticalCrop();

        cancelButton = view.findViewById(R.id.cancel_btn);
        okButton = view.findViewById(R.id.ok_btn);

        ViewUtils.observeClicks(
                cancelButton,
                new PanelCloseClickListener(this));
        ViewUtils.observeClicks(
                okButton,
                new PanelApplyClickListener(this));
    }

}

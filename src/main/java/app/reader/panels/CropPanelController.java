/*
 * Crop panel with a toolbar. Once the stub is inflated, onInflated sets the owner as the
 * CropView's crop source and inflates the crop menu into the toolbar, which reports selections
 * back here. Apply copies the view's auto-crop flag and its four edge percentages into the owner
 * and applies the crop. Auto turns on auto-crop and presses that button, and default restores the
 * view's default crop.
 */
package app.reader.panels;

import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;

import com.ixrovel.android.library.view.Toolbar;
import com.ixrovel.android.reader.views.CropView;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import app.reader.controller.PageTileLoader;

public class CropPanelController extends CropController implements Toolbar.ToolbarListener {

    public Toolbar toolbar;

    public CropPanelController(ReaderActivityInterface readerActivity, PageTileLoader selectionEditor, ViewStub panel) {
        super(readerActivity, selectionEditor, panel);
    }

    @Override
    public void onInflated(View panel) {
        // Must run before onMenuItemSelected, which uses cropView and toolbar.
        this.cropView = (CropView) panel.findViewById(R.id.cropView);
        this.cropView.cropSource = this.owner;
        this.toolbar = (Toolbar) panel.findViewById(R.id.toolbar);
        MenuInflater inflater = this.host.getMenuInflater();
        inflater.inflate(R.menu.toolbar_crop_menu, this.toolbar);
        this.toolbar.setOnToolbarListener(this);
    }

    @Override
    public boolean onMenuItemSelected(final MenuItem menuItem) {
        final int id = menuItem.getItemId();
        if (id == R.id.apply) {
            // The view's auto-crop flag is stored in the owner's dualPage.
            this.owner.dualPage = this.cropView.autoCrop;
            // Bounds are passed in left, top, right, bottom order, as percentages read from the
            // view.
            this.owner.cropBounds.set(cropView.getLeftPercent(), this.cropView.getTopPercent(),
                    cropView.getRightPercent(), this.cropView.getBottomPercent());
            this.owner.applyCrop();
            hideCropArea();
        } else if (id == R.id.crop_auto) {
            this.cropView.setAutoCrop(true);
            toolbar.getItemView(R.id.crop_auto).setPressed(true);
        } else if (id == R.id.crop_default) {
            this.cropView.restoreDefault();
        }
        // Returns false for every item, whether or not it was handled.
        return false;
    }
}

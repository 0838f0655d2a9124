/*
 * Builds and shows a popup of reader display options: a crop margin slider, crop mode buttons,
 * reflow on and off buttons, and font and orientation buttons. The popup and its views are built
 * on the first showDisplaySettingsPopup call and then reused, and each later call only refreshes
 * the title, pressed states, visibility and tints from the isEpub, isReflow, reflowAvailable and
 * autoCrop fields. Crop changes go to the PageTileLoader taken from the presenter, and reflow
 * changes go to the AbstractBookPresenter. findPopupView and setViewVisible read popup.root, so
 * they need the popup to exist already.
 */
package app.reader.dialogs;

import app.reader.controller.AbstractBookPresenter;
import app.reader.controller.ApplyZoomTask;
import app.reader.controller.EpubExportLauncher;
import app.reader.controller.PageTileLoader;
import app.reader.panels.ReaderActivityInterface;
import app.ui.ViewUtils;
import ui.widget.popup.Popup;
import logging.core.AppLogger;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public class DisplaySettingsPopup {
    public final Context context;
    public final ReaderActivityInterface settings;
    public final AbstractBookPresenter reader;
    /**
     * Taken from reader.pageLayout in the constructor, so the crop bounds, the dualPage flag and
     * the reflow margin tasks all act on the presenter's loader.
     */
    public final PageTileLoader cropSettings;
    public ImageButton autoCropButton;
    /**
     * autoCrop, reflowAvailable and isReflow are only read in this class, so the owner has to
     * assign them before showing the popup for the buttons and panels to match.
     */
    public boolean autoCrop;
    public ImageButton manualCropButton;
    public boolean reflowAvailable;
    public ImageButton reflowButton;
    public ImageButton reflowOffButton;
    /**
     * The default of true is always replaced in the constructor by the inverse of isPdf.
     */
    public boolean isEpub = true;
    public boolean isReflow;
    public View popupView;
    public Popup popup;
    public SeekBar cropSeekBar;

    public DisplaySettingsPopup(Context context, ReaderActivityInterface settings, AbstractBookPresenter reader, boolean isPdf) {
        this.context = context;
        this.settings = settings;
        this.reader = reader;
        this.cropSettings = reader.pageLayout;
        this.isEpub = !isPdf;
    }

    /**
     * Tints the icon and attaches the shared listener from settings, so all font and orientation
     * clicks go through the activity interface.
     */
    public final void setupFontButton(ImageView fontButton, int color) {
        ViewUtils.tintImageView(fontButton, color);
        fontButton.setOnClickListener(settings.getClickListener());
    }

    /**
     * Searches within popup.root, so calling this before the popup is first built throws a
     * NullPointerException.
     */
    public View findPopupView(int i) {
        return popup.root.findViewById(i);
    }

    /**
     * Does nothing when the popup has never been built.
     */
    public void hide() {
        Popup popup2 = popup;
        if (popup2 != null) {
            popup2.hide();
        }
    }

    /**
     * Behaviour depends on mode. In reflow mode with a non-paged layout, percent is scaled to a
     * margin (0.15 gives 15.0) and posted as an ApplyZoomTask only when positive, so 0 posts
     * nothing. For EPUB outside reflow, nothing happens. For PDF outside reflow, the crop bounds
     * are set and reapplied.
     */
    public final void setCropPercent(float percent) {
        Log.i("DisplaySettingsDialog", "setCropPercent: " + percent);
        if (this.isReflow || this.isEpub) {
            boolean z = this.isReflow;
            if (z) {
                PageTileLoader pageLayout = this.cropSettings;
                if (!pageLayout.reader.isPagedLayout()) {
                    float cssMargin = 100.0f * percent;
                    String message = "//////////////setCSSMargin   " + cssMargin;
                    Object[] objArr = new Object[0];
                    AppLogger.Logger2 logger2 = AppLogger.log;
                    logger2.log(message, objArr);
                    logger2.log("//////////////globalMargin   " + percent);
                    if (cssMargin > 0.0f) {
                        pageLayout.reader.postTask("ReflowPdfMarginsTask", new ApplyZoomTask(pageLayout, cssMargin));
                    }
                }
            }
        } else {
            PageTileLoader pageLayout2 = this.cropSettings;
            // The same value goes to all four sides, so the crop is uniform.
            pageLayout2.cropBounds.set(percent, percent, percent, percent);
            pageLayout2.applyCrop();
        }
    }

    public final void setViewVisible(int i, boolean z) {
        ViewUtils.setVisibleOrGone(popup.root.findViewById(i), z);
    }

    /**
     * The auto button is built with true and the manual button with false, and each hides the
     * popup, writes that value to pageLayout.dualPage and reapplies the crop.
     */
    public class AutoCropClickListener implements View.OnClickListener {
        public final boolean enabled;

        private AutoCropClickListener(boolean enabled2) {
            this.enabled = enabled2;
        }

        @Override
        public void onClick(View v) {
            Log.i("DisplaySettingsDialog", "setAutoCrop: " + this.enabled);
            DisplaySettingsPopup.this.popup.hide();
            PageTileLoader pageLayout = DisplaySettingsPopup.this.cropSettings;
            pageLayout.dualPage = this.enabled;
            pageLayout.applyCrop();
        }
    }

    /**
     * The popup is hidden first. A change is made only when the requested state differs from
     * presenter.reflowEnabled; an unchanged state is just logged. Turning reflow on when
     * isPdfiumBook() is true posts an EpubExportLauncher on readerHost. Every other change calls
     * setReflow directly.
     */
    public class ReflowClickListener implements View.OnClickListener {
        public final boolean reflow;

        private ReflowClickListener(boolean reflow2) {
            this.reflow = reflow2;
        }

        @Override
        public void onClick(View view) {
            DisplaySettingsPopup.this.popup.hide();
            AbstractBookPresenter presenter = DisplaySettingsPopup.this.reader;
            boolean newIsReflow = this.reflow;
            if (newIsReflow != presenter.reflowEnabled) {
                if (presenter.isPdfiumBook() && newIsReflow) {
                    presenter.readerHost.post(new EpubExportLauncher(presenter, newIsReflow));
                } else {
                    presenter.setReflow(newIsReflow);
                }
            } else {
                Object[] os = new Object[0];
                AppLogger.log.log("newIsReflow == isReflow", os);
            }
        }
    }

    /**
     * Only the first call creates the popup anchored to button, and later calls keep that first
     * anchor.
     */
    public void showDisplaySettingsPopup(View button) {
        if (this.popup == null) {
            this.popup = new Popup(button);
            this.popup.position = 3;
            this.popupView = LayoutInflater.from(this.context).inflate(R.layout.bookreader_display_settings, null);
            ((ViewGroup) findPopupView(R.id.content_panel)).addView(this.popupView, 0);
            this.cropSeekBar = (SeekBar) findPopupView(R.id.seekbar_crop);
            // The slider's visibility is set only here, at build time, so a later change to
            // isReflow does not show or hide it.
            setViewVisible(R.id.seekbar_crop, this.isReflow);
            this.cropSeekBar.setThumbOffset(-2);
            // The 0 to 100 range is the range for the value from getCropPercent.
            this.cropSeekBar.setMax(100);
            AbstractBookPresenter abstractBookPresenter = this.reader;
            // When the reader or its page settings are null, the slider keeps its default
            // progress.
            if (!(abstractBookPresenter == null || abstractBookPresenter.getPageSettings() == null)) {
                this.cropSeekBar.setProgress(this.reader.getPageSettings().getCropPercent());
            }
            this.cropSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
            this.autoCropButton = (ImageButton) findPopupView(R.id.crop_auto_btn);
            this.manualCropButton = (ImageButton) findPopupView(R.id.crop_manual_btn);
            // These pressed states are set once, and both crop buttons are hidden further down on
            // every show.
            this.autoCropButton.setPressed(this.autoCrop);
            this.manualCropButton.setPressed(!this.autoCrop);
            this.autoCropButton.setOnClickListener(new AutoCropClickListener(true));
            this.manualCropButton.setOnClickListener(new AutoCropClickListener(false));
            this.reflowButton = (ImageButton) findPopupView(R.id.reflow_btn);
            this.reflowOffButton = (ImageButton) findPopupView(R.id.reflow_off_btn);
            this.reflowButton.setOnClickListener(new ReflowClickListener(true));
            this.reflowOffButton.setOnClickListener(new ReflowClickListener(false));
        }
        Popup popup2 = this.popup;
        String title = this.context.getString(R.string.popup_display_title);
        TextView titleView = (TextView) popup2.root.findViewById(R.id.popup_title);
        titleView.setText(title);
        titleView.setTextColor(popup2.getThemeColor());
        // Refreshed on every show so the reflow buttons match the current fields. Reflow on can be
        // disabled, but reflow off always stays enabled.
        this.reflowButton.setPressed(this.isReflow);
        this.reflowButton.setEnabled(this.reflowAvailable);
        this.reflowOffButton.setPressed(!this.isReflow);
        this.reflowOffButton.setEnabled(true);
        // Combined with aePdfFile, this shows the font panel only for a PDF in reflow mode; for
        // example, a PDF outside reflow gives false.
        boolean reflowSupported = this.isEpub || this.isReflow;
        boolean aePdfFile = !this.isEpub;
        setViewVisible(R.id.epub_settings_line, this.isEpub);
        setViewVisible(R.id.pdf_settings_line, aePdfFile);
        setViewVisible(R.id.bottom_pdf_settings, aePdfFile && this.isReflow);
        // The crop mode buttons are always hidden, whatever autoCrop holds.
        setViewVisible(R.id.crop_manual_btn, false);
        setViewVisible(R.id.crop_auto_btn, false);
        setViewVisible(R.id.bottom_pdf_settings_separator, aePdfFile && this.isReflow);
        setViewVisible(R.id.reflow_panel, aePdfFile && this.reflowAvailable);
        boolean all = aePdfFile && reflowSupported;
        ViewUtils.setVisibleOrInvisible(this.popup.root.findViewById(R.id.font_panel), all);
        int themeColor = ViewUtils.resolveColor(this.context, R.attr.balloonPopupColor);
        ViewUtils.tintImageView(this.autoCropButton, themeColor);
        ViewUtils.tintImageView(this.manualCropButton, themeColor);
        ViewUtils.tintImageView(this.reflowOffButton, themeColor);
        ViewUtils.tintImageView(this.reflowButton, themeColor);
        // All six buttons get the same tint and the same settings listener again on each show.
        setupFontButton((ImageView) findPopupView(R.id.bookreader_smaller_font_btn_epub), themeColor);
        setupFontButton((ImageView) findPopupView(R.id.bookreader_larger_font_btn_epub), themeColor);
        setupFontButton((ImageView) findPopupView(R.id.bookreader_smaller_font_btn), themeColor);
        setupFontButton((ImageView) findPopupView(R.id.bookreader_larger_font_btn), themeColor);
        setupFontButton((ImageView) findPopupView(R.id.screen_orientation_epub), themeColor);
        setupFontButton((ImageView) findPopupView(R.id.screen_orientation_pdf), themeColor);
        this.popup.show();
    }
}

/*
 * Drives a popup for a text highlight or selection where the user picks a style, picks a color
 * from a palette for that style, or uses the note, delete, TTS, copy, dictionary and share
 * buttons. The constructor inflates and tints the layout once. bind must be called with a
 * Highlight before any update method, because they all read the highlight field. Style and color
 * changes modify the Highlight in place, update the presenter's defaults and post a redraw task on
 * the reader. On dismiss, a pending highlight that nobody handled is either dropped from its pages
 * or saved.
 */
package app.reader.dialogs;

import app.reader.controller.AbstractAnnotationController;
import app.reader.controller.AbstractBookPresenter;
import app.reader.controller.BaseHighlightController;
import app.reader.controller.HighlightRedrawTask;
import app.reader.controller.SaveHighlightTask;
import app.ui.ViewUtils;
import ui.widget.popup.Popup;

import com.hw.cookie.ebookreader.model.Highlight;
import com.hw.cookie.ebookreader.model.HighlightStyle;
import com.hw.cookie.notebook.model.ContentType;
import com.ixrovel.android.reader.presenters.HighlightPresenter;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

public class HighlightPopup extends Popup {
    /**
     * Maps a style id to color resource ids. Strikethrough, underline and side mark share one
     * four-color array, highlight has five colors, and selection style has no entry, so
     * updateColors hides the color row for it.
     */
    public static final SparseArray<int[]> HIGHLIGHT_COLORS;

    static {
        int[] underlineColors = {R.color.lineColorBlack, R.color.lineColorBlue, R.color.lineColorRed, R.color.lineColorGreen};
        HIGHLIGHT_COLORS = new SparseArray<>();
        HIGHLIGHT_COLORS.put(HighlightStyle.STYLE_HIGHLIGHT.id, new int[]{R.color.defaultHighlightColor, R.color.highlightColorGreen, R.color.highlightColorBlue, R.color.highlightColorPink, R.color.highlightColorOrange});
        HIGHLIGHT_COLORS.put(HighlightStyle.STYLE_STRIKETHROUGH.id, underlineColors);
        HIGHLIGHT_COLORS.put(HighlightStyle.STYLE_UNDERLINE.id, underlineColors);
        HIGHLIGHT_COLORS.put(HighlightStyle.STYLE_SIDE_MARK.id, underlineColors);
    }

    public final AbstractAnnotationController annotationController;
    public final Context context;
    public final boolean colorsEnabled;
    public final boolean showStyleButtons;
    public final ViewGroup colorsLine;
    public final ViewGroup bottomLine;
    public final ImageButton textNoteButton;
    public final ImageButton graphNoteButton;
    public final ImageButton deleteButton;
    public final ViewGroup topLine;
    public ImageButton underlineButton;
    public ImageButton strikethroughButton;
    public ImageButton highlightButton;
    public ImageButton sideMarkButton;
    public ImageButton selectionButton;
    public Highlight highlight;
    public final HighlightPresenter presenter;

    public HighlightPopup(View anchorView, AbstractAnnotationController annotationController, HighlightPresenter presenter) {
        super(anchorView);
        this.annotationController = annotationController;
        this.presenter = presenter;
        this.context = anchorView.getContext();
        init();
        // Both flags are fixed at true, so the code they guard in updateColors and
        // updateStyleButtons always runs.
        this.showStyleButtons = true;
        this.colorsEnabled = this.showStyleButtons;
        // With attachToRoot true, the layout is added to content_panel and the returned view is
        // content_panel itself, so the lookups below search inside it.
        View view = LayoutInflater.from(anchorContext).inflate(R.layout.selection_popup_options, (ViewGroup) root.findViewById(R.id.content_panel), true);
        topLine = (ViewGroup) view.findViewById(R.id.top_line);
        colorsLine = (ViewGroup) view.findViewById(R.id.colors);
        bottomLine = (ViewGroup) view.findViewById(R.id.bottom_line);
        underlineButton = (ImageButton) topLine.findViewById(R.id.highlight_style_underline);
        strikethroughButton = (ImageButton) topLine.findViewById(R.id.highlight_style_strikethrough);
        highlightButton = (ImageButton) topLine.findViewById(R.id.highlight_style_highlight);
        sideMarkButton = (ImageButton) topLine.findViewById(R.id.highlight_style_side_mark);
        selectionButton = (ImageButton) topLine.findViewById(R.id.highlight_style_selection);
        textNoteButton = (ImageButton) bottomLine.findViewById(R.id.text_note);
        graphNoteButton = (ImageButton) bottomLine.findViewById(R.id.graph_note);
        deleteButton = (ImageButton) bottomLine.findViewById(R.id.delete);
        // The TTS button is always shown, and copy only when presenter.copyEnabled is true.
        // Dictionary and share visibility is not changed here.
        ViewUtils.setVisibleOrGone(bottomLine.findViewById(R.id.tts), true);
        ViewUtils.setVisibleOrGone(bottomLine.findViewById(R.id.copy), presenter.copyEnabled);
        int themeColor = getThemeColor();
        ViewUtils.tintImageView(textNoteButton, themeColor);
        ViewUtils.tintImageView(graphNoteButton, themeColor);
        ViewUtils.tintImageView(deleteButton, themeColor);
        ViewUtils.tintImageView(underlineButton, themeColor);
        ViewUtils.tintImageView(strikethroughButton, themeColor);
        ViewUtils.tintImageView(sideMarkButton, themeColor);
        ViewUtils.tintImageView(selectionButton, themeColor);
        ViewUtils.tintImageView((ImageView) bottomLine.findViewById(R.id.tts), themeColor);
        ViewUtils.tintImageView((ImageView) bottomLine.findViewById(R.id.copy), themeColor);
        ViewUtils.tintImageView((ImageView) bottomLine.findViewById(R.id.dictionary), themeColor);
        ViewUtils.tintImageView((ImageView) bottomLine.findViewById(R.id.share), themeColor);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        HighlightPresenter presenter = this.presenter;
        Highlight highlight = this.highlight;
        BaseHighlightController controller = presenter.popupState;
        boolean pending;
        if (!controller.selectionHandled && highlight != null && controller.pendingHighlight != null && highlight == controller.pendingHighlight) {
            pending = true;
        } else {
            pending = false;
            controller.selectionHandled = false;
        }
        if (pending) {
            // The pending reference is cleared before the highlight is dropped or saved.
            controller.pendingHighlight = null;
            // A selection-style highlight is removed from every page that shows it and is not
            // saved. Other styles are saved in a background task and their pages are refreshed.
            if (highlight.getHighlightStyle() == HighlightStyle.STYLE_SELECTION) {
                for (app.page.model.PageModel page : presenter.reader.getPagesFor(highlight)) {
                    page.removeHighlight(highlight);
                }
            } else {
                presenter.reader.postTask("SaveHighlightTask", new SaveHighlightTask(presenter, highlight));
                AbstractBookPresenter reader = presenter.reader;
                reader.refreshPages(reader.getPagesFor(highlight));
            }
            // In both cases, a handled pending highlight ends with the selection editor being told
            // the selection was cancelled.
            presenter.selectionEditor.onSelectionCancelled();
        }
    }

    /**
     * When color already equals resolveColor(), no task is posted, but the palette is still
     * refreshed. Otherwise the presenter records the color for this style, the highlight is
     * changed and a redraw is posted.
     */
    public final void setHighlightColor(int color) {
        HighlightPresenter presenter = this.presenter;
        Highlight highlight = this.highlight;
        if (highlight.resolveColor() != color) {
            presenter.setStyleColor(color, highlight.getHighlightStyle());
            highlight.color = color;
            presenter.reader.postTask("RefreshHighlightViewForTask", new HighlightRedrawTask(presenter, highlight));
        }
        updateColors();
    }

    /**
     * presenter.currentStyle is assigned before getCurrentColor() is read, and the highlight takes
     * that color along with the new style.
     */
    public final void setHighlightStyle(HighlightStyle style) {
        HighlightPresenter presenter = this.presenter;
        Highlight highlight = this.highlight;
        if (highlight.getHighlightStyle() != style) {
            presenter.currentStyle = style;
            highlight.color = presenter.getCurrentColor();
            highlight.style = style;
            presenter.reader.postTask("RefreshHighlightViewForTask", new HighlightRedrawTask(presenter, highlight));
        }
        updateColors();
        updateStyleButtons();
    }

    /**
     * Must run before the popup is used. For WORD content, the style row and color row are hidden.
     * One listener instance serves the buttons of all three rows.
     */
    public void bind(final Highlight highlight) {
        this.highlight = highlight;
        updateColors();
        updateStyleButtons();
        if (highlight.getContentType() == ContentType.WORD) {
            ViewUtils.setGone(this.topLine);
            ViewUtils.setGone(this.colorsLine);
        }
        HighlightToolbarListener clickListener = new HighlightToolbarListener(HighlightPopup.this, highlight);
        ViewUtils.setClickListenerOnButtons(this.topLine, clickListener);
        ViewUtils.setClickListenerOnButtons(this.colorsLine, clickListener);
        ViewUtils.setClickListenerOnButtons(this.bottomLine, clickListener);
    }


    /**
     * Exits early when colors are disabled, and hides the row when the style has no palette entry.
     * Only the RGB bits are compared: both sides are masked with 0xFFFFFF, so 0x80123456 and
     * 0xFF123456 both become 0x123456 and match.
     */
    public final void updateColors() {
        if (!this.colorsEnabled) {
            return;
        }
        int[] colors = HIGHLIGHT_COLORS.get(highlight.getHighlightStyle().id);
        if (colors == null) {
            this.colorsLine.setVisibility(View.INVISIBLE);
            return;
        }
        this.colorsLine.setVisibility(View.VISIBLE);
        int currentColor = highlight.resolveColor() & 0xFFFFFF;
        // The loop stops before the last child, which this method leaves untouched. With 6
        // children and a palette of 4, indices 0 to 3 are shown, index 4 is made invisible and
        // index 5 is skipped.
        for (int i = 0; i < this.colorsLine.getChildCount() - 1; i++) {
            ImageButton child = (ImageButton) this.colorsLine.getChildAt(i);
            if (i >= colors.length) {
                child.setVisibility(View.INVISIBLE);
            } else {
                child.setVisibility(View.VISIBLE);
                int color = ContextCompat.getColor(this.context, colors[i]) & 0xFFFFFF;
                // The tag holds the 24-bit RGB value without alpha.
                child.setTag(color);
                boolean isSelected = color == currentColor;
                child.setSelected(isSelected);
                // OR-ing in 0xFF000000 makes the tint fully opaque again.
                ViewUtils.tintImageView(child, 0xFF000000 | color);
            }
        }
    }

    public final void updateStyleButtons() {
        if (this.showStyleButtons) {
            updateStyleButton(underlineButton, HighlightStyle.STYLE_UNDERLINE);
            updateStyleButton(strikethroughButton, HighlightStyle.STYLE_STRIKETHROUGH);
            updateStyleButton(highlightButton, HighlightStyle.STYLE_HIGHLIGHT);
            updateStyleButton(sideMarkButton, HighlightStyle.STYLE_SIDE_MARK);
            updateStyleButton(selectionButton, HighlightStyle.STYLE_SELECTION);
        }
        // The note buttons appear only for non-selection styles whose content type isEmpty(). The
        // graph note also needs presenter.isEditable(), and delete is hidden only for the
        // selection style.
        boolean addNote = highlight.getHighlightStyle() != HighlightStyle.STYLE_SELECTION && highlight.getContentType().isEmpty();
        ViewUtils.setVisibleOrGone(this.textNoteButton, addNote);
        ViewUtils.setVisibleOrGone(this.graphNoteButton, addNote && this.presenter.isEditable());
        ViewUtils.setVisibleOrGone(this.deleteButton, highlight.getHighlightStyle() != HighlightStyle.STYLE_SELECTION);
    }

    /**
     * A null button is skipped. Otherwise the button is marked selected only when its style
     * matches the highlight's.
     */
    public final void updateStyleButton(View button, HighlightStyle style) {
        if (button != null) {
            button.setSelected(highlight.getHighlightStyle() == style);
        }
    }
}

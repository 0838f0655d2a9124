/*
 * Single click handler for every button of the highlight popup. A view carrying a tag is treated
 * as a colour swatch, and its tag becomes the highlight colour. Otherwise the view id picks the
 * action: colour picker, text or sketch note, share, dictionary lookup, the tts task, copy, one of
 * five styles, delete, or an overflow menu. Most actions use the highlight passed in, while the
 * colour picker and the overflow menu read the popup's own highlight field.
 */
package app.reader.dialogs;

import app.library.adapters.MenuEntry;
import app.collections.ui.ColorPickerDialog;
import app.reader.chrome.ReaderChromeBase;
import app.reader.controller.AnnotationSearchTask;
import app.util.StringBuilders;

import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.IconizedMenu;
import androidx.appcompat.widget.IconizedMenuHelper;

import com.hw.cookie.ebookreader.model.Highlight;
import com.hw.cookie.ebookreader.model.HighlightStyle;
import com.hw.cookie.notebook.model.ContentType;
import com.ixrovel.android.reader.presenters.HighlightPresenter;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.widgets.MnoFrameLayout;

import java.security.InvalidParameterException;
import java.util.ArrayList;

public final class HighlightToolbarListener implements View.OnClickListener {
    private final HighlightPopup toolbar;
    private final Highlight highlight;

    public HighlightToolbarListener(HighlightPopup toolbar, Highlight highlight) {
        this.toolbar = toolbar;
        this.highlight = highlight;
    }

    @Override
    public void onClick(View v) {
        HighlightPopup toolbar = this.toolbar;
        Highlight highlight = this.highlight;

        Object tag = v.getTag();
        // Tagged views take priority over every id check below, and the handler returns once the
        // colour is set.
        if (tag != null) {
            String str;
            int color;
            final Object object = v.getTag();
            if (object instanceof String) {
                str = "Get color from " + object;
                // A String tag is read as hex, so "ff8800" parses to 0xFF8800; a non-hex string
                // throws NumberFormatException, which is not caught here.
                color = Integer.parseInt(object.toString(), 16);
                Integer.toHexString(color);
            } else if (object instanceof Integer) {
                color = (Integer) object;
            } else {
                str = StringBuilders.builder("Unhandled object class ").append(object.getClass()).append(": only String and Integer are supported").toString();
                InvalidParameterException invalidParameterException = new InvalidParameterException(str);
                Log.w("SelectionPopup", str, invalidParameterException);
                color = 0;
            }
            // OR-ing with -16777216 (0xFF000000) sets the top byte to all ones, so 0xFF8800
            // becomes 0xFFFF8800 and the fallback 0 becomes 0xFF000000.
            toolbar.setHighlightColor(color | -16777216);
            return;
        }
        int id = v.getId();
        if (id == R.id.color_picker) {
            // The chrome is cast to ReaderChromeBase to reach its content frame; the picker also
            // gets the highlight's resolved colour and a ColorChoiceListener for the result.
            MnoFrameLayout contentFrame = ((ReaderChromeBase) toolbar.presenter.reader.getReaderUi().getChrome()).contentFrame;
            new ColorPickerDialog(toolbar.presenter.reader.getActivity(), toolbar.highlight.resolveColor(), contentFrame, new ColorChoiceListener(toolbar)).loadCustomColors();
        } else if (id == R.id.text_note) {
            toolbar.presenter.saveHighlight(highlight, ContentType.TEXT);
        } else if (id == R.id.graph_note) {
            toolbar.presenter.saveHighlight(highlight, ContentType.SKETCH);
        } else if (id == R.id.share) {
            HighlightPresenter highlightPresenter = toolbar.presenter;
            highlightPresenter.clearSelection();
            highlightPresenter.getReaderController().shareAnnotation(highlight);
        } else if (id == R.id.dictionary) {
            HighlightPresenter highlightPresenter2 = toolbar.presenter;
            highlightPresenter2.clearSelection();
            highlightPresenter2.getReaderController().lookUp(highlight);
        } else if (id == R.id.tts) {
            HighlightPresenter highlightPresenter3 = toolbar.presenter;
            // The tts button queues an AnnotationSearchTask on the reader controller instead of
            // acting here.
            highlightPresenter3.getReaderController().enqueue(new AnnotationSearchTask(highlightPresenter3, highlight));
        } else if (id == R.id.copy) {
            toolbar.presenter.copyText(highlight);
        } else if (id == R.id.highlight_style_underline) {
            toolbar.setHighlightStyle(HighlightStyle.STYLE_UNDERLINE);
        } else if (id == R.id.highlight_style_strikethrough) {
            toolbar.setHighlightStyle(HighlightStyle.STYLE_STRIKETHROUGH);
        } else if (id == R.id.highlight_style_highlight) {
            toolbar.setHighlightStyle(HighlightStyle.STYLE_HIGHLIGHT);
        } else if (id == R.id.highlight_style_side_mark) {
            toolbar.setHighlightStyle(HighlightStyle.STYLE_SIDE_MARK);
        } else if (id == R.id.highlight_style_selection) {
            toolbar.setHighlightStyle(HighlightStyle.STYLE_SELECTION);
        } else if (id == R.id.delete) {
            toolbar.annotationController.deleteAnnotation(highlight);
        } else if (id == R.id.more_btn) {
            // The overflow menu always offers share and copy; delete is added only when the
            // highlight's style is not STYLE_SELECTION.
            IconizedMenu iconizedMenu = new IconizedMenu(v.getContext(), v);
            ArrayList<MenuEntry> menuEntries = new ArrayList<>();
            menuEntries.add(new MenuEntry(toolbar.context, R.string.share_label, R.drawable.toolbar_share, new ShareHighlightListener(toolbar)));
            menuEntries.add(new MenuEntry(toolbar.context, R.string.copy_label, R.drawable.toolbar_copy, new CopyHighlightListener(toolbar)));
            if (toolbar.highlight.getHighlightStyle() != HighlightStyle.STYLE_SELECTION) {
                menuEntries.add(new MenuEntry(toolbar.context, R.string.delete_label, R.drawable.toolbar_delete, new DeleteHighlightListener(toolbar)));
            }
            IconizedMenuHelper.populateMenu(iconizedMenu, menuEntries);
            iconizedMenu.show();
        } else {
            // Reached by an untagged view whose id matches no button; the click is only logged.
            Log.w("SelectionPopup", "Unhandled button !");
        }
    }
}

/*
 * Opens a narrow dropdown, anchored to the tapped view, that offers three fixed highlight colors
 * and a color picker entry. The button list is rebuilt on every click and stored on the panel.
 * Each entry carries the popup window so that it can close it, and the adapter renders the rows
 * from the panel's list.
 */
package app.reader.panels;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;

public final class HighlightColorPickerClick implements View.OnClickListener {
    public final HighlightPanel panel;

    public HighlightColorPickerClick(HighlightPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        ListPopupWindow window = new ListPopupWindow(view.getContext());
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        ArrayList<HighlightPanel.ButtonSpec> items = new ArrayList<>();
        // The panel's field is replaced before any items are added, so the adapter and later
        // readers of panel.buttons see this new list.
        panel.buttons = items;
        items.add(new HighlightPanel.ButtonSpec(R.layout.bookreader_highlight_button_green, R.color.highlightColorGreen, panel.colorClickListener, window));
        panel.buttons.add(new HighlightPanel.ButtonSpec(R.layout.bookreader_highlight_button_blue, R.color.highlightColorBlue, panel.colorClickListener, window));
        panel.buttons.add(new HighlightPanel.ButtonSpec(R.layout.bookreader_highlight_button_pink, R.color.highlightColorPink, panel.colorClickListener, window));
        // the picker entry has no fixed color
        panel.buttons.add(new HighlightPanel.ButtonSpec(R.layout.bookreader_highlight_button_picker, -1, panel.controller.getClickListener(), window));
        // The adapter gets the panel's list itself, not a copy, so it shows all four entries.
        window.setAdapter(new ToolbarButtonAdapter(panel, view.getContext(), R.layout.bookreader_highlight_button_green, panel.buttons, inflater));
        // ListPopupWindow.setWidth takes pixels, so the dropdown is 100 pixels wide whatever the
        // screen density.
        window.setWidth(100);
        window.setAnchorView(view);
        window.show();
    }
}

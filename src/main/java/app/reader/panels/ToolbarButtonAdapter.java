/*
 * Adapter that turns each HighlightPanel.ButtonSpec into an image button. The layout comes from
 * the spec, an optional tint comes from its color resource, and the click handler comes from its
 * listener.
 */
package app.reader.panels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import java.util.List;

public class ToolbarButtonAdapter extends ArrayAdapter<HighlightPanel.ButtonSpec> {

  public final HighlightPanel panel;
  public final LayoutInflater inflater;

  public ToolbarButtonAdapter(HighlightPanel panel, Context context, int resource, List<HighlightPanel.ButtonSpec> buttons,
                          LayoutInflater layoutInflater) {
    super(context, resource, buttons);
    this.panel = panel;
    inflater = layoutInflater;
  }

  @Override
  @NonNull
  public View getView(int position, View view, ViewGroup parent) {
    HighlightPanel.ButtonSpec buttonSpec = getItem(position);
    // Only a null view inflates the spec's layout; a recycled view is reused as it is. Each layout
    // must therefore produce an AppCompatImageButton, or the cast below throws.
    if (view == null) {
      view = inflater.inflate(buttonSpec.layoutRes, parent, false);
    }
    AppCompatImageButton appCompatImageButton = (AppCompatImageButton) view;
    // A colorRes of -1 means no tint. The color is resolved through the context of the panel's
    // highlightColorSelected view. With -1, a reused button keeps whatever filter it already had.
    if (!(buttonSpec.colorRes == -1 || appCompatImageButton == null)) {
      appCompatImageButton.setColorFilter(
          ContextCompat.getColor(panel.highlightColorSelected.getContext(), buttonSpec.colorRes));
    }
    // Set on every bind, so a recycled button always takes the listener of its current position.
    appCompatImageButton.setOnClickListener(buttonSpec.clickListener);
    return view;
  }
}

/*
 * Builds the reader's highlight panel: it wires page, color and "more" buttons, and keeps a swatch
 * showing the current highlight color. The constructor registers the panel in the presenter's
 * highlights list, so the presenter can push color changes back through onPositionChanged.
 * notifyListener runs on panel state changes and copies the panel's active flag into the
 * presenter's popup state. While active it forces the highlight style, and while Enabled it
 * repaints the swatch from the presenter's current color.
 */
package app.reader.panels;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;

import app.collections.ui.ColorPickerDialog;
import app.ui.ViewUtils;
import com.hw.cookie.ebookreader.model.HighlightStyle;
import com.ixrovel.android.library.view.reader.Panel;
import com.ixrovel.android.reader.presenters.HighlightPresenter;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.List;

public class HighlightPanel extends Panel implements HighlightPresenter.PositionListener {

  public final HighlightPresenter presenter;

  public final View highlightColorSelected;
  public ReaderActivityInterface controller;
  public List<ButtonSpec> buttons;
  public View moreButton;
  public View colorPicker;
  public View.OnClickListener colorClickListener;

  public HighlightPanel(ReaderActivityInterface controller, View view, HighlightPresenter presenter) {
    super(view);
    this.presenter = presenter;
    this.controller = controller;
    presenter.highlights.add(this);
    highlightColorSelected = findView(R.id.highlight_color_selected);
    // Page and color-picker clicks go to the controller's shared click listener, so the controller
    // passed in must also be a BaseReaderView or these casts throw ClassCastException.
    findView(R.id.previous_page).setOnClickListener(((BaseReaderView) controller).clickListener);
    findView(R.id.next_page).setOnClickListener(((BaseReaderView) controller).clickListener);
    findView(R.id.previous_page_bis).setOnClickListener(((BaseReaderView) controller).clickListener);
    findView(R.id.next_page_bis).setOnClickListener(((BaseReaderView) controller).clickListener);
    ViewGroup buttonGroup = (ViewGroup) panelView.findViewById(R.id.buttons_panel);
    moreButton = panelView.findViewById(R.id.more_btn);
    colorPicker = panelView.findViewById(R.id.highlight_color_picker);
    colorPicker.setOnClickListener(((BaseReaderView) controller).clickListener);
    colorClickListener = new HighlightColorClick(presenter);
    panelView.addOnLayoutChangeListener(new HighlightLayoutListener(this, buttonGroup));

    // Setup onclick listeners for color buttons
    for (int i = 0; i < buttonGroup.getChildCount(); i++) {
      View child = buttonGroup.getChildAt(i);
      if (child instanceof ImageButton) {
        // Only tagged ImageButtons count as color buttons; untagged ones in the same group keep
        // whatever listener they had.
        if (child.getTag() == null) continue;
        child.setOnClickListener(colorClickListener);
      }
    }
    moreButton.setOnClickListener(new HighlightColorPickerClick(this));
  }

  @Override
  public void onPositionChanged(int color) {
    setSelectedColor(color);
  }

  @Override
  public void notifyListener() {
    HighlightPresenter highlightPresenter = presenter;
    if (highlightPresenter != null) {
      // The active flag is read once and written to the popup state on every notification, so the
      // popup state follows the panel both on and off.
      boolean active = isActive2();
      highlightPresenter.popupState.active = active;
      if (active) {
        highlightPresenter.currentStyle = HighlightStyle.STYLE_HIGHLIGHT;
      }
      if (state == State.Enabled) {
        setSelectedColor(presenter.getCurrentColor());
      }
    }
    super.notifyListener();
  }

  /**
   * The color argument is a color resource id, resolved through the swatch's context. If no view
   * has that id, nothing is tinted and null is returned.
   */
  public final ImageButton tintButton(final int viewId, final int color) {
    ImageButton imageButton = panelView.findViewById(viewId);
    if (imageButton != null) {
      imageButton.setColorFilter(ContextCompat.getColor(highlightColorSelected.getContext(), color));
    }
    return imageButton;
  }

  public final void setSelectedColor(int color) {
    View selectedView = highlightColorSelected;
    if (selectedView instanceof ImageButton) {
      // Alpha is forced to opaque after normalizing, so for example 0x00FF0000 is drawn as
      // 0xFFFF0000 and a color with zero alpha never shows as invisible.
      ViewUtils.tintImageView((ImageButton) selectedView, ColorPickerDialog.normalizeColor(color) | 0xff000000);
    } else {
      // Views that are not ImageButtons get the raw color as background, without normalizing or
      // forcing alpha.
      selectedView.setBackgroundColor(color);
    }
  }


  public static class ButtonSpec {
    @LayoutRes
    public final int layoutRes;
    public final int colorRes;
    public final View.OnClickListener clickListener;

    public ButtonSpec(int layout, int color, View.OnClickListener onClickListener, ListPopupWindow listPopupWindow) {
      layoutRes = layout;
      colorRes = color;
      // The given listener is wrapped together with the popup window, so each spec's click goes
      // through ClickDismissListener rather than straight to onClickListener.
      clickListener = new ClickDismissListener(onClickListener, listPopupWindow);
    }
  }
}

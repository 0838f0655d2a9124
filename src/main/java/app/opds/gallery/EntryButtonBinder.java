/*
 * Inflates one action button per OPDS link into a container and labels it by what the link offers.
 * Each button is tagged with an OpdsTag holding its entry and link, so one shared click listener
 * can tell the buttons apart. Labels are chosen in this order: a buy link shows its price or a buy
 * label, then sample, EPUB, PDF, and anything else shows the sample label.
 */
package app.opds.gallery;

import app.metadata.model.FormatMetadata;
import app.opds.actions.OpdsTag;
import app.opds.model.OpdsLink;
import app.ui.ViewUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.LayoutRes;

import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.bookari.Mimetypes;
import com.ixrovel.opds.model.OpdsEntry;

/** Adds action buttons for an entry's links, labelled by link kind and price. */
public class EntryButtonBinder {

  public final LayoutInflater inflater;
  public final ViewGroup container;
  public TitleResolver feedButtons;
  public final Context context;

  public EntryButtonBinder(LayoutInflater inflater, ViewGroup container, Context context) {
    this.inflater = inflater;
    this.container = container;
    this.feedButtons = new TitleResolver(context);
    this.context = context;
  }

  /**
   * A fresh TitleResolver is built and then replaced by the given one, so the passed resolver is
   * the one used.
   */
  public EntryButtonBinder(
      LayoutInflater inflater, ViewGroup container, Context context, TitleResolver feedButtons) {
    this.inflater = inflater;
    this.container = container;
    this.feedButtons = new TitleResolver(context);
    this.context = context;
    this.feedButtons = feedButtons;
  }

  public void bind(@LayoutRes int layoutId, OpdsEntry e, OpdsLink o, View.OnClickListener listener) {
    addButton(layoutId, e, o, listener);
  }

  public void addButton(
      @LayoutRes int layoutId, OpdsEntry e, OpdsLink o, View.OnClickListener listener) {
    // A null link adds nothing, not even an empty button.
    if (o == null) {
      return;
    }
    // Inflating with the container as root attaches the view, so the new button is its last child;
    // the layout's root must be a Button or the cast fails.
    inflater.inflate(layoutId, container);
    Button b = (Button) container.getChildAt(container.getChildCount() - 1);
    b.setTag(new OpdsTag(e, o));
    TitleResolver resolver = feedButtons;
    String text;
    if (o.isBuyLink()) {
      if (o.hasPrice()) {
        text = o.getFormattedPrice();
      } else {
        text = resolver.context.getString(R.string.buy_label);
      }
    } else if (o.isSampleLink()) {
      text = resolver.resolveTitle(o, resolver.context.getString(R.string.opds_sample));
    } else if (o.getContentType().equals(Mimetypes.EPUB.mimetype)) {
      text = resolver.resolveTitle(o, Mimetypes.EPUB.name());
    } else if (o.getContentType().equals(Mimetypes.PDF.mimetype)) {
      text = resolver.resolveTitle(o, Mimetypes.PDF.name());
    } else {
      text = resolver.context.getString(R.string.opds_sample);
    }
    // When the chosen text is null, the button keeps its layout text and colour but still gets the
    // listener.
    if (text != null) {
      b.setText(text);
      // Example: a buy link with no price shows the buy label and gets the free colour, since it
      // has no price and is not a sample, while a sample link always gets the buy colour.
      b.setBackgroundColor(!o.hasPrice() && !o.isSampleLink() ? ViewUtils.resolveColor(context, R.attr.opds_free_bg) : ViewUtils.resolveColor(context, R.attr.opds_buy_bg));
    }
    b.setOnClickListener(listener);
  }
}

package app.quickaction;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import java.util.List;

import ui.widget.popup.Popup;

/**
 * A popup of actions on an anchor view: one view per item (layout {@link #getLayoutId()}) in the popup's content panel.
 * A click on an item runs its listener, then the popup's listener if any, and dismisses the popup.
 */
public class QuickActionPopup extends Popup {
    public final List<QuickActionItem> actionItems = new ArrayList<>();
    public View.OnClickListener listener;

    public QuickActionPopup(View anchorView) {
        super(anchorView);
    }

    public void addActionItem(QuickActionItem... items) {
        for (QuickActionItem item : items) {
            actionItems.add(item);
        }
    }

    public void addItems(List<QuickActionItem> items) {
        actionItems.addAll(items);
    }

    /** Points the popup at another anchor view (the popup shows against it from then on). */
    public void setAnchor(View anchor) {
        this.anchorView = anchor;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /** The item selected when {@link #setSelectedIndex(int)} gets no item's index. */
    public QuickActionItem defaultItem;

    public void setDefaultItem(QuickActionItem item) {
        this.defaultItem = item;
    }

    /** Selects the item at this index, or the default item when there is none there. */
    public void setSelectedIndex(int index) {
        select(index >= 0 && index < actionItems.size() ? actionItems.get(index) : defaultItem);
    }

    /** Marks this item selected and the others not, on their views too once bound. */
    public void select(QuickActionItem selected) {
        for (QuickActionItem item : actionItems) {
            item.selected = item == selected;
            if (item.container != null) {
                item.container.setSelected(item.selected);
            }
        }
    }

    /** Makes the item views now (show() makes them again with the items added since). */
    public void prepare() {
        onBind();
    }

    /** For popups without a title. */
    public void hideTitle() {
        root.findViewById(R.id.popup_title).setVisibility(View.GONE);
    }

    public int getLayoutId() {
        return R.layout.action_item;
    }

    /** Makes a view for each item in the content panel. */
    public void onBind() {
        ViewGroup panel = (ViewGroup) root.findViewById(R.id.content_panel);
        panel.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(anchorContext);
        for (QuickActionItem item : actionItems) {
            View view = inflater.inflate(getLayoutId(), panel, false);
            bindItem(item, view);
            panel.addView(view);
        }
    }

    public void bindItem(final QuickActionItem item, View view) {
        item.setContainer(view);
        view.setId(item.actionId);
        TextView title = (TextView) view.findViewById(R.id.title);
        if (title != null) {
            title.setText(item.title);
            title.setVisibility(item.title == null ? View.GONE : View.VISIBLE);
        }
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        if (icon != null) {
            icon.setImageDrawable(item.icon);
            icon.setVisibility(item.icon == null ? View.GONE : View.VISIBLE);
        }
        view.setSelected(item.selected);
        view.setFocusable(true);
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.listener != null) {
                    item.listener.onClick(v);
                }
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        onBind();
        super.show();
    }
}

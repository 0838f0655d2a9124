/*
 * Fills an empty-list placeholder with content chosen by the list's area: a title and icon from
 * the area, a tip mapped to that area, and a tip mapped to the area's general area. A static map
 * from area to tip is built once when the class loads. The library import tip is added only when
 * both feature flags allow it. Calling setArea with a new area fills the placeholder again.
 */
package app.ui.layout;

import app.device.ids.DialogHost;
import app.multimap.MultiValueMap;
import app.ui.ViewUtils;
import config.FeatureFlags;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrovel.android.EmptyListArea;
import com.ixrovel.android.Tip;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.Collection;

public class EmptyListController {
    /**
     * The map is keyed by area, and one area may hold several tips. Only the first tip returned
     * for an area is ever displayed.
     */
    public static final MultiValueMap<EmptyListArea, Tip> tips;

    static {
        tips = MultiValueMap.createEnumKeyed(EmptyListArea.class);
        if (FeatureFlags.hasLibrary()) {
            if (FeatureFlags.canImport()) {
                tips.put(EmptyListArea.LIBRARY, Tip.LIBRARY_IMPORT);
            }
        }

        tips.put(EmptyListArea.FILTERED_VIEW, Tip.FILTERED_VIEW_SELECTION_OPTIONS);
        tips.put(EmptyListArea.FILTERED_ACTIVITY_VIEW, Tip.FILTERED_VIEW_SELECTION_OPTIONS);
        tips.put(EmptyListArea.READER_NOTES_PANEL, Tip.READER_NOTES_PANEL_SELECTION);
        tips.put(EmptyListArea.READER_NOTES_PANEL_BOOKMARK, Tip.READER_CREATE_BOOKMARKS);
        tips.put(EmptyListArea.READER_NOTES_PANEL_HIGHLIGHT, Tip.READER_CREATE_HIGHLIGHTS);
        tips.put(EmptyListArea.READER_NOTES_PANEL_NOTES, Tip.READER_CREATE_NOTES);
        tips.put(EmptyListArea.FILTER_EMPTY_RESULT, Tip.FILTERED_VIEW_SELECTION_OPTIONS);
        tips.put(EmptyListArea.LOADING, Tip.CLOUD_PENDING_SHARING);
        tips.put(EmptyListArea.OPDS_LOADING, Tip.ADD_CUSTOM_OPDS);
        tips.put(EmptyListArea.READER_NOTES_PANEL_TOC, Tip.READER_BOOK_TOC);
        tips.put(EmptyListArea.PENDING_SHARES_RESULT, Tip.CLOUD_PENDING_SHARING);
        tips.put(EmptyListArea.PENDING_CONTACTS_RESULT, Tip.CLOUD_PENDING_CONTACTS);
    }

    public EmptyListArea area;
    public final View view;

    public Context context;

    public EmptyListController(DialogHost act, View v, EmptyListArea a) {
        view = v;
        area = a;
        context = v.getContext();
    }

    /**
     * Returns null for a null area or an area with no tips. For example, LIBRARY yields null when
     * importing is disabled.
     */
    public static Tip tipFor(EmptyListArea area) {
        if (area == null) {
            return null;
        }
        Collection<Tip> specificTips = tips.valuesFor(area);
        return !specificTips.isEmpty() ? specificTips.iterator().next() : null;
    }

    public View getEmptyView() {
        if (view == null) {
            return null;
        }
        // The layout must contain empty_list, because its children are looked up below with no
        // null check on it.
        View emptyView = view.findViewById(R.id.empty_list);

        TextView titleView = emptyView.findViewById(R.id.title_view);
        if (titleView != null) {
            // The title is always shown again below. When titleKey is 0, the title keeps its
            // earlier text, and passing 0 as the top drawable removes the icon.
            ViewUtils.setGone(titleView);

            if ((area == null ? 0 : area.titleKey) != 0) {
                titleView.setText((area == null ? 0 : area.titleKey));
            }
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, area == null ? 0 : area.drawableKey, 0, 0);
            ViewUtils.setVisible(titleView);
        }

        TextView specificTipView = emptyView.findViewById(R.id.specific_tip);
        if (specificTipView != null) {
            // The view is hidden first and shown only when a tip exists, so a tip left from an
            // earlier area does not stay on screen.
            ViewUtils.setGone(specificTipView);
            Tip tip = tipFor(area);
            if (tip != null) {
                specificTipView.setText(context.getString(tip.getContentKey(), tip.getContentParams()));
                ViewUtils.setVisible(specificTipView);
            }
        }

        TextView generalTipView = emptyView.findViewById(R.id.general_tip);
        View descSep = emptyView.findViewById(R.id.description_separator);
        if (generalTipView != null) {
            ViewUtils.setGone(generalTipView);
            // The separator is hidden and shown together with the general tip, so it appears only
            // when there is general tip text.
            ViewUtils.setGone(descSep);

            // When the area's general area has no mapped tip, generalTip is null, and both the tip
            // view and the separator stay hidden.
            Tip generalTip = area != null ? tipFor(area.getGeneralArea()) : null;
            if (generalTip != null) {
                generalTipView.setText(context.getString(generalTip.getContentKey(), generalTip.getContentParams()));
                ViewUtils.setVisible(generalTipView);
                ViewUtils.setVisible(descSep);
            }
        }

        final View notificationLayout = emptyView.findViewById(R.id.remote_notification_layout);
        final TextView notificationContent = emptyView.findViewById(R.id.remote_notification_content);
        // The remote notification block is always hidden whenever either of its views is found in
        // the placeholder.
        if (notificationLayout != null || notificationContent != null) {
            ViewUtils.setGone(notificationLayout);
        }

        String message = "getEmptyView-emptyView: " + emptyView;
        return emptyView;
    }

    public void setArea(EmptyListArea area) {
        // Areas are compared by reference. Passing the current area again skips the refresh, while
        // a different area fills the views again.
        if (area != this.area) {
            this.area = area;
            getEmptyView();
        }
    }
}

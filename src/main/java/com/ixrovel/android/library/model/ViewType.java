/*
 * Display modes for item lists, each with a label string id and a thumbnail flag, plus the subset
 * of modes offered on each screen. Whether a mode is offered in the library is read from
 * MathUtils.filterRuleSet when the enum initialises, so it stays fixed for the life of the
 * process.
 */
package com.ixrovel.android.library.model;

import app.eula.MathUtils;

import com.ixrovel.android.library.activities.MnoActivityType;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum ViewType {
    LIST(R.string.list_label, false, MathUtils.filterRuleSet.isListView()),
    DETAILS(R.string.details_label, false, MathUtils.filterRuleSet.isDetailsView()),
    BIG_THUMBNAIL(R.string.big_thumbnail, true, MathUtils.filterRuleSet.isBigThumbnailView()),
    MEDIUM_THUMBNAIL(R.string.medium_thumbnail, true, MathUtils.filterRuleSet.isMediumThumbnailView()),
    SMALL_THUMBNAIL(R.string.small_thumbnail, true, MathUtils.filterRuleSet.isSmallThumbnailView()),
    SYNTHESIS(R.string.synthesis, false, false);
    
    /**
     * Arrays.asList gives a fixed-size list and singletonList an immutable one. Callers receive
     * these shared instances and cannot add to them.
     */
    private static final List<ViewType> articlesViewTypes = Arrays.asList(new ViewType[]{LIST, SYNTHESIS});
    private static final List<ViewType> notebookViewTypes = Collections.singletonList(LIST);
    private final boolean allowedInLibraryFeaturesOption;
    public int id;
    private final boolean isThumbnail;

    private ViewType(int id2, boolean isThumbnail2, boolean allowedInLibraryFeaturesOption2) {
        this.id = id2;
        this.isThumbnail = isThumbnail2;
        this.allowedInLibraryFeaturesOption = allowedInLibraryFeaturesOption2;
    }

    /**
     * Ordinal 1 gets the library list and ordinal 2 the notebook list; every other activity type
     * gets an empty list.
     */
    public static List<ViewType> getAllowedViewOptionTypes(MnoActivityType activityType) {
        // Cases follow the declaration order of MnoActivityType
        switch (activityType.ordinal()) {
            case 1:
                return getLibraryAllowedViewOptionTypes();
            case 2:
                return getNotebookAllowedViewOptionTypes();
            default:
                return Collections.emptyList();
        }
    }

    public static List<ViewType> getArticlesAllowedViewOptionTypes() {
        return articlesViewTypes;
    }

    /**
     * Builds a new list on each call. SYNTHESIS is never included, since its flag is false.
     */
    public static List<ViewType> getLibraryAllowedViewOptionTypes() {
        List<ViewType> allowed = new ArrayList<>();
        for (ViewType viewType : values()) {
            if (viewType.allowedInLibraryFeaturesOption) {
                allowed.add(viewType);
            }
        }
        return allowed;
    }

    public static List<ViewType> getNotebookAllowedViewOptionTypes() {
        return notebookViewTypes;
    }

    /**
     * Scans the whole array without stopping early. An empty argument list returns false.
     */
    public boolean isOneOf(ViewType... viewTypes) {
        boolean found = false;
        for (ViewType v : viewTypes) {
            if (this == v) {
                found = true;
            }
        }
        return found;
    }

    public boolean isThumbnail() {
        return this.isThumbnail;
    }
}

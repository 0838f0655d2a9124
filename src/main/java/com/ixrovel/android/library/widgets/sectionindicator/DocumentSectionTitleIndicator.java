/*
 * A section indicator for the fast scroller whose sections are plain strings shown as the title
 * text, inflated from section_indicator_with_title. The custom background color hook is overridden
 * with an empty body, so that attribute has no effect on this indicator.
 */
package com.ixrovel.android.library.widgets.sectionindicator;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;

public class DocumentSectionTitleIndicator extends SectionTitleIndicator<String> {

    public DocumentSectionTitleIndicator(Context context) {
        super(context);
    }

    public DocumentSectionTitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DocumentSectionTitleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSection(String section) {
        // The section string is shown as it is, with no formatting.
        setTitleText(section);
    }

    @Override
    public void applyCustomBackgroundColorAttribute(int index) {

    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.section_indicator_with_title;
    }
}

package app.collections.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The content of the collection arrange dialog; owner is the dialog that shows it. */
public class CollectionArrangeView extends LinearLayout {
    public CollectionArrangeDialog owner;

    public CollectionArrangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

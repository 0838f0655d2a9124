/*
 * Handles the back button in the OPDS viewer. It pops the activity's document stack down to the
 * recorded navigation parent, recomputes the parent, and then shows the saved parent feed.
 */
package app.opds.listeners;

import android.view.View;

import app.opds.model.OpdsFeed2;

import com.ixrovel.android.opds.activities.OpdsViewerActivity;

public final class BackNavigationListener implements View.OnClickListener {
    public final OpdsViewerActivity activity;

    public BackNavigationListener(OpdsViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when the stack is empty or no parent is recorded, so the loop below never
        // pops an empty stack.
        if (activity.documentStack.size() > 0 && activity.navigationParent != null) {
            // Kept in a local so the feed shown afterwards is the parent as it was before
            // updateNavigationParent runs.
            OpdsFeed2 newParent = activity.navigationParent;
            // Pop the stack down to the parent document (or until it is empty)
            boolean isHomeFeed = false;
            while (!isHomeFeed) {
                OpdsFeed2 top = activity.documentStack.pop();
                // Compares by reference and stops after popping the parent itself or the last
                // element. For example, a stack holding A, P, B, C from bottom to top with parent
                // P pops C, B, then P, leaving A.
                isHomeFeed = (activity.navigationParent == top) || activity.documentStack.isEmpty();
            }

            activity.updateNavigationParent();
            activity.initDocument(newParent);
        }
    }
}

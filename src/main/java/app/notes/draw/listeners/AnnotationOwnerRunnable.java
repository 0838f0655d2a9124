/*
 * Runs against a draw-note activity to record whether the annotation belongs to the current user.
 * When it does not, it appends the owner's display name in parentheses to the activity's title,
 * looking the owner up through the activity's member directory.
 */
package app.notes.draw.listeners;

import app.eula.MathUtils;

import com.hw.cookie.ebookreader.model.Annotation;
import com.ixrovel.android.notes.activities.DrawNoteActivity;
import com.ixrovel.cloud.share.GroupMember;

public final class AnnotationOwnerRunnable implements Runnable {
    public final Annotation annotation;
    public final DrawNoteActivity activity;

    public AnnotationOwnerRunnable(DrawNoteActivity drawNoteActivity, Annotation annotation) {
        this.activity = drawNoteActivity;
        this.annotation = annotation;
    }

    @Override
    public final void run() {
        DrawNoteActivity activity = this.activity;
        Annotation annotation = this.annotation;
        // Notes of other members get the owner's name appended to the title
        if (!(activity.ownedByCurrentUser = MathUtils.DialogHelper.isOwnedByCurrentUser(annotation))) {
            Integer ownerId = annotation.ownerId;
            if (ownerId != null) {
                GroupMember member = activity.memberDirectory.getMember(ownerId);
                if (member != null) {
                    activity.title = activity.title + " (" + member.getDisplayName() + ")";
                }
            }
        }
    }
}

/*
 * Attaches each view of a comment row to the matching public field of a CommentViewHolder after
 * the parent binding has run. unbind nulls those ten fields again before the parent unbinds. Every
 * lookup here is required, so a layout missing any of the ten ids makes construction fail with an
 * IllegalStateException naming the field.
 */
package com.ixrovel.android.library.ui.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.ixrovel.assimil.ru.en_uk.russian.R;

import butterknife.internal.Utils;

public class CommentViewHolder_ViewBinding extends ViewHolder_ViewBinding {
    private CommentViewHolder target;

    @UiThread
    public CommentViewHolder_ViewBinding(CommentViewHolder target, View source) {
        super(target, source);
        this.target = target;
        // summaryView, detailedView and separator are kept as plain Views, so only their presence
        // is checked, not their type.
        target.summaryView = Utils.findRequiredView(source, R.id.summary_item_layout, "field 'summaryView'");
        target.detailedView = Utils.findRequiredView(source, R.id.details, "field 'detailedView'");
        target.separator = Utils.findRequiredView(source, R.id.separator, "field 'separator'");
        // castView adds a type check on top of the presence check. If R.id.author_avatar is not an
        // ImageView, binding fails with a message naming 'avatar'.
        target.avatar = Utils.castView(Utils.findRequiredView(source, R.id.author_avatar, "field 'avatar'"), R.id.author_avatar, "field 'avatar'", ImageView.class);
        target.text = Utils.castView(Utils.findRequiredView(source, R.id.comment_item_text, "field 'text'"), R.id.comment_item_text, "field 'text'", TextView.class);
        target.owner = Utils.castView(Utils.findRequiredView(source, R.id.owner, "field 'owner'"), R.id.owner, "field 'owner'", TextView.class);
        target.created = Utils.castView(Utils.findRequiredView(source, R.id.created, "field 'created'"), R.id.created, "field 'created'", TextView.class);
        // The edit box and the submit and cancel buttons are bound along with the read-only text,
        // so each comment row carries its own editing controls.
        target.commentTextEdit = Utils.castView(Utils.findRequiredView(source, R.id.comment_text, "field 'commentTextEdit'"), R.id.comment_text, "field 'commentTextEdit'", EditText.class);
        target.submit = Utils.castView(Utils.findRequiredView(source, R.id.submit_comment, "field 'submit'"), R.id.submit_comment, "field 'submit'", Button.class);
        target.cancel = Utils.castView(Utils.findRequiredView(source, R.id.cancel_comment, "field 'cancel'"), R.id.cancel_comment, "field 'cancel'", Button.class);
    }

    @Override
    public void unbind() {
        CommentViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first turns a second unbind into the exception above, instead of clearing
        // the fields twice.
        this.target = null;
        target.summaryView = null;
        target.detailedView = null;
        target.separator = null;
        target.avatar = null;
        target.text = null;
        target.owner = null;
        target.created = null;
        target.commentTextEdit = null;
        target.submit = null;
        target.cancel = null;
        super.unbind();
    }
}

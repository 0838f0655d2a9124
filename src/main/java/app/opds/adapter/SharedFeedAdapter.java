/*
 * Binds OPDS feed entries as shared books, resolving each entry's owner through the cloud share
 * service taken from the activity's app component. Positions the parent reports as MORE keep that
 * type, and every other position becomes SHARED_BOOK. The header loads the owner's avatar with a
 * default fallback and shows a by-line when a member is found. The footer marks the author view
 * with a download icon when the entry has a download link, and with a file icon otherwise.
 * Subclasses reuse memberStore and override these hooks.
 */
package app.opds.adapter;

import app.cloud.share.CloudShareService;
import app.library.LibraryDataManagerBase;
import app.opds.adapters.DetailedViewHolder;
import app.opds.model.OpdsFeed2;
import app.ui.ViewUtils;
import app.ui.avatar.AvatarUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.widget.TextViewCompat;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.opds.adapters.OpdsFeedRecyclerViewAdapter;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.cloud.share.GroupMember;
import com.ixrovel.opds.model.OpdsEntry;

public class SharedFeedAdapter extends OpdsFeedRecyclerViewAdapter {
    public Drawable downloadIcon;
    public Drawable fileIcon;
    /**
     * Set once in the constructor and shared with subclasses, which query it by the entry's year
     * value.
     */
    public final CloudShareService memberStore;

    @Override
    public OpdsFeedRecyclerViewAdapter.ViewType getViewType(int i) {
        // Keeps MORE as the parent reports it; every other type the parent returns is replaced by
        // SHARED_BOOK.
        OpdsFeedRecyclerViewAdapter.ViewType viewType = super.getViewType(i);
        OpdsFeedRecyclerViewAdapter.ViewType viewType2 = OpdsFeedRecyclerViewAdapter.ViewType.MORE;
        return viewType == viewType2 ? viewType2 : OpdsFeedRecyclerViewAdapter.ViewType.SHARED_BOOK;
    }

    public SharedFeedAdapter(MnoActivity mnoActivity, Context context, OpdsFeed2 opdsFeed, OpdsFeedRecyclerViewAdapter.OnLoadMoreListener onLoadMoreListener) {
        super(mnoActivity, context, opdsFeed, onLoadMoreListener, false);
        this.fileIcon = AppCompatResources.getDrawable(mnoActivity, R.drawable.sharing_icon_file);
        this.downloadIcon = AppCompatResources.getDrawable(mnoActivity, R.drawable.cloud_icon_download);
        // Requires the activity's app component to be a LibraryDataManagerBase; any other type
        // makes this cast throw ClassCastException.
        this.memberStore = ((LibraryDataManagerBase) mnoActivity.getAppComponent()).cloudShareService;
    }

    @Override
    public void onBindBookFooter(DetailedViewHolder detailedViewHolder, OpdsEntry opdsEntry) {
        Drawable drawable;
        if (detailedViewHolder.authorView == null) {
            return;
        }
        // An entry with at least one download link gets the download icon; an entry without one
        // gets the file icon.
        if (opdsEntry.getFirstDownloadLink() != null) {
            drawable = this.downloadIcon;
        } else {
            drawable = this.fileIcon;
        }
        TextView textView = detailedViewHolder.authorView;
        if (textView != null) {
            // The relative variant puts the icon on the end side, which is the right in
            // left-to-right layouts and the left in right-to-left layouts.
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(textView, null, null, drawable, null);
        }
    }

    @Override
    public void onBindBookHeader(DetailedViewHolder detailedViewHolder, OpdsEntry opdsEntry) {
        if (detailedViewHolder.ownerImageView == null) {
            return;
        }
        GroupMember findMember = opdsEntry.year == null ? null : this.memberStore.findMember(opdsEntry.year);
        // The default avatar is fetched on every bind and passed as the fallback when findMember
        // is null or no avatar loads.
        Drawable drawable = AppCompatResources.getDrawable(this.context, R.drawable.default_avatar_icon);
        ImageView imageView = detailedViewHolder.ownerImageView;
        if (imageView != null) {
            // The loaded drawable arrives through the callback, which sets it on this same image
            // view.
            AvatarUtils.loadAvatar(imageView.getContext(), ViewUtils.getRectWithAspect(imageView), findMember, drawable, loaded -> imageView.setImageDrawable(loaded));
        }
        // The by-line appears only for a found member and is formatted with that member's display
        // name through the by_pseudo string.
        ViewUtils.setVisibleOrGone(detailedViewHolder.pseudoFromView, findMember != null);
        if (findMember != null) {
            ViewUtils.setTextIfTextView(detailedViewHolder.pseudoFromView, this.context.getString(R.string.by_pseudo, findMember.getDisplayName()));
        }
    }
}

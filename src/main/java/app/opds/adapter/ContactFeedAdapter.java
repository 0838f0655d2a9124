/*
 * Binds OPDS feed entries as contact rows, reusing SharedFeedAdapter's setup of memberStore and
 * its icons but overriding each bind hook. Every position reports the CONTACT view type. The
 * header looks up the member by the entry's year value and shows a computed figure only for group
 * members. The footer removes the icon the parent would add. The details row carries a group icon.
 */
package app.opds.adapter;

import app.cloud.share.CloudShareService;
import app.opds.adapters.DetailedViewHolder;
import app.opds.model.OpdsFeed2;
import app.ui.ViewUtils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.opds.adapters.OpdsFeedRecyclerViewAdapter;
import com.ixrovel.assimil.ru.en_uk.russian.R;
import com.ixrovel.cloud.share.GroupMember;
import com.ixrovel.opds.model.OpdsEntry;

public class ContactFeedAdapter extends SharedFeedAdapter {
    /**
     * Resolved once in the constructor and reused for every row's tags view in onBindBookDetails.
     */
    public final Drawable groupIcon;

    /**
     * Unlike the parent, returns CONTACT for every position, including positions the parent would
     * report as MORE.
     */
    @Override
    public OpdsFeedRecyclerViewAdapter.ViewType getViewType(int i) {
        return OpdsFeedRecyclerViewAdapter.ViewType.CONTACT;
    }

    public ContactFeedAdapter(MnoActivity mnoActivity, Context context, OpdsFeed2 opdsFeed, OpdsFeedRecyclerViewAdapter.OnLoadMoreListener onLoadMoreListener) {
        super(mnoActivity, context, opdsFeed, onLoadMoreListener);
        BitmapFactory.decodeResource(mnoActivity.getResources(), R.drawable.default_avatar_icon);
        groupIcon = AppCompatResources.getDrawable(mnoActivity, R.drawable.list_group_icon_round);
    }

    @Override
    public void onBindBookFooter(DetailedViewHolder detailedViewHolder, OpdsEntry opdsEntry) {
        TextView textView = detailedViewHolder.authorView;
        if (textView == null) {
            return;
        }
        // Clears all four compound drawables, so the download or file icon that the parent's
        // footer binding sets never appears on contact rows.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @Override
    public void onBindBookHeader(DetailedViewHolder detailedViewHolder, OpdsEntry opdsEntry) {
        if (detailedViewHolder.ownerImageView == null) {
            return;
        }
        // The entry's year field is the member key; a null year skips the lookup and leaves
        // findMember null.
        GroupMember findMember = opdsEntry.year == null ? null : memberStore.findMember(opdsEntry.year);
        ViewUtils.setGone(detailedViewHolder.authorView);
        ViewUtils.setGone(detailedViewHolder.ownerImageView);
        // sharingView is shown only when a member was found and that member is a group; in every
        // other case it is hidden.
        boolean z = findMember != null && findMember.isGroup();
        ViewUtils.setVisibleOrGone(detailedViewHolder.sharingView, z);
        if (z) {
            // This is integer division, so a pageCount of 10 and a day of 3 give the text "3".
            ViewUtils.setTextIfTextView(detailedViewHolder.sharingView, "" + (opdsEntry.pageCount.intValue() / opdsEntry.day.intValue()));
        }
        ViewUtils.setGone(detailedViewHolder.pseudoFromView);
    }

    @Override
    public void onBindBookDetails(DetailedViewHolder detailedViewHolder, OpdsEntry opdsEntry) {
        TextView textView = detailedViewHolder.tagsView;
        if (textView != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(groupIcon, null, null, null);
        }
    }
}

/*
 * Supplier that works out a group member's avatar URL and wraps it through ResultHolder. An avatar
 * already set on the member is used as is. Otherwise it builds the cloud avatar endpoint with the
 * member's uuid and asks the share service session for an authenticated URL.
 */
package app.ui.avatar;

import app.cloud.share.CloudShareService;
import app.files.ResultHolder;
import app.files.UrlBuilder;
import app.sync.SynchroUrls;
import org.apache.commons.lang3.StringUtils;

import android.util.Log;

import com.ixrovel.cloud.exceptions.CloudApiException;
import com.ixrovel.cloud.share.GroupMember;

import io.reactivex.rxjava3.functions.Supplier;

public final class AvatarUrlSupplier implements Supplier {
    public final GroupMember member;

    @Override
    public final Object get() {
        GroupMember groupMember = this.member;
        // The service comes from the shared AvatarUtils instance, and it must be set before a
        // member without an avatar is resolved.
        CloudShareService cloudShareService = AvatarUtils.INSTANCE.service;
        // Stays null for a null member or when signing fails, and that null is still passed to
        // ResultHolder.
        String str = null;
        if (groupMember != null) {
            if (StringUtils.isNotEmpty(groupMember.getAvatar())) {
                str = groupMember.getAvatar();
            } else {
                int uuid = groupMember.getUuid();
                UrlBuilder urlBuilder = new UrlBuilder(SynchroUrls.cloudUrl);
                urlBuilder.appendPath("sync/user/avatar");
                urlBuilder.addParam("userId", uuid);
                String url = SynchroUrls.toUrl(urlBuilder);
                try {
                    str = cloudShareService.getSession().authenticatedUrl(url);
                } catch (CloudApiException e) {
                    // The exception is logged and not rethrown, so this supplier does not emit an
                    // error for a signing failure.
                    Log.e("CloudShareService", "generateUrl for avatar url failed: " + e.getMessage());
                }
            }
        }
        return ResultHolder.toObservable(str);
    }

    public AvatarUrlSupplier(GroupMember groupMember) {
        this.member = groupMember;
    }
}

/*
 * Each public method enters a synchronized block on one static lock and then calls a private
 * native method with the same inputs, returning the UrmsError produced on the native side. Because
 * every wrapper takes the same monitor, only one of these native calls runs at a time in the
 * process, and any other caller blocks until it returns. Query methods take a caller-supplied
 * result object and hand it to the native call along with the inputs, and the Java side never
 * reads it. A few wrappers reshape arguments before crossing: lists become Object[], GroupStatus
 * becomes its short value, a Bookmark is split into fields, and a null UrmsConfig becomes nulls
 * and -1.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.model.Bookmark;
import com.seldero.urms.android.model.DownloadedBook;
import com.seldero.urms.android.type.BookFormat;
import com.seldero.urms.android.type.GroupStatus;
import com.seldero.urms.android.type.UrmsConfig;

import java.util.List;

/**
 * Class used internally by the SDK for JNI calls. Every public method
 * forwards to its native counterpart while holding a shared lock.
 *
 */
public class UrmsNative {

    /**
     * The single monitor that serializes every native call in this class. It is static, so the
     * lock covers all threads and callers, not one instance. Every wrapper must lock this same
     * object, or two native calls could overlap.
     */
    private static Object lockObj = new Object();

    /**
     * Like every wrapper below, an exception thrown inside the block still releases the monitor,
     * so a failed call never leaves other callers blocked.
     */
    public static UrmsError addGroupBook(int group, String ccid) {
        synchronized (lockObj) {
            return nativeAddGroupBook(group, ccid);
        }
    }

    /**
     * List.toArray() produces the Object[] that the native signature expects, and element order is
     * kept. A null list throws NullPointerException before the native call is made.
     */
    public static UrmsError addGroupUser(int groupId, List<String> ids) {
        synchronized (lockObj) {
            return nativeAddGroupUser(groupId, ids.toArray());
        }
    }

    public static UrmsError cancelSelling(String ccid) {
        synchronized (lockObj) {
            return nativeCancelSelling(ccid);
        }
    }

    public static UrmsError configureBookshelf(boolean isShare) {
        synchronized (lockObj) {
            return nativeConfigureBookshelf(isShare);
        }
    }

    /**
     * The result object is passed through unchanged together with the name, and the caller keeps
     * ownership of it.
     */
    public static UrmsError createGroup(CreateGroupResult result, String name) {
        synchronized (lockObj) {
            return nativeCreateGroup(result, name);
        }
    }

    /**
     * The native call always receives four values for the configuration, and the last one is an
     * int flag rather than a boolean, so the native side can tell three cases apart.
     */
    public static UrmsError createProfile(String profileId, String devicePassword,
            String displayName, UrmsConfig config) {
        synchronized (lockObj) {
            // Without a config, the three URL and service strings are null and the SSL flag is -1.
            // With a config, the flag is 1 when marlinUseSSL is true and 0 when it is false. For
            // example, a config with SSL off sends 0, while no config at all sends -1.
            if(config == null) {
                return nativeCreateProfile(profileId, devicePassword, displayName, null, null, null, -1);
            } else {
                // The config fields are passed in the order the native parameters are declared:
                // cgpApiUrl, marlinApiUrl, marlinServiceID, then the flag. Swapping two of the
                // string arguments would not be caught by the compiler.
                return nativeCreateProfile(profileId, devicePassword, displayName, config.cgpApiUrl,
                        config.marlinApiUrl, config.marlinServiceID, config.marlinUseSSL ? 1 : 0);
            }
        }
    }

    public static UrmsError deleteGroup(int group) {
        synchronized (lockObj) {
            return nativeDeleteGroup(group);
        }
    }

    public static UrmsError deleteProfile() {
        synchronized (lockObj) {
            return nativeDeleteProfile();
        }
    }

    public static UrmsError deregisterBook(String ccid) {
        synchronized (lockObj) {
            return nativeDeregisterBook(ccid);
        }
    }

    public static UrmsError deregisterBookmark(int bookmarkId) {
        synchronized (lockObj) {
            return nativeDeregisterBookmark(bookmarkId);
        }
    }

    public static UrmsError evaluateLicense(String ccid) {
        synchronized (lockObj) {
            return nativeEvaluateLicense(ccid);
        }
    }

    public static UrmsError executeRegisterBook(String certificateChain, String signedContentID) {
        synchronized (lockObj) {
            return nativeExecuteRegisterBook(certificateChain, signedContentID);
        }
    }

    public static UrmsError getActiveProfile(GetActiveProfileResult result) {
        synchronized (lockObj) {
            return nativeGetActiveProfile(result);
        }
    }

    public static UrmsError getBookmarks(GetBookmarksResult result, String ccid) {
        synchronized (lockObj) {
            return nativeGetBookmarks(result, ccid);
        }
    }


    public static UrmsError getContentDetail(GetContentDetailResult result, String ccid) {
        synchronized (lockObj) {
            return nativeGetContentDetail(result, ccid);
        }
    }


    public static UrmsError getDownloadedBook(DownloadedBook result, String ccid) {
        synchronized (lockObj) {
            return nativeGetDownloadedBook(result, ccid);
        }
    }


    public static UrmsError getDownloadedBooks(GetDownloadedBooksResult result) {
        synchronized (lockObj) {
            return nativeGetDownloadedBooks(result);
        }
    }


    /**
     * status.getValue() supplies the short that nativeGetGroups declares. A null status throws
     * NullPointerException while the lock is held, and the native call never runs.
     */
    public static UrmsError getGroups(GetGroupsResult result, int offset, GroupStatus status) {
        synchronized (lockObj) {
            return nativeGetGroups(result, offset, status.getValue());
        }
    }



    /**
     * The ccid list is flattened with toArray(), as in addGroupUser, and isShare is forwarded as
     * is.
     */
    public static UrmsError getLendExpiryInformation(GetLendExpiryResult result, boolean isShare, List<String> ccidList) {
        synchronized (lockObj) {
            return nativeGetLendExpiryInformation(result, isShare, ccidList.toArray());
        }
    }


    public static UrmsError getLinkToken(GetLinkTokenResult result) {
        synchronized (lockObj) {
            return nativeGetLinkToken(result);
        }
    }

    /**
     * All eleven arguments, including the result holder, go to the native call unchanged.
     * bookFormat crosses as the enum object itself, unlike GroupStatus in getGroups, which is
     * reduced to a short first.
     */
    public static UrmsError getOnlineBooks(GetOnlineBooksResult result, boolean isAnniversary,
                                           boolean isRecommended, boolean isNew, boolean isSeries, boolean isBestseller, boolean isCommonBookshelf,
                                           BookFormat bookFormat, int offset, int limit, int sort) {
        synchronized (lockObj) {
            return nativeGetOnlineBooks(result, isAnniversary, isRecommended, isNew, isSeries, isBestseller, isCommonBookshelf, bookFormat, offset, limit, sort);
        }
    }

    public static UrmsError getProfiles(GetProfilesResult result) {
        synchronized (lockObj) {
            return nativeGetProfiles(result);
        }
    }

    public static UrmsError getSettings(GetSettingsResult result) {
        synchronized (lockObj) {
            return nativeGetSettings(result);
        }
    }

    public static UrmsError getStores(GetStoresResult result, String searchKeyword) {
        synchronized (lockObj) {
            return nativeGetStores(result, searchKeyword);
        }
    }

    public static UrmsError getbackBook(String ccid) {
        synchronized (lockObj) {
            return nativeGetbackBook(ccid);
        }
    }

    public static UrmsError giftBook(String ccid, String userId) {
        synchronized (lockObj) {
            return nativeGiftBook(ccid, userId);
        }
    }

    public static UrmsError lendBook(String ccid, String userId, int durationInDays) {
        synchronized (lockObj) {
            return nativeLendBook(ccid, userId, durationInDays);
        }
    }

    public static UrmsError linkAccounts(String urmsLinkToken) {
        synchronized (lockObj) {
            return nativeLinkAccounts(urmsLinkToken);
        }
    }


    public static UrmsError prepareRegisterBook(PrepareRegisterBookResult result, String book) {
        synchronized (lockObj) {
            return nativePrepareRegisterBook(result, book);
        }
    }


    /**
     * type, tag and content are forwarded separately. The caller's result object is the only place
     * the native side is handed anything to output into.
     */
    public static UrmsError registerBookmark(CreateBookmarkResult result, String ccid,
                                             int type, String tag, String content) {
        synchronized (lockObj) {
            return nativeRegisterBookmark(result, ccid, type, tag, content);
        }
    }


    public static UrmsError removeGroupBook(int group, String ccid) {
        synchronized (lockObj) {
            return nativeRemoveGroupBook(group, ccid);
        }
    }


    public static UrmsError removeGroupUser(int group, List<String> users) {
        synchronized (lockObj) {
            return nativeRemoveGroupUser(group, users.toArray());
        }
    }


    public static UrmsError renameGroup(int group, String name) {
        synchronized (lockObj) {
            return nativeRenameGroup(group, name);
        }
    }

    public static UrmsError returnBook(String ccid) {
        synchronized (lockObj) {
            return nativeReturnBook(ccid);
        }
    }

    public static UrmsError sellBook(String ccid) {
        synchronized (lockObj) {
            return nativeSellBook(ccid);
        }
    }


    public static UrmsError switchProfile(String profileId) {
        synchronized (lockObj) {
            return nativeSwitchProfile(profileId);
        }
    }


    public static UrmsError synchonizeBookshelf() {
        synchronized (lockObj) {
            return nativeSynchonizeBookshelf();
        }
    }


    public static UrmsError unlinkAccount() {
        synchronized (lockObj) {
            return nativeUnlinkAccount();
        }
    }


    /**
     * The Bookmark is split into id, type, tag, content and a timestamp before crossing, so native
     * code never receives the Bookmark object. getTime() gives milliseconds, and integer division
     * by 1000 truncates to whole seconds: 1500 ms becomes 1. A null lastUpdated throws
     * NullPointerException before the native call.
     */
    public static UrmsError updateBookmark(Bookmark bookmark) {
        synchronized (lockObj) {
            return nativeUpdateBookmark(bookmark.getBookmarkId(), bookmark.getType(), bookmark.getTag(), bookmark.getContent(), bookmark.getLastUpdated().getTime() / 1000);
        }
    }


    /**
     * The caller's IsMarlinBookResult is handed to native code along with the file path.
     */
    public static UrmsError verifyBookFormat(IsMarlinBookResult isMarlin, String filePath) {
        synchronized (lockObj) {
            return nativeVerifyBookFormat(isMarlin, filePath);
        }
    }


    /**
     * These declarations are private, so they are reached only through the locked wrappers above.
     * JNI binds each one by its class, name and parameter types. Renaming any of them or changing
     * a parameter type makes the call fail with UnsatisfiedLinkError at run time unless the native
     * library changes to match.
     */
    private static native UrmsError nativeAddGroupBook(int group, String ccid);

    private static native UrmsError nativeAddGroupUser(int groupId, Object[] ids);

    private static native UrmsError nativeCancelSelling(String ccid);

    private static native UrmsError nativeConfigureBookshelf(boolean isShare);

    private static native UrmsError nativeCreateGroup(CreateGroupResult result, String name);

    /**
     * The final int carries the tri-state SSL flag built in createProfile: -1, 0 or 1.
     */
    private static native UrmsError nativeCreateProfile(String profileId, String devicePassword,
                                     String displayName, String cgpApiUrl, String cgpMarlinApiUrl, String marlinServiceId, int marlinUseSssl);

    private static native UrmsError nativeDeleteGroup(int group);

    private static native UrmsError nativeDeleteProfile();

    private static native UrmsError nativeDeregisterBook(String ccid);

    private static native UrmsError nativeDeregisterBookmark(int bookmarkId);

    private static native UrmsError nativeEvaluateLicense(String ccid);

    private static native UrmsError nativeExecuteRegisterBook(String certificateChain, String signedContentID);

    private static native UrmsError nativeGetActiveProfile(GetActiveProfileResult result);

    private static native UrmsError nativeGetBookmarks(GetBookmarksResult result, String ccid);

    private static native UrmsError nativeGetContentDetail(GetContentDetailResult result, String ccid);

    private static native UrmsError nativeGetDownloadedBook(DownloadedBook result, String ccid);

    private static native UrmsError nativeGetDownloadedBooks(GetDownloadedBooksResult result);

    /**
     * The status arrives as the short produced by GroupStatus.getValue().
     */
    private static native UrmsError nativeGetGroups(GetGroupsResult result, int offset, short status);

    private static native UrmsError nativeGetLendExpiryInformation(GetLendExpiryResult result, boolean isShare, Object[] ccidList);

    private static native UrmsError nativeGetLinkToken(GetLinkTokenResult result);

    private static native UrmsError nativeGetOnlineBooks(GetOnlineBooksResult result,
                                                         boolean isAnniversary, boolean isRecommended, boolean isNew, boolean isSeries,
                                                         boolean isBestseller, boolean isCommonBookshelf, BookFormat bookFormat,
                                                         int offset, int limit, int sort);

    private static native UrmsError nativeGetProfiles(GetProfilesResult result);

    private static native UrmsError nativeGetSettings(GetSettingsResult result);

    private static native UrmsError nativeGetStores(GetStoresResult result, String searchKeyword);

    private static native UrmsError nativeGetbackBook(String ccid);

    private static native UrmsError nativeGiftBook(String ccid, String userId);

    private static native UrmsError nativeLendBook(String ccid, String userId, int durationInDays);

    private static native UrmsError nativeLinkAccounts(String urmsLinkToken);

    private static native UrmsError nativePrepareRegisterBook(PrepareRegisterBookResult result, String book);

    private static native UrmsError nativeRegisterBookmark(CreateBookmarkResult result, String ccid, int type, String tag, String content);

    private static native UrmsError nativeRemoveGroupBook(int groupId, String ccid);

    private static native UrmsError nativeRemoveGroupUser(int groupId, Object[] users);

    private static native UrmsError nativeRenameGroup(int groupId, String groupName);

    private static native UrmsError nativeReturnBook(String ccid);

    private static native UrmsError nativeSellBook(String ccid);

    private static native UrmsError nativeSwitchProfile(String profileId);

    private static native UrmsError nativeSynchonizeBookshelf();

    private static native UrmsError nativeUnlinkAccount();

    /**
     * lastUpdated is in whole seconds, as computed in updateBookmark.
     */
    private static native UrmsError nativeUpdateBookmark(int bookmarkId, int type, String tag, String content, long lastUpdated);

    private static native UrmsError nativeVerifyBookFormat(IsMarlinBookResult isMarlin, String filePath);
}

package com.seldero.urms.android;

import android.content.Context;

import com.seldero.urms.android.api.AddGroupBookTask;
import com.seldero.urms.android.api.AddGroupUserTask;
import com.seldero.urms.android.api.CancelSellingTask;
import com.seldero.urms.android.api.CreateBookmarkTask;
import com.seldero.urms.android.api.CreateGroupTask;
import com.seldero.urms.android.api.CreateProfileTask;
import com.seldero.urms.android.api.DeleteBookmarkTask;
import com.seldero.urms.android.api.DeleteGroupTask;
import com.seldero.urms.android.api.DeleteProfileTask;
import com.seldero.urms.android.api.DeregisterBookTask;
import com.seldero.urms.android.api.EvaluateLicenseTask;
import com.seldero.urms.android.api.GetActiveProfileTask;
import com.seldero.urms.android.api.GetBookmarksTask;
import com.seldero.urms.android.api.GetContentDetailTask;
import com.seldero.urms.android.api.GetDownloadedBookTask;
import com.seldero.urms.android.api.GetDownloadedBooksTask;
import com.seldero.urms.android.api.GetGroupsTask;
import com.seldero.urms.android.api.GetLendExpiryTask;
import com.seldero.urms.android.api.GetLinkTokenTask;
import com.seldero.urms.android.api.GetOnlineBooksTask;
import com.seldero.urms.android.api.GetProfilesTask;
import com.seldero.urms.android.api.GetSettingsTask;
import com.seldero.urms.android.api.GetStoresTask;
import com.seldero.urms.android.api.GetbackBookTask;
import com.seldero.urms.android.api.GiftBookTask;
import com.seldero.urms.android.api.IsMarlinBookTask;
import com.seldero.urms.android.api.LendBookTask;
import com.seldero.urms.android.api.LinkAccountsTask;
import com.seldero.urms.android.api.RegisterBookTask;
import com.seldero.urms.android.api.RemoveGroupBookTask;
import com.seldero.urms.android.api.RemoveGroupUserTask;
import com.seldero.urms.android.api.RenameGroupTask;
import com.seldero.urms.android.api.ReturnBookTask;
import com.seldero.urms.android.api.SellBookTask;
import com.seldero.urms.android.api.SwitchProfileTask;
import com.seldero.urms.android.api.SynchronizeBookshelfTask;
import com.seldero.urms.android.api.UnlinkAccountTask;
import com.seldero.urms.android.api.UpdateBookmarkTask;
import com.seldero.urms.android.model.Bookmark;
import com.seldero.urms.android.task.IUrmsTask;
import com.seldero.urms.android.type.GroupStatus;
import com.seldero.urms.android.type.UrmsConfig;

import java.io.File;
import java.util.List;

/**
 * URMS portal class for access Native functions.
 */
public class Urms
{
    private static final boolean DEBUG_SLEEP_ON_STARTUP = false;

    /** SerialTaskExecutor instance for default task. */
    private static SerialTaskExecutor defaultExecutor;
    /** SerialTaskExecutor instance for background task. */
    private static SerialTaskExecutor backgroundExecutor;

    /** File instance of URMS Home. */
    private static File homePath;

    /** a flag to check URMS initialized or not. */
    private static boolean initialized;

    /** a singleton instance for IUrmsTaskModifier. */
    private static IUrmsTaskModifier modifier;

    static
    {
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("urms");
    }

    /**
     * Applies modifier when created task instance.
     * @param t IUrmsTask instance.
     */
    private static void applyModifier(IUrmsTask t)
    {
        if (modifier != null) {
            modifier.onTaskCreated(t);
        }
    }

    /**
     * API for add book to group bookshelf.
     * @return AddGroupBookTask
     */
    public static AddGroupBookTask createAddGroupBookTask()
    {
        AddGroupBookTask t = new AddGroupBookTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for add user to a group.
     * @return AddGroupUserTask
     */
    public static AddGroupUserTask createAddGroupUserTask()
    {
        AddGroupUserTask t = new AddGroupUserTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for cancel selling product.
     * @return CancelSellingTask
     */
    public static CancelSellingTask createCancelSellingBookTask()
    {
        CancelSellingTask t = new CancelSellingTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for create bookmark.
     * @return CreateBookmarkTask
     */
    public static CreateBookmarkTask createCreateBookmarkTask()
    {
        CreateBookmarkTask t = new CreateBookmarkTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for create group.
     * @return CreateGroupTask
     */
    public static CreateGroupTask createCreateGroupTask()
    {
        CreateGroupTask t = new CreateGroupTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for create user profile.
     * @return CreateProfileTask
     */
    public static CreateProfileTask createCreateProfileTask(String name, String gender, String iconid)
    {
        CreateProfileTask t = new CreateProfileTask(name, gender, iconid);
        applyModifier(t);
        return t;
    }

    /**
     * API for delete bookmark.
     * @return DeleteBookmarkTask
     */
    public static DeleteBookmarkTask createDeleteBookmarkTask()
    {
        DeleteBookmarkTask t = new DeleteBookmarkTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for delete group.
     * @return DeleteGroupTask
     */
    public static DeleteGroupTask createDeleteGroupTask()
    {
        DeleteGroupTask t = new DeleteGroupTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for delete profile.
     * @return DeleteProfileTask
     */
    public static DeleteProfileTask createDeleteProfileTask()
    {
        DeleteProfileTask t = new DeleteProfileTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for delete book from user's account on URMS.
     * @return DeregisterBookTask
     */
    public static DeregisterBookTask createDeregisterBookTask()
    {
        DeregisterBookTask t = new DeregisterBookTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for evaluate license of book whether be useable.
     * @return EvaluateLicenseTask
     */
    public static EvaluateLicenseTask createEvaluateLicenseTask()
    {
        EvaluateLicenseTask t = new EvaluateLicenseTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for get active user profile.
     * @return GetActiveProfileTask
     */
    public static GetActiveProfileTask createGetActiveProfileTask()
    {
        GetActiveProfileTask t = new GetActiveProfileTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for get bookmarks.
     * @return GetBookmarksTask
     */
    public static GetBookmarksTask createGetBookmarksTask()
    {
        GetBookmarksTask t = new GetBookmarksTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for get content detail.
     * @return GetContentDetailTask
     */
    public static GetContentDetailTask createGetContentDetailTask()
    {
        GetContentDetailTask t = new GetContentDetailTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for get downloaded book on local storage.
     * @return GetDownloadedBookTask
     */
    public static GetDownloadedBookTask createGetDownloadedBookTask()
    {
        GetDownloadedBookTask t = new GetDownloadedBookTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for get downloaded books on local storage.
     * @return GetDownloadedBooksTask
     */
    public static GetDownloadedBooksTask createGetDownloadedBooksTask()
    {
        GetDownloadedBooksTask t = new GetDownloadedBooksTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for get group infomations.
     * @return GetGroupsTask
     */
    public static GetGroupsTask createGetGroupsTask()
    {
        GetGroupsTask t = new GetGroupsTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for get lend expiry.
     * @return GetLendExpiryTask
     */
    public static GetLendExpiryTask createGetLendExpiryTask()
    {
        GetLendExpiryTask t = new GetLendExpiryTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for get link token.
     * @return GetLinkTokenTask
     */
    public static GetLinkTokenTask createGetLinkTokenTask()
    {
        GetLinkTokenTask t = new GetLinkTokenTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for get online books in user's each profile on URMS.
     * @return GetOnlineBooksTask
     */
    public static GetOnlineBooksTask createGetOnlineBooksTask()
    {
        GetOnlineBooksTask t = new GetOnlineBooksTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for get profiles.
     * @return GetProfilesTask
     */
    public static GetProfilesTask createGetProfilesTask()
    {
        GetProfilesTask t = new GetProfilesTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for Get user setting on URMS.
     * @return GetSettingsTask
     */
    public static GetSettingsTask createGetSettingsTask()
    {
        GetSettingsTask t = new GetSettingsTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for Get information of stores.
     * @return GetStoresTask
     */
    public static GetStoresTask createGetStoresTask(String token)
    {
        GetStoresTask t = new GetStoresTask(token);
        applyModifier(t);
        return t;
    }

    /**
     * API for getback book which be already lend.
     * @return GetbackBookTask
     */
    public static GetbackBookTask createGetbackBookTask()
    {
        GetbackBookTask t = new GetbackBookTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for gift book to virtual friend.
     * @return GiftBookTask
     */
    public static GiftBookTask createGiftBookTask()
    {
        GiftBookTask t = new GiftBookTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for check is Marlin book.
     * @return IsMarlinBookTask
     */
    public static IsMarlinBookTask createIsMarlinBookTask()
    {
        IsMarlinBookTask t = new IsMarlinBookTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for lend book to virtual friend.
     * @return LendBookTask
     */
    public static LendBookTask createLendBookTask()
    {
        LendBookTask t = new LendBookTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for link accounts on URMS.
     * @return LinkAccountsTask
     */
    public static LinkAccountsTask createLinkAccountsTask()
    {
        LinkAccountsTask t = new LinkAccountsTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for register book onto user's account on URMS.
     * @return RegisterBookTask
     */
    public static RegisterBookTask createRegisterBookTask()
    {
        RegisterBookTask t = new RegisterBookTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for remove book from group bookshelf.
     * @return RemoveGroupBookTask
     */
    public static RemoveGroupBookTask createRemoveGroupBookTask()
    {
        RemoveGroupBookTask t = new RemoveGroupBookTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for remove user from a group.
     * @return RemoveGroupUserTask
     */
    public static RemoveGroupUserTask createRemoveGroupUserTask()
    {
        RemoveGroupUserTask t = new RemoveGroupUserTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for rename group name.
     * @return RenameGroupTask
     */
    public static RenameGroupTask createRenameGroupTask()
    {
        RenameGroupTask t = new RenameGroupTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for return book which be lend.
     * @return ReturnBookTask
     */
    public static ReturnBookTask createReturnBookTask()
    {
        ReturnBookTask t = new ReturnBookTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for sell book on URMS.
     * @return SellBookTask
     */
    public static SellBookTask createSellBookTask()
    {
        SellBookTask t = new SellBookTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for switch user profile.
     * @return SwitchProfileTask
     */
    public static SwitchProfileTask createSwitchProfileTask(String profile_name)
    {
        SwitchProfileTask t = new SwitchProfileTask().setProfileName(profile_name);
        applyModifier(t);
        return t;
    }

    /**
     * API for Synchronize on user bookshelf.
     * @return SynchronizeBookshelfTask
     */
    public static SynchronizeBookshelfTask createSynchronizeBookshelfTask()
    {
        SynchronizeBookshelfTask t = new SynchronizeBookshelfTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for unlink account.
     * @return UnlinkAccountTask
     */
    public static UnlinkAccountTask createUnlinkAccountTask()
    {
        UnlinkAccountTask t = new UnlinkAccountTask();
        applyModifier(t);
        return t;
    }

    /**
     * API for update bookmark.
     * @return UpdateBookmarkTask
     */
    public static UpdateBookmarkTask createUpdateBookmarkTask(Bookmark bookmark)
    {
        UpdateBookmarkTask t = new UpdateBookmarkTask();
        t.setBookmark(bookmark);
        applyModifier(t);
        return t;
    }

    /**
     * API for initialize URMS.
     * @param context Android Context
     * @return errors (UrmsError instance)
     * @throws IllegalArgumentException
     */
    @Deprecated
    public static UrmsError initialize(Context context, String account, String key, int env, String partner_id, String client_id, int category) throws IllegalArgumentException
    {
        return initialize(context, env);
    }

    /**
     * Checks URMS is initialized.
     */
    public static boolean isInitialized()
    {
        return initialized;
    }

    /**
     * API for reset URMS.
     * @return error of URMS.
     */
    public static UrmsError reset()
    {
        initialized = false;
        return nativeReset();
    }

    /**
     * API for call modification of URMS tasks.
     * @param modifier IUrmsTaskModifier instance.
     */
    public static void setTaskModifier(IUrmsTaskModifier modifier)
    {
        Urms.modifier = modifier;
    }

    /**
     * API for shutdown URMS.
     * @return error of URMS.
     */
    public static UrmsError shutdown()
    {
        initialized = false;
        return nativeShutdown();
    }

    @Deprecated
    public static UrmsError initialize(Context context, String key, int env, String partner_id, String client_id, int category) throws IllegalArgumentException
    {
        return initialize(context, env);
    }

    /**
     * API for create task of add book to group bookshelf.
     * @param group_id target group ID (int)
     * @param ccid content ID (String)
     * @return AddGroupBookTask
     */
    public static AddGroupBookTask createAddGroupBookTask(int group_id, String ccid)
    {
        AddGroupBookTask t = new AddGroupBookTask().setGroupId(group_id).setCcid(ccid);
        applyModifier(t);
        return t;
    }

    /**
     * API for create task of add group user.
     * @param group_id target group id (int)
     * @param account_id new group user IDs (String list)
     * @return AddGroupUserTask
     */
    public static AddGroupUserTask createAddGroupUserTask(int group_id, List<String> account_id)
    {
        AddGroupUserTask t = new AddGroupUserTask().setGroupId(group_id).addUserIds(account_id);
        applyModifier(t);
        return t;
    }

    /**
     * API for create task of cancel selling product.
     * @param ccid content ID (String)
     * @return CancelSellingTask
     */
    public static CancelSellingTask createCancelSellingBookTask(String ccid)
    {
        CancelSellingTask t = new CancelSellingTask().setCcid(ccid);
        applyModifier(t);
        return t;
    }

    /**
     * API for create task of create bookmark.
     * @param ccid content ID (String)
     * @return CreateBookmarkTask
     */
    public static CreateBookmarkTask createCreateBookmarkTask(String ccid)
    {
        CreateBookmarkTask t = new CreateBookmarkTask().setCcid(ccid);
        applyModifier(t);
        return t;
    }

    /**
     * API for create task of create group.
     * @param group_name name of new group (String)
     * @return CreateGroupTask.
     */
    public static CreateGroupTask createCreateGroupTask(String group_name)
    {
        CreateGroupTask t = new CreateGroupTask().setGroupName(group_name);
        applyModifier(t);
        return t;
    }

    /**
     * API for create user profile.
     * @return CreateProfileTask
     */
    public static CreateProfileTask createCreateProfileTask(String name, String gender, String iconid, UrmsConfig config)
    {
        CreateProfileTask t = new CreateProfileTask(name, gender, iconid, config);
        applyModifier(t);
        return t;
    }

    /**
     * API for create task of delete bookmark.
     * @param bookmark_id target bookmark id (int)
     * @return DeleteBookmarkTask
     */
    public static DeleteBookmarkTask createDeleteBookmarkTask(int bookmark_id)
    {
        DeleteBookmarkTask t = new DeleteBookmarkTask().setBookmarkId(bookmark_id);
        applyModifier(t);
        return t;
    }

    /**
     * API for create task of delete group.
     * @param group_id target group id (int)
     * @return DeleteGroupTask
     */
    public static DeleteGroupTask createDeleteGroupTask(int group_id)
    {
        DeleteGroupTask t = new DeleteGroupTask().setGroupId(group_id);
        applyModifier(t);
        return t;
    }

    /**
     * API for create task of delete profile.
     * @param name profile name (String)
     * @return DeleteProfileTask
     */
    public static DeleteProfileTask createDeleteProfileTask(String name)
    {
        DeleteProfileTask t = new DeleteProfileTask();
        t.setProfileName(name);
        applyModifier(t);
        return t;
    }

    /**
     * API for create task of deregister book.
     * @param ccid content ID (String)
     * @return DeregisterBookTask
     */
    public static DeregisterBookTask createDeregisterBookTask(String ccid)
    {
        DeregisterBookTask t = new DeregisterBookTask().setCcid(ccid);
        applyModifier(t);
        return t;
    }

    /**
     * API for create task of evaluate license.
     * @param ccid content ID (String)
     * @return EvaluateLicenseTask
     */
    public static EvaluateLicenseTask createEvaluateLicenseTask(String ccid)
    {
        EvaluateLicenseTask t = new EvaluateLicenseTask().setCcid(ccid);
        applyModifier(t);
        return t;
    }

    /**
     * API for create task of get bookmark.
     * @param ccid target content ID (String)
     * @return GetBookmarksTask
     */
    public static GetBookmarksTask createGetBookmarksTask(String ccid)
    {
        GetBookmarksTask t = new GetBookmarksTask().setCcid(ccid);
        applyModifier(t);
        return t;
    }

    /**
     * API for create task of get content detail.
     * @param ccid target content ID (String)
     * @return GetContentDetailTask
     */
    public static GetContentDetailTask createGetContentDetailTask(String ccid)
    {
        GetContentDetailTask t = new GetContentDetailTask().setCcid(ccid);
        applyModifier(t);
        return t;
    }

    /**
     * ApI for create task of get downloaded book.
     * @param ccid target content ID
     * @return GetDownloadedBookTask.
     */
    public static GetDownloadedBookTask createGetDownloadedBookTask(String ccid)
    {
        GetDownloadedBookTask t = new GetDownloadedBookTask().setCcid(ccid);
        applyModifier(t);
        return t;
    }

    /**
     * API for create task of get groups.
     * @param group_id target group ID (int)
     * @param status target status of group (see GroupStatus)
     * @return GetGroupsTask
     */
    public static GetGroupsTask createGetGroupsTask(int group_id, GroupStatus status)
    {
        GetGroupsTask t = new GetGroupsTask().setGroupsId(group_id).setGroupStatus(status);
        applyModifier(t);
        return t;
    }

    /**
     * API for create task of get back book.
     * @param ccid target content ID (String)
     * @return GetbackBookTask
     */
    public static GetbackBookTask createGetbackBookTask(String ccid)
    {
        GetbackBookTask t = new GetbackBookTask().setCcid(ccid);
        applyModifier(t);
        return t;
    }

    /**
     * API for create task of gift book.
     * @param ccid target content ID
     * @param receiver_id account ID of gift receiver.
     * @return GiftBookTask
     */
    public static GiftBookTask createGiftBookTask(String ccid, String receiver_id)
    {
        GiftBookTask t = new GiftBookTask().setCcid(ccid).setRecieverId(receiver_id);
        applyModifier(t);
        return t;
    }

    /**
     * API for create task of is Marlin book.
     * @param file_path file_path of book.
     * @return IsMarlinBookTask.
     */
    public static IsMarlinBookTask createIsMarlinBookTask(String file_path)
    {
        IsMarlinBookTask t = new IsMarlinBookTask();
        t.setFilePath(file_path);
        applyModifier(t);
        return t;
    }

    /**
     * API for create task of lend book.
     * @param ccid target content ID (String)
     * @param borrower_id ID of borrower
     * @return LendBookTask
     */
    public static LendBookTask createLendBookTask(String ccid, String borrower_id)
    {
        LendBookTask t = new LendBookTask().setCcid(ccid).setBorrowerId(borrower_id);
        applyModifier(t);
        return t;
    }

    /**
     * API for create link accounts task.
     * @param token link token
     * @return LinkAccountsTask.
     */
    public static LinkAccountsTask createLinkAccountsTask(String token)
    {
        LinkAccountsTask t = new LinkAccountsTask().setLinkToken(token);
        applyModifier(t);
        return t;
    }

    /**
     * API for create task of register book.
     * @param ccid content ID (String)
     * @return RegisterBookTask
     */
    public static RegisterBookTask createRegisterBookTask(String ccid)
    {
        RegisterBookTask t = new RegisterBookTask().setCcid(ccid);
        applyModifier(t);
        return t;
    }

    /**
     * API for create remove group book task.
     * @param group_id target group ID
     * @param ccid CCID of remove book
     * @return RemoveGroupBookTask
     */
    public static RemoveGroupBookTask createRemoveGroupBookTask(int group_id, String ccid)
    {
        RemoveGroupBookTask t = new RemoveGroupBookTask().setGroupId(group_id).setCcid(ccid);
        applyModifier(t);
        return t;
    }

    /**
     * API for create task of remove user from group.
     * @param group_id target group id (int)
     * @param account_id target user IDs (String list)
     * @return RemoveGroupUserTask
     */
    public static RemoveGroupUserTask createRemoveGroupUserTask(int group_id, List<String> account_id)
    {
        RemoveGroupUserTask t = new RemoveGroupUserTask().setGroupId(group_id).addUserIds(account_id);
        applyModifier(t);
        return t;
    }

    /**
     * API for create task of rename group.
     * @param group_id target group id (int)
     * @param group_name new group name (String)
     * @return RenameGroupTask
     */
    public static RenameGroupTask createRenameGroupTask(int group_id, String group_name)
    {
        RenameGroupTask t = new RenameGroupTask().setGroupId(group_id).setGroupName(group_name);
        applyModifier(t);
        return t;
    }

    /**
     * API for create task of return book.
     * @param ccid target content ID (String)
     * @return ReturnBookTask
     */
    public static ReturnBookTask createReturnBookTask(String ccid)
    {
        ReturnBookTask t = new ReturnBookTask().setCcid(ccid);
        applyModifier(t);
        return t;
    }

    /**
     * API for create task of sell book.
     * @param ccid content ID (String)
     * @return SellBookTask
     */
    public static SellBookTask createSellBookTask(String ccid)
    {
        SellBookTask t = new SellBookTask().setCcid(ccid);
        applyModifier(t);
        return t;
    }

    /**
     * API for initialize URMS.
     * @param context Android Context
     * @return errors (UrmsError instance)
     * @throws IllegalArgumentException
     */
    public static UrmsError initialize(Context context, int env) throws IllegalArgumentException
    {
        if (context == null) {
            throw new IllegalArgumentException();
        }
        defaultExecutor = new SerialTaskExecutor();
        backgroundExecutor = new SerialTaskExecutor();

        String dir = context.getFilesDir().getAbsolutePath();
        homePath = new File(dir);
        UrmsError err = nativeInitialize(dir, env, context);
        if (!err.isError()) {
            initialized = true;
        }
        return err;
    }

    /**
     * API for Create task of create bookmark.
     * @return CreateBookmarkTask
     */
    public static CreateBookmarkTask createCreateBookmarkTask(Bookmark bookmark)
    {
        CreateBookmarkTask t = new CreateBookmarkTask();
        t.setCcid(bookmark.getCcid());
        t.setContent(bookmark.getContent());
        t.setTag(bookmark.getTag());
        t.setType(bookmark.getType());
        applyModifier(t);
        return t;
    }

    /**
     * Executes IUrmsTask.
     * @param task the task instance for execution.
     */
    public static void executeAsync(IUrmsTask task)
    {
        if (!initialized) {
            task.failTask(UrmsError.createWithError(UrmsError.ApiNone, UrmsError.UrmsNotInitialized, 0, 0));
        } else {
            defaultExecutor.enqueue(task);
        }
    }

    /**
     * Executes IUrmsTask on background thread.
     * @param task the task instance for execution.
     */
    public static void executeBackground(IUrmsTask task)
    {
        if (!initialized) {
            task.failTask(UrmsError.createWithError(UrmsError.ApiNone, UrmsError.UrmsNotInitialized, 0, 0));
        } else {
            backgroundExecutor.enqueue(task);
        }
    }

    /*
     * Native methods
     */
    private static native UrmsError nativeInitialize(String dir, int env, Context context);
    private static native UrmsError nativeReset();
    private static native UrmsError nativeShutdown();
}

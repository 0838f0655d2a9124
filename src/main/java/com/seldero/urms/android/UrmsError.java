/*
 * Builds and carries error results for SDK calls as three integers: a category that decides
 * whether the result counts as an error, a packed code, and a separate internal value. The packed
 * code puts the calling API's identifier in the top byte, a fixed cause tag in the next byte, and
 * the specific error number in the low 16 bits. The two factory methods fill all three fields.
 * Later, setApi rewrites only the API byte, while setError replaces all three fields as given.
 * getErrorCode renders the three values as one hex string.
 */
package com.seldero.urms.android;

public class UrmsError
{
    /**
     * Each API identifier sets bits only in the top byte, so it can be OR-ed with the cause tag
     * and error number without overlapping them.
     */
    public static final int ApiNone = 0;
    public static final int ApiInitialize = 0x01000000;
    public static final int ApiRegisterUser = 0x02000000;
    public static final int ApiDeregisterUser = 0x03000000;
    public static final int ApiGetSettings = 0x05000000;
    public static final int ApiGetStores = 0x06000000;
    public static final int ApiSynchronizeBookshelf = 0x12000000;
    public static final int ApiDownloadedBook = 0x14000000;
    public static final int ApiGetDownloadedBooks = 0x11000000;
    public static final int ApiGetOnlineBooks = 0x10000000;
    public static final int ApiIsMarlinBook = 0x40000000;
    public static final int ApiRegisterBook = 0x18000000;
    public static final int ApiDeregisterBook = 0x19000000;
    public static final int ApiExecuteRegisterBook = 0x1c000000;
    public static final int ApiPrepareRegisterBook = 0x1b000000;
    public static final int ApiInvalidateBook = 0x1d000000;
    public static final int ApiEvaluateLicense = 0x1a000000;
    public static final int ApiCheckSignature = 0x07000000;
    public static final int ApiGetBookmarks = 0x20000000;
    public static final int ApiCreateBookmark = 0x21000000;
    public static final int ApiUpdateBookmark = 0x23000000;
    public static final int ApiGetContentDetail = 0x13000000;
    public static final int ApiDeleteBookmark = 0x22000000;
    public static final int ApiGetGroup = 0x30000000;
    public static final int ApiCreateGroup = 0x32000000;
    public static final int ApiDeleteGroup = 0x33000000;
    public static final int ApiRenameGroup = 0x31000000;
    public static final int ApiAddGroupUser = 0x34000000;
    public static final int ApiRemoveGroupUser = 0x35000000;
    public static final int ApiAddGroupBook = 0x36000000;
    public static final int ApiRemoveGroupBook = 0x37000000;
    public static final int ApiSellBook = 0x2c000000;
    public static final int ApiLendBook = 0x28000000;
    public static final int ApiReturnBook = 0x29000000;
    public static final int ApiGetbackBook = 0x2a000000;
    public static final int ApiGiftBook = 0x2b000000;
    public static final int ApiCancelSelling = 0x2d000000;
    public static final int ApiLendExpiry = 0x15000000;
    public static final int ApiGetProfiles = 0x3d000000;
    public static final int ApiCreateProfile = 0x3b000000;
    public static final int ApiSwitchProfile = 0x3e000000;
    public static final int ApiGetActiveProfile = 0x3c000000;
    public static final int ApiLinkAccounts = 0x39000000;
    public static final int ApiGetLinkToken = 0x38000000;
    public static final int ApiUnlinkAccount = 0x3a000000;

    /**
     * Selects the top byte; as an int literal it is negative, which does not matter for the
     * bitwise AND it is used in.
     */
    public static final int ApiMask = 0xff000000;
    /**
     * Occupies bits 16 to 23 of every code built by the two factory methods, so those codes all
     * carry this cause tag.
     */
    public static final int CauseWrapperAndroid = 0x00090000;

    /*
     * Urms error.
     */
    public static final int Success = 0;
    public static final int OutdatedVersion = 1;
    public static final int UrmsNotInitialized = 2;
    public static final int ExpiredSdk = 8;
    public static final int Cancelled = 9;
    public static final int NetworkError = 25;
    public static final int NetworkTimeout = 26;
    public static final int ServerDown = 27;
    public static final int ServerMaintenance = 28;
    public static final int SystemError = 33;
    public static final int OutOfMemory = 41;
    public static final int NotReadable = 49;
    public static final int InvalidLicense = 50;
    public static final int RegisterDeviceFailed = 57;
    public static final int RegisterUserFailed = 58;
    public static final int RegisterUserDeviceCapacityReached = 59;
    public static final int AlreadyOwn = 106;
    public static final int AlreadyExist = 107;
    public static final int NoBook = 97;
    public static final int NoUser = 98;
    public static final int NoGroup = 99;
    public static final int NoBookmark = 100;
    public static final int BkslfInvalidToken = 120;
    public static final int BkslfAlreadyConnected = 121;
    public static final int BkslfTooManyAccounts = 122;
    public static final int BkslfNotConnected = 123;
    public static final int BkslfCannotConnectedToSelf = 124;
    public static final int NotAuthorized = 115;
    public static final int NotRegistered = 114;
    public static final int InvalidVersion = 113;
    public static final int LoseTime = 116;
    public static final int NotPermitted = 117;
    public static final int GeneralError = 17;
    public static final int InvalidParameter = 18;

    /*
     * Error detail.
     */
    public static final int DetailMask = 0x0000ffff;
    public static final int DetailHttpStatus = 1;
    public static final int DetailInvalidUrl = 2;
    public static final int DetailIO = 3;

    public static final int ErrMask = 0x00007fff;

    /**
     * Zero means no error; any other value makes isError return true, and the value is printed
     * first in the error code.
     */
    private int errorType;
    /**
     * Packed as API byte, cause byte and 16-bit error number.
     */
    private int urmsError;
    private int internalError;

    /**
     * Error numbers wider than 16 bits are truncated. For example, ApiRegisterUser with category 1
     * and ec NetworkError (25) yields urmsError 0x02000000 | 0x00090000 | 0x19 = 0x02090019, and
     * an ec of 0x10019 would give the same value.
     */
    public static UrmsError createWithError(int api, int category, int ec, int internal)
    {
        UrmsError ue = new UrmsError();
        ue.errorType = category;
        ue.urmsError = (api & ApiMask) | CauseWrapperAndroid | (ec & 0x0000FFFF);
        ue.internalError = internal;
        return ue;
    }
    /**
     * Category zero makes isError false, but the code still carries the API byte and cause tag,
     * with an error number of zero.
     */
    public static UrmsError createWithoutError(int api)
    {
        UrmsError ue = new UrmsError();
        ue.errorType = 0;
        ue.urmsError = (api & ApiMask) | CauseWrapperAndroid;
        ue.internalError = 0;
        return ue;
    }

    public boolean isError()
    {
        return errorType != 0;
    }

    /**
     * Keeps the low 24 bits, so the cause tag and error number survive; only the top byte of api
     * is used.
     */
    public void setApi(int api)
    {
        urmsError = (api & ApiMask) | (urmsError & 0xFFFFFF);
    }

    public int getApi()
    {
        return urmsError & ApiMask;
    }

    public int getErrorType()
    {
        return errorType;
    }

    public String getErrorCode()
    {
        // The widths are minimums. For the example above with internal 0 this gives
        // E0001-02090019-00000000, and a negative errorType would print as eight hex digits.
        return String.format("E%04x-%08x-%08x", errorType, urmsError, internalError);
    }

    /**
     * Values are stored as given, with no masking and no cause tag added, so the packed layout
     * holds only if the caller builds urmsError that way.
     */
    public void setError(int errorType, int urmsError, int internalError)
    {
        this.errorType = errorType;
        this.urmsError = urmsError;
        this.internalError = internalError;
    }
}

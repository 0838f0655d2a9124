/*
 * Lists error codes for cloud sync, login, account creation and quota checks. The id values repeat
 * across groups (several constants use 1 or 6), so findByUniqueCode matches on uniqueCode. blocked
 * is a per-constant flag that is true for most sync and login errors.
 */
package com.ixrovel.sync;

public enum CloudAPIError {
	NO_ERROR(0, -100),
	STATUS_VALID(1, false, -100),

	AUTHENTICATION_UNKNOWN_ERROR(1000, true, 0),

	//Sync Errors
	UNKNOWN_ERROR(6, true, 0),
	CONNECTION_FAILED(100, true, 1),

	ERROR_INVALID_TOKEN(9, true, 2),
	ERROR_NOT_SYNCHRONIZED(50, true, 3),

	UPDATE_FIRST(10, true, 10),
	ERROR_OBJECT_NOT_EXISTS(7, false, 11),
	RETRY(11, true, 12),

	ERROR_INVALID_PARAMS(12, true, 13),

	// Login Errors
	ERROR_NO_SUCH_LOGIN(2, true, 101),
	ERROR_INCORRECT_CREDENTIALS(3, true, 102),
	ERROR_INVALID_ACCESS(4, true, 103),
	ERROR_NO_SUBSCRIPTION(5, true, 110),
	ERROR_NO_ACTIVE_SUBSCRIPTION(6, true, 111),
	ERROR_INVALID_CREDENTIALS_FOR_WHITELABEL(8, true, 112),
	FAILED_TOO_MANY_DEVICES(20, true, 120),

	// Account Creation Errors
	EMAIL_ALREADY_USED(1, 220),
	LOGIN_ALREADY_USED(2, 201),
	PASSWORD_TOO_SHORT(3, 210),
	LOGIN_TOO_SHORT(4, 202),
	LOGIN_TOO_LONG(5, 203),
	WRONG_PASSWORD_CONFIRMATION(7, 211),
	INVALID_EMAIL(8, 221),

    TOO_MANY_BOOKS(0, 301),
    TOO_MANY_ANNOTATIONS(1, 302),
    FILE_STORAGE_EXCEEDED(2, 310),
    SYNC_UNAUTHORIZED_ACCESS(3, 320),;

	public int id;
    public int uniqueCode;
    public boolean blocked;

	/**
	 * The two-argument form sets blocked to false.
	 */
	CloudAPIError(int id, int uniqueCode) {
		this(id, false, uniqueCode);
	}

	CloudAPIError(int id, boolean blocked, int uniqueCode) {
		this.id = id;
		this.blocked = blocked;
		this.uniqueCode = uniqueCode;
	}

    /**
     * An unknown code yields NO_ERROR, which isSuccess reports as success; NO_ERROR and
     * STATUS_VALID share -100, so -100 always resolves to NO_ERROR, the first one declared.
     */
    public static CloudAPIError findByUniqueCode(int uniqueCode) {
        for (CloudAPIError c : values()) {
            if (c.uniqueCode == uniqueCode) return c;
        }

        return NO_ERROR;
    }

	public int getId() {
		return id;
	}

	public boolean isSuccess() {
		return this == STATUS_VALID || this == NO_ERROR;
	}
}

package com.ixrovel.android.license.marketing;

/** The kinds of marketing operations that the licensing server sends (MarketingOperation.operationType). */
public enum OperationType {
    PREMIUM_TRIAL,
    NEW_APP_NAME;

    public boolean match(String operationType) {
        return name().equalsIgnoreCase(operationType);
    }
}

package com.ixrovel.android.utils;

/**
 * Thrown when no application store is installed to open a market page.
 */
public class NoMarketInstalledException extends Exception {
    public NoMarketInstalledException() {
        super("No market installed");
    }
}

package com.ixrovel.android.reader.presenters.webview.readium.storage

/** The outcome of a storage request of the reader's scripts; [value] is what the scripts receive. */
enum class StorageError(val value: String) {
    NONE("none"),
    FORBIDDEN("forbidden"),
    SAVE_FAILED("save_failed"),
    DELETE_FAILED("delete_failed"),
    RECORDING_FAILED("recording_failed")
}

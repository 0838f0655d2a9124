/*
 * Receives the registering task and a mutable download context just before a book download.
 */
package com.seldero.urms.android.api;

public interface IRegisterBookPreDownloadCallback {
    public void onPreDownload(RegisterBookTask task, RegisterBookDownloadContext context);
}

/*
 * Supported book formats, each tied to the reader engine that opens it.
 */
package com.ixrovel.api;

import com.ixrovel.library.services.readerengines.ReaderSDK;

public enum FileFormat {
	PDF(ReaderSDK.RMSDK), EPUB2(ReaderSDK.RMSDK), EPUB3(ReaderSDK.READIUM);
	public final ReaderSDK readerSDK;

	FileFormat(ReaderSDK readerSDK) {
		this.readerSDK = readerSDK;
	}

}

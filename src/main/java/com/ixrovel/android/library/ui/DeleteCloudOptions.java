/*
 * Names the three cloud-side choices a document delete can take.
 */
package com.ixrovel.android.library.ui;

public enum DeleteCloudOptions {
	ARCHIVE,
	REMOVE_FROM_CLOUD,
	REMOVE_FROM_EVERYWHERE
}

/*
 * Asks the native verifyBookFormat call whether a file is in the checked format, storing the
 * answer in a new IsMarlinBookResult. The path must be set with setFilePath before execution.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;

import java.io.File;

public class IsMarlinBookTask extends ApiTaskBase<IsMarlinBookResult> {

	public IsMarlinBookTask setFilePath(String path) {
		this.filePath = path;
		return this;
	}
	
	@Override
	public int getApi() {
		return 1073741824;
	}

	@Override
	public UrmsError doExecute() {
		
		result = new IsMarlinBookResult();
		return UrmsNative.verifyBookFormat( result, filePath );
	}

	@Override
	public void doValidateParameters() throws IllegalArgumentException {
		assertStringNotEmpty( filePath, "filePath" );
		// File.exists is also true for a directory, so a directory path passes this check.
		File file = new File(filePath);
		assertTrue(file.exists(), "file was not exist");
	}

	private String filePath;
}

package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;
import com.seldero.urms.android.task.EmptyResponse;

/**
 * Sells the book.
 */
public class SellBookTask extends ApiTaskBase<EmptyResponse> {

	/** The CCID. */
	private String ccid;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getApi() {
		return 738197504;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public UrmsError doExecute() {
		return UrmsNative.sellBook(this.ccid);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void doValidateParameters() throws IllegalArgumentException {
		assertStringNotEmpty(this.ccid, "ccid");
	}

	/**
	 * Sets the CCID.
	 * @param ccid The CCID.
	 * @return The task instance.
	 */
	public SellBookTask setCcid(String ccid) {
		this.ccid = ccid;
		return this;
	}
}

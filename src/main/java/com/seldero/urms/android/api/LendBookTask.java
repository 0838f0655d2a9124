/*
 * Builds and runs a native book-lending call: chained setters collect ccid, borrowerId and a loan
 * term kept in seconds, validation requires both strings non-empty and a positive term, and
 * execution passes the three values to UrmsNative.lendBook and returns its UrmsError.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;
import com.seldero.urms.android.task.EmptyResponse;

public class LendBookTask extends ApiTaskBase<EmptyResponse> {
	
	private final int MinToSec = 60;
	private final int HourToSec = 3600;
	private final int DayToSec = 86400;

	public LendBookTask setBorrowerId(String value) {
		borrowerId = value;
		return this;
	}
	
	public LendBookTask setCcid(String value) {
		ccid = value;
		return this;
	}
	
	/**
	 * 
	 * @param day Day of term of borrowing
	 */
	public LendBookTask setTermDay(int day) {
		// Every term setter overwrites termSec, so the last one called wins; for example,
		// setTermDay(2) gives 2 * 86400 = 172800 seconds.
		termSec = day * DayToSec;
		return this;
	}
	/**
	 * 
	 * @param hour Hour of term of borrowing
	 */
	public LendBookTask setTermHour(int hour) {
		termSec = hour * HourToSec;
		return this;
	}
	/**
	 * 
	 * @param minute Minute of term of borrowing
	 */
	public LendBookTask setTermMin(int minute) {
		termSec = minute * MinToSec;
		return this;
	}
	
	/**
	 * 
	 * @param value Second of term of borrowing
	 */
	public LendBookTask setTermSec(int value) {
		termSec = value;
		return this;
	}

	@Override
	public int getApi() { return 671088640; }

	@Override
	public UrmsError doExecute() {
		// The native call takes ccid first and borrowerId second.
		return UrmsNative.lendBook( ccid, borrowerId, termSec );
	}

	@Override
	public void doValidateParameters() throws IllegalArgumentException {
		assertStringNotEmpty( ccid, "ccid" );
		assertStringNotEmpty( borrowerId, "borrowerId" );
		// A term that was never set stays at the int default of 0, so it is rejected here.
		assertPositive( termSec, "termSec" );
	}

	private String ccid;
	private String borrowerId;
	private int termSec;
}

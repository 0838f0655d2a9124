/*
 * Collects the filters for an online book listing and hands them, with a fresh result object, to a
 * native call that fills that object and returns the error code. Every contains flag starts true
 * and the format starts at ALL, so an unchanged task asks for every category in every format. Each
 * setter returns the task, so calls can be chained, and they must all run before execution because
 * doExecute reads the fields at that moment. Paging starts at page 1 with 64 entries per page.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;
import com.seldero.urms.android.type.BookFormat;

public class GetOnlineBooksTask extends ApiTaskBase<GetOnlineBooksResult> {
	
	private boolean containsOwn = true;
	private boolean containsLending = true;
	private boolean containsSelling = true;
	private boolean containsBorrowing = true;
	private boolean containsGroup = true;
	private boolean containsCommonBookshelf = true;
	private BookFormat bookFormat = BookFormat.ALL;
	private int groupId = 0;
	private int page = 1;
	private int pageSize = 64;
	
	@Override
	public int getApi() {
		return 268435456;
	}

	@Override
	public UrmsError doExecute() {
		// A new result object is made on every run, so an earlier run's result object is not
		// reused.
		result = new GetOnlineBooksResult();
		// The arguments are positional, so their order here must match the native method's
		// parameter order exactly.
		return UrmsNative.getOnlineBooks( result, 
				containsOwn, containsLending, containsSelling, containsBorrowing,
				containsGroup, containsCommonBookshelf, bookFormat, groupId, page, pageSize );
	}

	/**
	 * Nothing is checked, so values such as a zero page size or a negative page reach the native
	 * call unchanged.
	 */
	@Override
	public void doValidateParameters() throws IllegalArgumentException {
	}
	
	public GetOnlineBooksTask setBookFormat( BookFormat value ) {
		bookFormat = value;
		return this;
	}
	
	public GetOnlineBooksTask setContainsBorrowing( boolean value ) {
		containsBorrowing = value;
		return this;
	}
	
	public GetOnlineBooksTask setContainsCommonBookshelf( boolean value ) {
		containsCommonBookshelf = value;
		return this;
	}
	
	public GetOnlineBooksTask setContainsGroup( boolean value ) {
		containsGroup = value;
		return this;
	}
	
	public GetOnlineBooksTask setContainsLending( boolean value ) {
		containsLending = value;
		return this;
	}
	
	public GetOnlineBooksTask setContainsOwn( boolean value ) {
		containsOwn = value;
		return this;
	}
	
	public GetOnlineBooksTask setContainsSelling( boolean value ) {
		containsSelling = value;
		return this;
	}
	
	/**
	 * Set group id
	 * @param value Group ID
	 */
	public GetOnlineBooksTask setGroupId( int value ) {
		groupId = value;
		return this;
	}
	
	/**
	 * Set page to the request
	 * @param value Target page
	 */
	public GetOnlineBooksTask setPage( int value ) {
		page = value;
		return this;
	}
	
	/**
	 * Set page size to the request
	 * @param value Target page size
	 */
	public GetOnlineBooksTask setPageSize( int value ) {
		pageSize = value;
		return this;
	}

}

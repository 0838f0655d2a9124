/*
 * Requests lend-expiry information for a set of ccids, optionally including common-bookshelf
 * entries. Both values are optional, with defaults of false and an empty list. doExecute passes
 * them with a fresh result to one native call.
 */
package com.seldero.urms.android.api;

import com.seldero.urms.android.UrmsError;
import com.seldero.urms.android.task.ApiTaskBase;

import java.util.ArrayList;
import java.util.List;

public class GetLendExpiryTask extends ApiTaskBase<GetLendExpiryResult> {
    private boolean containsCommonBookshelf = false;
    private List<String> ccids = new ArrayList<>();

    @Override
    public int getApi() {
        return 352321536;
    }

    @Override
    public void doValidateParameters() throws IllegalArgumentException {
    }

    @Override
    public UrmsError doExecute() {
        result = new GetLendExpiryResult();
        return UrmsNative.getLendExpiryInformation(result, containsCommonBookshelf, ccids);
    }

    public GetLendExpiryTask setCcids(List<String> ccids) {
        // Keeps the caller's list itself, so later changes the caller makes to it show up in the
        // next run.
        this.ccids = ccids;
        return this;
    }

    public GetLendExpiryTask setContainsCommonBookshelf(boolean containsCommonBookshelf) {
        this.containsCommonBookshelf = containsCommonBookshelf;
        return this;
    }
}

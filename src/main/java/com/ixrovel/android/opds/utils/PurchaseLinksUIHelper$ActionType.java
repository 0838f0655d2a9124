/*
 * Lists the purchase-link actions, each pairing a label string resource with a background theme
 * attribute; RETURN is the only one.
 */
package com.ixrovel.android.opds.utils;

import com.ixrovel.assimil.ru.en_uk.russian.R;

public enum PurchaseLinksUIHelper$ActionType {
    RETURN(R.string.drm_loan_return, R.attr.opds_buy_bg);

    public int backgroundAttr;
    public int stringRes;

    private PurchaseLinksUIHelper$ActionType(int stringRes, int backgroundAttr) {
        this.stringRes = stringRes;
        this.backgroundAttr = backgroundAttr;
    }
}

/*
 * Records where a purchase began, as a numeric id plus an isApp flag separating in-app origins
 * from website and external ones. from maps unmatched ids to UNKNOWN.
 */
package com.ixrovel.bookari.store;

public enum PurchaseOrigin {

    /**
     * UNKNOWN is flagged as an app origin (isApp true), so unresolved ids count as app purchases.
     */
    APP_INFOS_BUY(1, true), APP_STORE_ODPS(2, true), APP_NAV_PANEL_BUY(3, true), BOOK_DISABLED_MENU(4, true), BOOKARI_WEBSITE(5, false), ASSIMIL_APPLIVRE(6, false), ASSIMIL_WEBSITE(
            7, false), APP_WEBAPP_PAGE(8, true), LESSON_COMPLETED(9, true), MARKET(10, true), ECLUB_WEBSITE(11, false), EVENTBRITE(12, false), UNKNOWN(0, true);

    public final int id;
    /**
     * This field is not final, so any assignment changes the value seen everywhere the constant is
     * used.
     */
    public boolean isApp;

    private PurchaseOrigin(final int id, final boolean isApp) {
        this.id = id;
        this.isApp = isApp;
    }

    public static PurchaseOrigin from(final int recordCode) {
        for (PurchaseOrigin origin : values()) {
            if (origin.id == recordCode) {
                return origin;
            }
        }
        return UNKNOWN;
    }
}

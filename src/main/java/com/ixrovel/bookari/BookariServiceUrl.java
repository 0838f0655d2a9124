/*
 * Lists the remote services, each with a numeric id, a base URL, a category, and redundant and
 * active flags. Any URL can be replaced at startup by a system property named after the constant.
 * rootUrl is always derived from whichever URL is in effect.
 */
package com.ixrovel.bookari;

import app.text.common.util.StringUtil;

/**
 * Only URMS uses the five-argument constructor with active false; every other constant is active.
 */
public enum BookariServiceUrl {
	DW(1, "https://catalog.platform.example", BookariServiceCategory.CATALOG, true), DISPATCH(2, "https://dw.platform.example:8447", BookariServiceCategory.CATALOG, false),
	LCP(3, "https://lcp.platform.example", BookariServiceCategory.DRM, true),
	URMS(4, "https://dw.platform.example:8444", BookariServiceCategory.DRM, false, false),
	STORE(5, "https://shop.vendor.example", BookariServiceCategory.STORE, false),
	STORE_ASSIMIL(6, "https://shop.vendor.example", BookariServiceCategory.STORE, true),
	CLOUD_ADMIN(7, "https://dw.platform.example:8448", BookariServiceCategory.APP, false),
	APP_BUILDER(8, "https://dw.platform.example:8445", BookariServiceCategory.APP, false),
	WEB_APP(9, "https://webapp.platform.example", BookariServiceCategory.APP, true), 
	LICENSING(10, "http://licensing.vendor.example", BookariServiceCategory.APP, false),
	CLOUD(11, "https://my.platform.example", BookariServiceCategory.APP, false),
	AN_BACK(12, "http://prod.solr.partner.example/an_back", BookariServiceCategory.CATALOG, false),
	ECLUB_STORE(13, "https://members.example", BookariServiceCategory.STORE, true),
	DW_CDN(14, "https://dw.platform.example:8443", BookariServiceCategory.CATALOG, false), 
    ;

    public final boolean redundant;
    public final boolean active;
	public final String url;
    public final String rootUrl;
    public final BookariServiceCategory category;
    public final Integer id;

    BookariServiceUrl(final Integer id, final String url, final BookariServiceCategory category, final boolean redundant) {
		// Fills in active as true for the four-argument form.
		this(id, url, category, redundant, true);
	}

    BookariServiceUrl(final Integer id, final String url, final BookariServiceCategory category, final boolean redundant, boolean active) {
        this.id = id;
        // setting: -DserviceUrl.<NAME>=<url> points a service at another server (tests and runs: this machine)
        this.url = System.getProperty("serviceUrl." + name(), url);
        // Derived from the effective url, so an overridden URL goes through the same trailing '/'
        // normalization as the built-in one.
        this.rootUrl = StringUtil.normalizeTrailing(this.url, '/');
        this.category = category;
        this.redundant = redundant;
        this.active = active;
    }
}

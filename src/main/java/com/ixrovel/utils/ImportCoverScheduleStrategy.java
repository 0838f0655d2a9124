package com.ixrovel.utils;

public enum ImportCoverScheduleStrategy {
	/** Fetch only covers which were requested by user, in case the cover was not fetched during book import or when search collection */
	ON_DEMAND,
	/** Always fetch cover during book import */
	ALWAYS,
	/** Never fetch covers */
	NEVER
}

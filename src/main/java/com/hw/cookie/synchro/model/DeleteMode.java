/*
 * Two delete variants, with or without deps, carried by the delete actions.
 */
package com.hw.cookie.synchro.model;

public enum DeleteMode {
	WITH_DEPS, WITHOUT_DEPS
}

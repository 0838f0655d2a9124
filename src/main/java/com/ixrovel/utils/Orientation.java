/*
 * Lists orientation choices, where Both covers horizontal and vertical together.
 */
package com.ixrovel.utils;

public enum Orientation {
	None, Horizontal, Vertical, Both
}

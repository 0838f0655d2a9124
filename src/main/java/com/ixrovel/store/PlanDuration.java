/*
 * Lists subscription plan lengths, each with an id, a month count and a string key, and resolves
 * them by id or by key.
 */
package com.ixrovel.store;

import app.util.StringBuilders;

import util.text.TextUtils2;

public enum PlanDuration {
	UNKNOWN(0, 0, ""),
	YEAR(1, 12, "yearly"),
	MONTH(2, 1, "monthly"),
	QUARTERLY(3, 3, "quarterly"),
	SEMESTER(4, 6, "semester");

	public int id;
	public String key;
	public int nbMonths;

	PlanDuration(int id, int nbMonths, String key) {
		this.id = id;
		this.nbMonths = nbMonths;
		this.key = key;
	}

	/**
	 * This int overload throws IllegalArgumentException on an unknown id, while the Integer
	 * overload returns UNKNOWN; the argument's static type picks which one runs.
	 */
	public static PlanDuration from(int id) {
		for (PlanDuration duration : PlanDuration.values()) {
			if(duration.id == id)
				return duration;
		}
		throw new IllegalArgumentException(StringBuilders.concat("id[", id, "] is not a valid value"));
	}

	/**
	 * Each constant is tried with areEqual and then with TextUtils2.matches before the next, so
	 * the first constant in declaration order that passes either test wins.
	 */
	public static PlanDuration fromKey(String key) {
		if (key == null)
			return UNKNOWN;

		for (PlanDuration duration : PlanDuration.values()) {
			if (TextUtils2.areEqual(duration.key, key))
				return duration;
			if (TextUtils2.matches(duration.key, key))
				return duration;
		}

		return UNKNOWN;
	}

	/**
	 * A null id returns UNKNOWN before id is unboxed for the comparison.
	 */
	public static PlanDuration from(Integer id) {
		if (id == null)
			return UNKNOWN;

		for (PlanDuration duration : PlanDuration.values()) {
			if(duration.id == id)
				return duration;
		}

		return UNKNOWN;
	}

	public int getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public int getNbMonths() {
		return nbMonths;
	}

	public String i18nKey() {
		return "DurationType.plan." + this.name();
	}

	/**
	 * Gives the constant name only for plans longer than one month: QUARTERLY gives "QUARTERLY",
	 * while MONTH and UNKNOWN give "".
	 */
	public String smartLabel() {
		if (nbMonths > 1)
			return name();
		else
			return "";
	}
}

/*
 * Singleton Predicate over package-name strings. It passes a name when PackageUtils does not
 * report it disabled, and non-String input fails the cast.
 */
package me.dorvenor.airfrozen.main.service;

import app.App2;

import com.annimon.stream.function.Predicate;

import me.dorvenor.airfrozen.command.PackageUtils;

final class PackageFilter implements Predicate {

	private static final PackageFilter FILTER = new PackageFilter();

	private PackageFilter() {
	}

	public static Predicate get() {
		return FILTER;
	}

	@Override public boolean test(Object obj) {
		return !PackageUtils.isDisabled(App2.appContext, (String) obj);
	}

}

/*
 * Converts size and duration strings from the config into numbers of bytes and milliseconds. Each
 * public method takes the first run of digits, with an optional unit suffix, and multiplies it by
 * a factor from the private chain of unit methods.
 */
package com.norbebex.thorntail.server.yaml;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SwarmServerConfigUnit {

	public static Long timeInMilliseconds(String interval) {
		// Example: "5m" gives 5 * 60 * 1000 = 300000, and a string with no digits throws.
		Matcher matcher = Pattern.compile("([0-9]+)(s|m|h|d|M|y)?").matcher(interval);
		if (matcher.find()) {
			return Long.valueOf(matcher.group(1)) * milliseconds(matcher.group(2));
		}
		throw new RuntimeException("Could not calculate interval in milliseconds");
	}

	private static Long milliseconds(String unit) {
		// No suffix means a factor of 1; the s factor is 1000, a month counts as 31 days and a
		// year as 12 such months.
		return unit == null ? 1L
				: (unit.matches("ms") ? milliseconds()
						: (unit.matches("s") ? seconds()
								: (unit.matches("m") ? minutes()
										: (unit.matches("h") ? hours()
												: (unit.matches("d") ? days() : (unit.matches("M") ? months() : years()))))));
	}

	public static Long sizeInBytes(String size) {
		// Lowercasing makes "10MB" and "10mb" equal; k, kb, m, mb, g and gb are accepted, so
		// "10MB" gives 10 * 1048576 = 10485760.
		Matcher matcher = Pattern.compile("([0-9]+)((kb?)|(mb?)|(gb?))?").matcher(size.toLowerCase());
		if (matcher.find()) {
			// A digit run beyond the long range makes Long.valueOf throw, and a large product can
			// overflow silently.
			return Long.valueOf(matcher.group(1)) * bytes(matcher.group(2));
		}
		throw new RuntimeException("Could not calculate archive bytes size");
	}

	private static Long bytes(String unit) {
		return unit == null ? 1L : (unit.matches("kb?") ? kiloByte() : (unit.matches("mb?") ? megaByte() : gigaByte()));
	}

	private static Long milliseconds() {
		return 1000L;
	}

	private static Long seconds() {
		return 1L * milliseconds();
	}

	private static Long minutes() {
		return 60L * seconds();
	}

	private static Long hours() {
		return 60L * minutes();
	}

	private static Long days() {
		return 24L * hours();
	}

	private static Long months() {
		return 31L * days();
	}

	private static Long years() {
		return 12L * months();
	}

	private static Long kiloByte() {
		return 1024L;
	}

	private static Long megaByte() {
		return 1024L * kiloByte();
	}

	private static Long gigaByte() {
		return 1024L * megaByte();
	}
}

/*
 * Splits a nanosecond count into seconds, milliseconds, microseconds and nanoseconds, and prints
 * the units from base to detail. For example, 1234567890 with SECOND to MILLI gives "1 sec 234 mil
 * ". The static array and builder are reused on every call.
 */
package de.beltatra.robocup.util.debugging;

public class NanoTimePrinter {

	public enum TIME_UNIT {
		SECOND, MILLI, MICRO, NANO
	}

	private static String[] shortcuts = { " sec ", " mil ", " mic ", " nan " };

	public static StringBuilder sb = new StringBuilder();
	private static int[] times = new int[4];

	public static String printNanoTime(long time, TIME_UNIT base, TIME_UNIT detail) {
		times[0] = (int) (time / 1000000000L);
		times[1] = (int) (time % 1000000000L);
		times[1] /= 1000000;
		times[2] = (int) (time % 1000000L);
		times[2] /= 1000;
		times[3] = (int) (time % 1000L);
		sb.setLength(0);
		for (int lvl = base.ordinal(); lvl <= detail.ordinal(); lvl++) {
			sb.append(times[lvl]).append(shortcuts[lvl]);
		}
		return sb.toString();
	}
}

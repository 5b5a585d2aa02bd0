/*
 * Writes plain-text debug logs, one file per player number, choosing the player from the calling
 * thread. registerWorld maps the current thread id to a player number, opens
 * "debug_Player_<n>.txt", truncates it and copies in any text buffered so far. debug looks up the
 * thread's player: before the file exists it buffers lines, and afterwards it writes them straight
 * to the file. Each line starts with the player's time string and its caller's location. Nothing
 * is logged unless the system property "debuglogger" equals "true", ignoring case.
 */
package de.beltatra.robocup.util.debugging;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Properties;

/**
 * DebugLogger just does simple String-Logging on a per Player-Basis
 * 
 */
public class DebugLogger {

	/**
	 * Thread id to player number, set by registerWorld; debug and setTimeString ignore calls from
	 * threads not listed here.
	 */
	private static final HashMap<Long, Integer> threadMap = new HashMap<Long, Integer>();

	/**
	 * Open log file per player number; a key here means registerWorld has already opened the file.
	 */
	private static final HashMap<Integer, RandomAccessFile> files = new HashMap<Integer, RandomAccessFile>();

	/**
	 * Lines logged before the player's file is opened; registerWorld copies them into the file.
	 */
	private static final HashMap<Integer, StringBuffer> buffers = new HashMap<Integer, StringBuffer>();

	/**
	 * Per-player line prefix set by setTimeString, defaulting to "Time: [-1, -1]".
	 */
	private static final HashMap<Integer, String> timeStrings = new HashMap<Integer, String>();

	private static boolean debug = false;
	
	/**
	 * Makes testDebug read the property only once, so later changes to it have no effect.
	 */
	private static boolean alreadyTested = false;

	/**
	 * Close for the Given Player
	 * 
	 * @param ownNumber
	 *            unum
	 */
	public static synchronized void close(int ownNumber) {
		// close never calls testDebug, so it does nothing unless an earlier call has already
		// enabled logging.
		if (!debug)
			return;
		if (!files.containsKey(ownNumber)) {
			// An unknown player number fails loudly instead of being ignored.
			throw new IllegalArgumentException("World is not registered");
		}
		try {
			files.get(ownNumber).close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static synchronized void debug(String text) {
		testDebug();
		if (!debug)
			return;
		Integer key = threadMap.get(Thread.currentThread().getId());
		if (key == null)
			return;
		if (!files.containsKey(key)) {
			// no file yet: buffer the output until the world is registered
			StringBuffer sb = buffers.get(key);
			if (sb == null) {
				sb = new StringBuffer();
				buffers.put(key, sb);
			}
			// stack[0] is debug itself, so stack[1] is the caller whose file, line and method are
			// logged.
			StackTraceElement[] stack = new Throwable().getStackTrace();
			sb.append(getTimeString(key));
			if (stack != null && stack.length > 1) {
				sb.append("[");
				sb.append(stack[1].getFileName());
				sb.append(":");
				sb.append(stack[1].getLineNumber());
				sb.append(" at ");
				sb.append(stack[1].getMethodName());
				sb.append(" thr: ");
				sb.append(Thread.currentThread().getId());
				sb.append("]");
			}
			sb.append(text).append("\n");
			return;
		}
		try {
			RandomAccessFile file = files.get(key);
			StackTraceElement[] stack = new Throwable().getStackTrace();
			// Line format: time string, then "[File.java:line at method thr: id]", then the text.
			file.writeBytes(getTimeString(key));
			if (stack != null && stack.length > 1) {
				file.writeBytes("[");
				file.writeBytes(stack[1].getFileName());
				file.writeBytes(":");
				file.writeBytes(Integer.toString(stack[1].getLineNumber()));
				file.writeBytes(" at ");
				file.writeBytes(stack[1].getMethodName());
				file.writeBytes(" thr: ");
				file.writeBytes("" + Thread.currentThread().getId());
				file.writeBytes("]");
			}
			file.writeBytes(text + "\n");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * generate the leading Timestring
	 * 
	 * @param key
	 * @return the time string
	 */
	private static String getTimeString(int key) {
		String ts = timeStrings.get(key);
		if (ts != null)
			return ts;
		// The first lookup for a player stores the default, so later lookups return it.
		timeStrings.put(key, "Time: [-1, -1]");
		return timeStrings.get(key);
	}

	public static boolean isDebug() {
		testDebug();
		return debug;
	}

	public static synchronized void registerWorld(int ownNumber) {
		testDebug();
		if (!debug)
			return;
		try {
			// The thread is mapped even when the file is already open, letting several threads log
			// for one player; returning early avoids reopening and truncating that file.
			threadMap.put(Thread.currentThread().getId(), ownNumber);
			if (files.containsKey(ownNumber))
				return;
			RandomAccessFile file = new RandomAccessFile("debug_Player_"
					+ ownNumber + ".txt", "rw");
			files.put(ownNumber, file);
			// Clears content left over from an earlier run.
			file.setLength(0);
			file.writeBytes("debug player " + ownNumber + "\n");
			StringBuffer sb = buffers.get(ownNumber);
			if (sb != null) {
				file.writeBytes(sb.toString());
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set the leading Time string
	 * 
	 * @param string
	 */
	public static synchronized void setTimeString(String string) {
		testDebug();
		if (!debug)
			return;
		Integer key = threadMap.get(Thread.currentThread().getId());
		if (key == null)
			return;
		timeStrings.put(key, string);
	}

	public static void testDebug() {
		if(alreadyTested)
			return;
		alreadyTested = true;
		Properties globalProps = System.getProperties();
		String prop = globalProps.getProperty("debuglogger");
		if (prop != null && prop.equalsIgnoreCase("true"))
			debug = true;
	}

}

/*
 * Appends a message and its error text to parserlog.txt unless the file already holds a line equal
 * to that message or to the filter. It also echoes the error text to standard error. All of this
 * happens only while Debugmode is true.
 */
package de.beltatra.robocup.info;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;

public class Parserlog {

	private static boolean Debugmode = true;

	public static void ParserLogFile(String msg, String errormsg, String filter) {
		if (Debugmode) {
			try {
				// The file is read before anything is written, so when it does not exist yet the
				// not-found handler runs and no entry is added.
				FileReader r = new FileReader("parserlog.txt");
				BufferedReader in = new BufferedReader(r);
				String read;
				boolean canwrite = true;
				// Comparisons are on whole lines, and the first match on either filter or msg
				// stops the scan.
				while (null != (read = in.readLine())) {
					if (read.equals(filter)) {
						canwrite = false;
						break;
					} else {
						if (read.equals(msg)) {
							canwrite = false;
							break;
						}
					}
				}
				if (canwrite) {
					FileWriter f = new FileWriter("parserlog.txt",true);
					try {
						f.write("----------------------\n");
						f.write(msg + '\n');
						f.write(errormsg + '\n');
					} finally {
						f.close();
					}
				}
				r.close();
			} catch (FileNotFoundException e1) {
				System.err.println("Datei nicht gefunden");
			} catch (Exception e2) {
				System.err.println(errormsg + "!" + e2);
			}
			// Printed on every debug-mode call, whether the entry was written, skipped or failed.
			System.err.println(errormsg + "for more information look parserlog");
		}
	}
}

/*
 * Reads CSV-style records, treating text between double quotes as one field so that line breaks
 * inside quotes do not end the record.
 */
package com.FenlaTec.Custom;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class ExtensionBufferedReader extends BufferedReader {
	public ExtensionBufferedReader(Reader in) {
		super(in);
	}

	public ExtensionBufferedReader(Reader in, int sz) {
		super(in, sz);
	};

	/**
	 * Unlike BufferedReader, the terminating character stays in the returned string, and "\r\n"
	 * takes two reads, the second returning just "\n". It returns null only at end of input when
	 * nothing was read.
	 */
	public String readLine() throws IOException {
		StringBuffer strBfr = new StringBuffer();
		boolean bInQuotes = false;

		loop:while (true) {
			int num = read();
			if (num < 0)
				break;
			strBfr.append((char) num);
			switch ((char) num) {
			case '"':
				bInQuotes = !bInQuotes;
				break;
			case ',':
				// commas inside quotes become full-width commas so they don't split fields
				if (bInQuotes) {
					strBfr = strBfr.replace(strBfr.length()-1, strBfr.length(), "\uff0c");
				}
				break;
			case '\r':	
			case '\n':
				if(!bInQuotes){
					break loop;
				}
			}
		}

		if (strBfr.length() == 0)
			return null;

		return strBfr.toString();
	};
}

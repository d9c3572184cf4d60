package com.ibm.etools.iseries.logging.utils.runtime;

import java.util.logging.ConsoleHandler;
import java.util.logging.Level;

public class JDK14ProjectConsoleHandler extends ConsoleHandler {
	
	
	JDK14ProjectConsoleHandler() {
		super();
		// Writes to stdout instead of ConsoleHandler's default stderr. ALL leaves the filtering to
		// the logger's level.
		setOutputStream(System.out);
		setLevel(Level.ALL);
	}
}

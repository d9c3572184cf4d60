package com.ibm.etools.iseries.logging.utils.runtime;

import java.io.OutputStream;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;

public class JDK14ProjectConsoleHandler extends ConsoleHandler {
	// No initializer, so it is still false while ConsoleHandler's constructor runs.
	private boolean _streamSettable;
	
	
	JDK14ProjectConsoleHandler() {
		super();
		// Writes to stdout instead of ConsoleHandler's default stderr. ALL leaves the filtering to
		// the logger's level.
		_streamSettable = true;
		setOutputStream(System.out);
		setLevel(Level.ALL);
	}

	/**
	 * ConsoleHandler's own constructor hands in System.err before _streamSettable is set. Taking
	 * it would make the switch to System.out close System.err for the whole JVM, so it is passed
	 * over.
	 */
	protected synchronized void setOutputStream(OutputStream out) {
		if (_streamSettable)
			super.setOutputStream(out);
	}
}

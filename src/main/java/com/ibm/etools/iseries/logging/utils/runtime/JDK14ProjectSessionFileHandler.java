package com.ibm.etools.iseries.logging.utils.runtime;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;
import java.util.logging.XMLFormatter;

/**
 * JDK 1.4 file handler that writes the records of a project and of its user
 * sessions through a DefaultFileProjectSessionFileHandler: one log and trace
 * file for the project and one for each session, in the log directory.
 */
public class JDK14ProjectSessionFileHandler extends FileHandler {
	protected DefaultFileProjectSessionFileHandler _defaultFileHandler = null;
	protected Formatter _recordFormatter = null;

	/**
	 * The FileHandler itself holds the project's own log file, appended to.
	 * @param doRollup  also write the trace files
	 * @param maxlog  the maximum # of session files in the log directory
	 */
	JDK14ProjectSessionFileHandler(String logDirectoryName, String baseFileName,
			boolean doRollup, int maxlog, boolean useXMLFormat) throws IOException {
		super(new File(logDirectoryName, baseFileName + ".log").getPath(), true);
		// The records are written by the default file handler. The plain formatter of the
		// FileHandler itself writes no head or tail into the project log on close.
		setFormatter(new SimpleFormatter());
		if (useXMLFormat)
			_recordFormatter = new XMLFormatter();
		else
			_recordFormatter = new SimpleFormatter();
		_defaultFileHandler = new DefaultFileProjectSessionFileHandler(logDirectoryName, baseFileName,
				doRollup, maxlog);
	}

	/**
	 * The session ID is the record's last parameter; a record without one goes
	 * to the project files.
	 */
	public synchronized void publish(LogRecord record) {
		if (!isLoggable(record))
			return;
		String sessionID = null;
		Object[] params = record.getParameters();
		if ((params != null) && (params.length > 0) && (params[params.length - 1] instanceof String))
			sessionID = (String) params[params.length - 1];
		_defaultFileHandler.publish(new DefaultFileLevel(record.getLevel().getName()),
				_recordFormatter.format(record), sessionID);
	}

	/**
	 * Close the open log/trace files of the session.
	 */
	public void closeSessionFiles(String sessionID) {
		_defaultFileHandler.closeSessionFiles(sessionID);
	}

	/* (non-Javadoc)
	 * @see java.util.logging.Handler#close()
	 */
	public synchronized void close() {
		_defaultFileHandler.close();
		super.close();
	}
}

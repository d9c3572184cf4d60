package com.ibm.etools.iseries.logging.utils.impl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Base of the per-project logger implementations. It reads the logging
 * settings and keeps the log directory of the project.
 *
 * The settings are read from the resource SETTINGS_RESOURCE_NAME through the
 * class loader given to the constructor. A missing resource or key keeps the
 * default: level SEVERE, logging to files, at most 3 session files and the
 * simple formatter.
 */
public class BaseLogger {
	public static final String SETTINGS_RESOURCE_NAME = "loggingutils.properties"; //$NON-NLS-1$
	public static final String LEVEL_KEY = "level"; //$NON-NLS-1$
	public static final String LOG_TO_FILE_KEY = "logToFile"; //$NON-NLS-1$
	public static final String MAXLOG_KEY = "maxlog"; //$NON-NLS-1$
	public static final String USE_XML_FORMATTER_KEY = "useXMLFormatter"; //$NON-NLS-1$

	protected String _baseLoggerName = null;
	/**
	 * Null unless the settings name a level.
	 */
	protected String _levelString = null;
	protected boolean _logToFile = true;
	protected int _maxlog = 3;
	protected boolean _useXMLFormatterForJSR47Logging = false;
	/**
	 * Null when the logger writes to the console only.
	 */
	protected String _logDirectoryName = null;

	/**
	 * A null class loader reads the settings through this class's own loader.
	 */
	protected BaseLogger(String loggerName, ClassLoader cl, String logDirectoryName) {
		_baseLoggerName = loggerName;
		_logDirectoryName = logDirectoryName;
		if (cl == null)
			cl = BaseLogger.class.getClassLoader();
		Properties settings = new Properties();
		InputStream in = cl.getResourceAsStream(SETTINGS_RESOURCE_NAME);
		if (in != null) {
			try {
				settings.load(in);
				in.close();
			}
			catch (IOException e) {
				System.err.println("com.ibm.etools.iseries.logging.utils.impl.BaseLogger: "
						+ "Error while reading " + SETTINGS_RESOURCE_NAME + " due to exception " + e);
			}
		}
		_levelString = settings.getProperty(LEVEL_KEY);
		_logToFile = Boolean.valueOf(settings.getProperty(LOG_TO_FILE_KEY, "true")).booleanValue();
		_maxlog = Integer.parseInt(settings.getProperty(MAXLOG_KEY, "3").trim());
		_useXMLFormatterForJSR47Logging = Boolean.valueOf(settings.getProperty(USE_XML_FORMATTER_KEY, "false")).booleanValue();
	}

	/**
	 * @return true when the log directory is set and is an existing directory
	 */
	protected boolean checkIfLogDirectoryExists() {
		return (_logDirectoryName != null) && new File(_logDirectoryName).isDirectory();
	}

	/**
	 * Make the log directory if it is missing.
	 * @return true when the log directory can hold the log files
	 */
	protected boolean validateLogFileLocation() {
		if (_logDirectoryName == null)
			return false;
		File logDirectory = new File(_logDirectoryName);
		if (!logDirectory.exists())
			logDirectory.mkdirs();
		return logDirectory.isDirectory();
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.logging.utils.Logger#getLogFileLocationFullPath()
	 */
	public String getLogFileLocationFullPath() {
		if (_logDirectoryName == null)
			return null;
		return new File(_logDirectoryName).getAbsolutePath();
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.logging.utils.Logger#setCurrentLogFileLocation(java.lang.String)
	 */
	public void setCurrentLogFileLocation(String logDirectoryName) {
		_logDirectoryName = logDirectoryName;
	}
}

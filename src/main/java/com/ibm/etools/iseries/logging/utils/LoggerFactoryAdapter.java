package com.ibm.etools.iseries.logging.utils;

/**
 * Hands out loggers for a project and, optionally, a user session.
 */
public interface LoggerFactoryAdapter {
	/**
	 * @return a logger for the project that writes to the console only
	 */
	public Logger getLogger(String projectName);

	/**
	 * @return a logger for the project's session that writes to the console only
	 */
	public Logger getLogger(String projectName, String sessionID);

	/**
	 * @return a logger for the project's session that also writes its files into the log directory
	 */
	public Logger getLogger(String projectName, String sessionID, String logDirectoryName);

	/**
	 * @return the same as the three argument form, reading its settings through the class loader
	 */
	public Logger getLogger(String projectName, String sessionID, String logDirectoryName, ClassLoader classLoader);

	/**
	 * @return the level with the given name
	 */
	public Level getLevel(String levelName);
}

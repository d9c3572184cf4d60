package com.ibm.etools.iseries.logging.utils;

/**
 * Logger of the Logging Utils package, bound to one project and one user
 * session. Records at logging levels go to the log files, finer ones to the
 * trace files.
 */
public interface Logger {
	/**
	 * Log a message, looked up in the named resource bundle when bundleName is not null.
	 */
	public void log(Level level, String sourceClass, String sourceMethod,
			String bundleName, String msg);

	/**
	 * Log a message with one parameter, {0}.
	 */
	public void log(Level level, String sourceClass, String sourceMethod,
			String bundleName, String msg, Object param1);

	/**
	 * Log a message with parameters {0}, {1}, ...
	 */
	public void log(Level level, String sourceClass, String sourceMethod,
			String bundleName, String msg, Object[] params);

	/**
	 * Trace a message of the given type.
	 */
	public void trace(TraceType type, Level level, String className,
			String methodName, String msg);

	/**
	 * Trace a message followed by the given value.
	 */
	public void trace(TraceType type, Level level, String className,
			String methodName, String msg, Object param);

	public void trace(TraceType type, Level level, String className,
			String methodName, String msg, String param);

	/**
	 * Trace a message with the given Throwable and its stack trace.
	 */
	public void trace(TraceType type, Level level, String className,
			String methodName, String msg, Throwable param);

	public void trace(TraceType type, Level level, String className,
			String methodName, String msg, boolean param);

	public void trace(TraceType type, Level level, String className,
			String methodName, String msg, byte param);

	public void trace(TraceType type, Level level, String className,
			String methodName, String msg, char param);

	public void trace(TraceType type, Level level, String className,
			String methodName, String msg, double param);

	public void trace(TraceType type, Level level, String className,
			String methodName, String msg, float param);

	public void trace(TraceType type, Level level, String className,
			String methodName, String msg, int param);

	public void trace(TraceType type, Level level, String className,
			String methodName, String msg, long param);

	public void trace(TraceType type, Level level, String className,
			String methodName, String msg, short param);

	/**
	 * @return true when records of the given level are written
	 */
	public boolean isEnabled(Level level);

	/**
	 * @return true when the given level is one of the always-logged levels
	 */
	public boolean isLoggingLevel(Level level);

	/**
	 * @return the logger of the Java runtime that does the work
	 */
	public Object getJRELogger();

	/**
	 * Close the files of this logger's session.
	 */
	public void close();

	/**
	 * @return the full path of the log directory, or null when there is none
	 */
	public String getLogFileLocationFullPath();

	/**
	 * Write the following records into the given log directory.
	 */
	public void setCurrentLogFileLocation(String logDirectoryName);
}

package com.ibm.etools.iseries.logging.utils.impl;

/**
 * Helpers shared by the logger implementations.
 */
public class LoggerImplUtils {

	/**
	 * @return true when the class can be loaded through the given class loader
	 */
	public static boolean isClassAvailable(ClassLoader classLoader, String className, boolean initialize) {
		try {
			Class.forName(className, initialize, classLoader);
			return true;
		}
		catch (Throwable t) {
			return false;
		}
	}

	/**
	 * The JDK logger of a project is named after the project, so its name is
	 * also the base name of the project's log and trace files.
	 * @return the base file name for the JDK logger name
	 */
	public static String getBaseFileNameFromLoggerName(String loggerName) {
		return loggerName;
	}
}

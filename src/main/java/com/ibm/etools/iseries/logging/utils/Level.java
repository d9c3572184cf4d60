package com.ibm.etools.iseries.logging.utils;

import com.ibm.etools.iseries.logging.utils.runtime.JDK14Level;

/**
 * Logging level of the Logging Utils package. The constants are the
 * shared JDK 1.4 levels, so they can be compared by identity.
 */
public interface Level {
	public static final Level INFO = JDK14Level.INFO;
	public static final Level FINE = JDK14Level.FINE;

	/**
	 * @return the numeric severity of this level
	 */
	public int intValue();

	/**
	 * @return true when the given level is at least as severe as this level
	 */
	public boolean isLoggable(Level level);
}

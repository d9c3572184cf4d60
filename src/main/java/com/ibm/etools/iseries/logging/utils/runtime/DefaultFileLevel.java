package com.ibm.etools.iseries.logging.utils.runtime;

/**
 * Level of a record handed to DefaultFileProjectSessionFileHandler. Records
 * at DefaultFileLevel.CONFIG (inherited from JDK14Level) and above are
 * logging records, finer ones are tracing records.
 */
public class DefaultFileLevel extends JDK14Level {

	/**
	 * @param name  the name of a java.util.logging level, such as "INFO"
	 */
	DefaultFileLevel(String name) {
		super(name);
	}
}

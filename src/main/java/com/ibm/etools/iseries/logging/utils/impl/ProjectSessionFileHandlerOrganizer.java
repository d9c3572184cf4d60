package com.ibm.etools.iseries.logging.utils.impl;

/**
 * Keeps one project session file handler per log directory, so that all
 * loggers writing into one directory share it.
 */
public interface ProjectSessionFileHandlerOrganizer {
	/**
	 * @return the handler registered for the log directory, or null
	 */
	public Object findProjectSessionFileHandler(String logDirectoryName);

	public void addProjectSessionFileHandler(String logDirectoryName, Object projectSessionFileHandler);

	public void removeProjectSessionFileHandler(String logDirectoryName);
}

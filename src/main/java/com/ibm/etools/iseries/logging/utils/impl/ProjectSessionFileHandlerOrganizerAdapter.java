package com.ibm.etools.iseries.logging.utils.impl;

import java.util.HashMap;
import java.util.Map;

/**
 * Project session file handler organizer that keeps the handlers in a map
 * from log directory names to handlers.
 */
public class ProjectSessionFileHandlerOrganizerAdapter implements ProjectSessionFileHandlerOrganizer {

	// _projectFileHandlerMap -- a map from log directory names to the
	//   project session file handlers writing into them
	protected Map _projectFileHandlerMap = new HashMap();

	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.logging.utils.impl.ProjectSessionFileHandlerOrganizer#findProjectSessionFileHandler(java.lang.String)
	 */
	public synchronized Object findProjectSessionFileHandler(String logDirectoryName) {
		return _projectFileHandlerMap.get(logDirectoryName);
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.logging.utils.impl.ProjectSessionFileHandlerOrganizer#addProjectSessionFileHandler(java.lang.String, java.lang.Object)
	 */
	public synchronized void addProjectSessionFileHandler(String logDirectoryName, Object projectSessionFileHandler) {
		_projectFileHandlerMap.put(logDirectoryName, projectSessionFileHandler);
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.logging.utils.impl.ProjectSessionFileHandlerOrganizer#removeProjectSessionFileHandler(java.lang.String)
	 */
	public synchronized void removeProjectSessionFileHandler(String logDirectoryName) {
		_projectFileHandlerMap.remove(logDirectoryName);
	}
}

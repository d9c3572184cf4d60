package com.ibm.etools.iseries.logging.utils.runtime;

import com.ibm.etools.iseries.logging.utils.Level;
import com.ibm.etools.iseries.logging.utils.Logger;
import com.ibm.etools.iseries.logging.utils.LoggerFactoryAdapter;
import com.ibm.etools.iseries.logging.utils.impl.ProjectSessionFileHandlerOrganizerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Logger Factory Adapter which returns loggers based on the JDK (JSR47)
 * Java 1.4 Logging support.
 * </p>
 * 
 * <p>
 * One per-project logger implementation is created lazily and cached per
 * project name; each call returns a new logger bound to that implementation
 * and to the given session ID.
 * </p>
 * 
 */
public class JDK14LoggerFactoryAdapter extends ProjectSessionFileHandlerOrganizerAdapter implements
		LoggerFactoryAdapter {

	// _projectLoggerMap -- a map from project names to the per-project
	//   logger implementations
	Map _projectLoggerMap = new HashMap();

	public JDK14LoggerFactoryAdapter() {

	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.logging.utils.LoggerFactoryAdapter#getLogger(java.lang.String)
	 */
	public synchronized Logger getLogger(String projectName) {
		// Note that we return immediately after issuing the error message
		// in the case that an error occurs in our logging services
		try {
			// Check-then-put on a plain HashMap. Every getLogger overload is synchronized on this
			// adapter, so one project never gets two implementations.
			JDK14LoggerImpl jdk14Logger = null;
			if (this._projectLoggerMap == null)
				this._projectLoggerMap = new HashMap();
			else
				jdk14Logger = (JDK14LoggerImpl)_projectLoggerMap.get(projectName);

			// check if logger has been defined. Use that logger, if available.
			// Otherwise, create and cache (so that we can update properties)

			if (jdk14Logger == null) {
				// The adapter passes itself as the handler organizer, so all projects it serves
				// share its file handler registry. The class loader and directory are null here.
				jdk14Logger = new JDK14LoggerImpl(projectName, this, null, null);
				_projectLoggerMap.put(projectName, jdk14Logger);
			}
			
			// No session ID is bound, so records from this logger carry NO_SESSION.
			return new JDK14Logger(jdk14Logger, null);
			}
		catch (Throwable t) {
			System.err.println("Error while using com.ibm.etools.iseries.logging.utils to get logger: "+ projectName);
			t.printStackTrace();
			// Returns null on any failure, so callers must check the result.
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.logging.utils.LoggerFactoryAdapter#getLogger(java.lang.String, java.lang.String)
	 */
	public synchronized Logger getLogger(String projectName, String sessionID) {
		// Forwards with no directory and no class loader.
		return getLogger(projectName, sessionID, null);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.logging.utils.LoggerFactoryAdapter#getLogger(java.lang.String, java.lang.String, java.lang.String)
	 */
	public synchronized Logger getLogger(String projectName, String sessionID, String logDirectoryName) {
		return getLogger(projectName, sessionID, logDirectoryName, null);		
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.logging.utils.LoggerFactoryAdapter#getLogger(java.lang.String, java.lang.String, java.lang.String, java.lang.ClassLoader)
	 */
	public synchronized Logger getLogger(String projectName, String sessionID, String logDirectoryName, ClassLoader classLoader) {
		// Note that we return immediately after issuing the error message
		// in the case that an error occurs in our logging services
		try {
			JDK14LoggerImpl jdk14Logger = null;			
			if (this._projectLoggerMap == null)
				this._projectLoggerMap = new HashMap();
			else
				jdk14Logger = (JDK14LoggerImpl)_projectLoggerMap.get(projectName);

			// check if logger has been defined. Use that logger, if available.
			// Otherwise, create and cache (so that we can update properties)

			if (jdk14Logger == null) {
				// The class loader and directory count only when the project is first seen. Later
				// calls reuse the cached implementation and ignore different values.
				jdk14Logger = new JDK14LoggerImpl(projectName, this, classLoader, logDirectoryName);
				_projectLoggerMap.put(projectName, jdk14Logger);
			}
			
			return new JDK14Logger(jdk14Logger, sessionID);
			}
		catch (Throwable t) {
			System.err.println("Error while using com.ibm.etools.iseries.logging.utils to get logger: "+ projectName);
			t.printStackTrace();
			return null;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.logging.utils.LoggerFactoryAdapter#getLevel(java.lang.String)
	 */
	public Level getLevel(String levelName) {
		return JDK14Level.getLevel(levelName);
	}

}

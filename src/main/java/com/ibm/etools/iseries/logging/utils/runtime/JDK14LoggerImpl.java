package com.ibm.etools.iseries.logging.utils.runtime;

import com.ibm.etools.iseries.logging.utils.Level;
import com.ibm.etools.iseries.logging.utils.TraceType;
import com.ibm.etools.iseries.logging.utils.impl.BaseLogger;
import com.ibm.etools.iseries.logging.utils.impl.LoggerImplUtils;
import com.ibm.etools.iseries.logging.utils.impl.ProjectSessionFileHandlerOrganizer;

import java.io.IOException;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * <p>
 * JDK14LoggerImpl is the per-project logger implementation built on
 * the JDK 1.4 Java logger (part of the JSR47 package)
 * </p>
 * 
 * <p>
 * The JDK 1.4 logger is used to perform all logging services for the
 * Iseries Logging Utils package.
 * </p>
 * 
 */
public class JDK14LoggerImpl extends BaseLogger {
	protected Logger _proxyLogger = null;
	protected boolean _handlerCreated = false;
	/**
	 * SEVERE is the threshold unless a configured level string replaces it in the constructor.
	 */
	protected Level _level = JDK14Level.SEVERE;
	protected FileHandler _projectSessionFileHandler = null;
	protected ProjectSessionFileHandlerOrganizer _itsProjectSessionFileHandlerOrganizer = null;

	public static final String NO_SESSION = "NO_SESSION";

	/**
	 * The super call must run first because it provides _levelString and _baseLoggerName. Handlers
	 * are not attached here; the first enabled log call creates them.
	 */
	JDK14LoggerImpl(String loggerName, ProjectSessionFileHandlerOrganizer adapter, ClassLoader cl, String logDirectoryName) {
		super(loggerName, cl, logDirectoryName);
		_itsProjectSessionFileHandlerOrganizer = adapter;
		if (_levelString != null) {
			_level = JDK14Level.getLevel(_levelString);
		}
		// Logger.getLogger returns the same JDK logger for the same name, so its level and
		// handlers are shared with anything else using that name.
		_proxyLogger = Logger.getLogger(_baseLoggerName);
		setLoggerLevel();
		setParentHandler();
	}

	public void log(Level level, String sourceClass, String sourceMethod,
			String bundleName, String msg, Object[] params) {
		if (!isEnabled(level))
			return;
		// Checked on every record, so a log directory removed at run time makes the handlers get
		// rebuilt on the next write.
		boolean logdirExist = checkIfLogDirectoryExists();
		if ((_proxyLogger == null) || (!_handlerCreated) || (!logdirExist)) {
			createProxyLogger();
		}
		if (bundleName != null) {
			if (sourceClass != null) {				
				_proxyLogger.logrb(((JDK14Level) level)._proxy, sourceClass, sourceMethod, bundleName, msg, params);
			}
			else {
				_proxyLogger.logrb(((JDK14Level) level)._proxy, null, sourceMethod, bundleName, msg, params);
			}
		} else {
			if (sourceClass != null) {
				_proxyLogger.logp(((JDK14Level) level)._proxy, sourceClass, sourceMethod, msg, params);				
			}
			else {
				_proxyLogger.logp(((JDK14Level) level)._proxy, null, sourceMethod, msg, params);
			}
		}
	}

	public void log(Level level, LogRecord lr) {
		if (!isEnabled(level))
			return;
		boolean logdirExist = checkIfLogDirectoryExists();
		if ((_proxyLogger == null) || (!_handlerCreated) || (!logdirExist)) {
			createProxyLogger();
		}
		_proxyLogger.log(lr);
	}

	public boolean isEnabled(Level level) {
		// Compare against the proxy logger's level if set, otherwise
		// against this logger's own level
		if (level == null)
			return false;
		// With no level at all, every non-null level is enabled.
		if (_level == null)
			return true;
		int proxyValue = -1;
		// The JDK logger's level wins when set, because it can be changed directly through
		// getJRELogger().
		if ((_proxyLogger != null) && (_proxyLogger.getLevel() != null)) {
			proxyValue = _proxyLogger.getLevel().intValue();
		} else {
			proxyValue = this._level.intValue();
		}
		// For example, with a SEVERE threshold (1000), WARNING (900) is disabled and SEVERE
		// passes.
		if (level.intValue() >= proxyValue)
			return true;
		else
			return false;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.logging.utils.Logger#getJRELogger()
	 */
	public Object getJRELogger() {
		return _proxyLogger;
	}
	
	/**
	 * Check whether the given Logging Utils level is one of the always-logged
	 * levels (SEVERE, WARNING, CONFIG).
	 * @param level
	 * @return
	 */
	public boolean isLoggingLevel(Level level) {
		if (level == null)
			return false;
		
		java.util.logging.Level jsrLevel = ((JDK14Level)level)._proxy;
		
		if (jsrLevel.equals(java.util.logging.Level.SEVERE)
				|| jsrLevel.equals(java.util.logging.Level.WARNING)
				|| jsrLevel.equals(java.util.logging.Level.CONFIG)) {
			return true;
		}
		else
			return false;
	}
	
	protected boolean useXMLFormatter() {
		// Check if we want to use XML Formatter
		if (_useXMLFormatterForJSR47Logging) {
			return true;
		}
		else {
			// default is to use the Simple Formatter
			return false;
		}
	}

	/**
	 * Setting the proxy level keeps JDK-side filtering in step with isEnabled.
	 */
	protected void setLoggerLevel() { 
		if (this._level == null)
			_level = JDK14Level.getLevel(this._levelString);
		if (_proxyLogger != null)
			_proxyLogger.setLevel(((JDK14Level) this._level)._proxy);
	}
	
	protected void setParentHandler() {
		// leave default parent hander as it is
	}

	protected LogRecord _createICLLogRecord(Level level, String message) {
		if (null == level)
			level = Level.INFO;
		return new JDK14LogRecord(level, message);
	}
	
	/**
	 * Utility routine to get the modified version of a message
	 * given the message type. The message text is prefixed with the
	 * message type for TraceType.ENTER, TraceType.EXIT, TraceType.NOTE,
	 * TraceType.THROW, TraceType.CATCH; other types leave it unchanged.
	 * 
	 * @param type
	 * @return
	 */
	private String _getTraceModifiedMessage(TraceType type, String message) {
		if (type == null) {
			return message;
		}
		else if (type == TraceType.ENTER) {
			return "ENTER ==>" + message;
		}
		else if (type == TraceType.EXIT) {
			return "EXIT  ==>" + message;
		}
		else if (type == TraceType.NOTE) {
			return "NOTE  ==>" + message;
		}
		else if (type == TraceType.THROW) {
			return "THROW ==>" + message;
		}
		else if (type == TraceType.CATCH) {
			return "CATCH ==>" + message;
		}
		else 
			return message;
	}
	
	protected synchronized void createProxyLogger() {
		// check if logger and file handler is already created before we create a new logger def for the project
		if (_proxyLogger == null) {
			_proxyLogger = Logger.getLogger(_baseLoggerName);
		}
		boolean projectSessionFileHandlerCreated = false;
		boolean consoleHandlerCreated = false;
		// The JDK logger may already hold handlers from earlier calls with the same name. A
		// project session file handler is kept only while its directory exists. Any other
		// FileHandler is closed and removed.
		Handler[] existingHandlers = _proxyLogger.getHandlers();
		for (int i = 0; i < existingHandlers.length; i++) {
			if (existingHandlers[i] instanceof FileHandler)
			{
				if (existingHandlers[i] instanceof JDK14ProjectSessionFileHandler)
				{
					if (checkIfLogDirectoryExists())
					{
						projectSessionFileHandlerCreated = true;
						_projectSessionFileHandler = (FileHandler) existingHandlers[i];
					}
					else
					{
						existingHandlers[i].close();
						_proxyLogger.removeHandler(existingHandlers[i]);
						_itsProjectSessionFileHandlerOrganizer.removeProjectSessionFileHandler(_logDirectoryName);
						projectSessionFileHandlerCreated = false;
						_projectSessionFileHandler = null;
					}
				}
				else
				{
					existingHandlers[i].close();
					_proxyLogger.removeHandler(existingHandlers[i]);
					_itsProjectSessionFileHandlerOrganizer.removeProjectSessionFileHandler(_logDirectoryName);
					projectSessionFileHandlerCreated = false;
					_projectSessionFileHandler = null;
				}
			}
			// Any ConsoleHandler counts, which stops a second console handler being added.
			if (existingHandlers[i] instanceof ConsoleHandler)
			{
				consoleHandlerCreated = true;
			}
			if (projectSessionFileHandlerCreated && consoleHandlerCreated)
			{
				break;
			}
		}
			
		if (_logToFile == true)
		{
			if (!projectSessionFileHandlerCreated)
			{
				// The rollup flag is true when FINE is enabled.
				createAndAddProjectSessionFileHandler(LoggerImplUtils.getBaseFileNameFromLoggerName(_baseLoggerName), isEnabled(Level.FINE), useXMLFormatter());
			}
		}
		else
		{
			_proxyLogger = Logger.getLogger(_baseLoggerName);
		}
		if (!consoleHandlerCreated)
		{
			// Parent handlers are turned off so a record is not printed a second time by the root
			// logger's console handler.
			_proxyLogger.setUseParentHandlers(false);
			JDK14ProjectConsoleHandler consoleHandler = new JDK14ProjectConsoleHandler();
			_proxyLogger.addHandler(consoleHandler);
		}
		_handlerCreated = true;
	}


	/**
	 * File handlers are shared per log directory through the organizer, so loggers writing to one
	 * directory go through one handler.
	 */
	protected void createAndAddProjectSessionFileHandler(String baseFileName, boolean doRollup, boolean useXMLFormat) {
		Object projectSessionFileHandlerAsObject = _itsProjectSessionFileHandlerOrganizer
				.findProjectSessionFileHandler(_logDirectoryName);
		if ((projectSessionFileHandlerAsObject != null)
				&& (projectSessionFileHandlerAsObject instanceof FileHandler)) {
			_projectSessionFileHandler = (FileHandler) projectSessionFileHandlerAsObject;
			_proxyLogger.addHandler(_projectSessionFileHandler);
			return;
		}
		// No handler is registered for the log directory yet.  Try and create one.
		try {
			// If the location is invalid, no file handler is added and logging continues to the
			// console only.
			if (!validateLogFileLocation())
				return;
			_projectSessionFileHandler = new JDK14ProjectSessionFileHandler(_logDirectoryName, baseFileName,
					doRollup, _maxlog, useXMLFormat);
			_proxyLogger.addHandler(_projectSessionFileHandler);
			_itsProjectSessionFileHandlerOrganizer.addProjectSessionFileHandler(_logDirectoryName,
					 _projectSessionFileHandler);
		} catch (IOException e) {
			System.err.println("com.ibm.etools.iseries.logging.runtime.JDK14LoggerImpl: "
					+ "Error occurred when create project session file handler for project"
					+ baseFileName + " due to exception " + e);
			e.printStackTrace();
		}
		return;
	}
	
	/**
	 * The project session file handler of the old directory is detached, so the next record
	 * rebuilds the handlers for the new one.
	 */
	public void setCurrentLogFileLocation(String logDirectoryName) {
		super.setCurrentLogFileLocation(logDirectoryName);
		if (_projectSessionFileHandler != null)
			_proxyLogger.removeHandler(_projectSessionFileHandler);
		_projectSessionFileHandler = null;
		_handlerCreated = false;
	}

	/**
	 * Only a project session file handler keeps per-session files. With any other handler, or
	 * none, this does nothing.
	 */
	public void close(String sessionID) {
		if (_projectSessionFileHandler != null)
		{
			if (_projectSessionFileHandler instanceof JDK14ProjectSessionFileHandler)
			{
				((JDK14ProjectSessionFileHandler) _projectSessionFileHandler).closeSessionFiles(sessionID);
			}
		}
	}
}

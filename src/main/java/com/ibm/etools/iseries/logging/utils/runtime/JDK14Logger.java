package com.ibm.etools.iseries.logging.utils.runtime;

import com.ibm.etools.iseries.logging.utils.Level;
import com.ibm.etools.iseries.logging.utils.Logger;
import com.ibm.etools.iseries.logging.utils.TraceType;

import java.util.logging.LogRecord;

/**
 * <p>
 * JDK14Logger implements the Iseries Logging Framework Logger interface in terms of
 * the JDK 1.4 Java logger (part of the JSR47 package)
 * </p>
 * 
 * <p>
 * The JDK 1.4 logger is used to perform all logging services for the
 * Iseries Logging Utils package.
 * </p>
 * 
 */
public class JDK14Logger implements Logger {
	/**
	 * Placeholder appended as the last log parameter when this logger has no usable session ID, so
	 * every record carries a session value.
	 */
	public static final String NO_SESSION = "NO_SESSION";

	// itsProjectLogger -- pointer to the per-project logger implmentation
	//     for this logger
	protected JDK14LoggerImpl _itsProjectLogger = null;
	/**
	 * May be null. A null or whitespace-only value is replaced by NO_SESSION whenever parameters
	 * are built.
	 */
	protected String _sessionID = null;

	/**
	 * Package-private, so loggers come from the factory adapter. The adapter shares one cached
	 * implementation per project and binds a separate session ID to each logger it returns.
	 */
	JDK14Logger(JDK14LoggerImpl projectLogger, String sessionID) {
		_itsProjectLogger = projectLogger;
		_sessionID = sessionID;
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.logging.utils.Logger#isEnabled(com.ibm.etools.iseries.logging.utils.Level)
	 */
	public boolean isEnabled(Level level) {
		// A logger with no project implementation reports every level as disabled instead of
		// throwing.
		if (_itsProjectLogger!= null) {
			return _itsProjectLogger.isEnabled(level);
		}
		else {
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.logging.utils.Logger#getJRELogger()
	 */
	public Object getJRELogger() {
		if (_itsProjectLogger!= null) {
			return _itsProjectLogger.getJRELogger();
		}
		else {
			return null;
		}
	}
	
	/**
	 * Closes only this session's files. The per-project implementation stays cached and keeps
	 * serving other sessions.
	 */
	public void close() {
		if (_itsProjectLogger != null)
			_itsProjectLogger.close(_sessionID);
	}
	
	public String getLogFileLocationFullPath() {
		if (_itsProjectLogger != null) {
			return _itsProjectLogger.getLogFileLocationFullPath();
		}
		else {
			return null;
		}
	}

	/**
	 * Requires a non-null project implementation.
	 */
	public void setCurrentLogFileLocation(String logDirectoryName) {
		_itsProjectLogger.setCurrentLogFileLocation(logDirectoryName);
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.logging.utils.Logger#log(com.ibm.etools.iseries.logging.utils.Level, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public void log(Level level, String sourceClass, String sourceMethod,
			String bundleName, String msg) {
		// With null params, the session ID ends up as the only parameter, {0}.
		log(level, sourceClass, sourceMethod, bundleName, msg, null);
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.logging.utils.Logger#log(com.ibm.etools.iseries.logging.utils.Level, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.Object)
	 */
	public void log(Level level, String sourceClass, String sourceMethod,
			String bundleName, String msg, Object param1) {
		// The single value is wrapped even when it is null, so it becomes {0} and the session ID
		// becomes {1}.
		log(level, sourceClass, sourceMethod, bundleName, msg, new Object[] { param1 });
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.logging.utils.Logger#log(com.ibm.etools.iseries.logging.utils.Level, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.Object[])
	 */
	public void log(Level level, String sourceClass, String sourceMethod,
			String bundleName, String msg, Object[] params) {
		// Note that we return immediately after issuing the error message
		// in the case that an error occurs in our logging services
		try {
			// The session ID always goes after the caller's parameters. For example, two caller
			// params fill {0} and {1}, and the session ID is {2}.
			Object[] newParams = null;	
			if (params == null) {
				newParams = new String[1];
				// trim() makes a blank session ID count the same as a null one.
				if ((_sessionID != null) && (_sessionID.trim().length() != 0))
					newParams[0] = _sessionID;
				else
					newParams[0] = NO_SESSION;
			} else {
				newParams = new Object[params.length + 1];
				for (int i = 0; i < params.length; i++) {
					newParams[i] = params[i];
				}
				if ((_sessionID != null) && (_sessionID.trim().length() != 0))
					newParams[params.length] = _sessionID;
				else
					newParams[params.length] = NO_SESSION;
			}
			// Any failure here, including a missing project implementation, is caught below.
			_itsProjectLogger.log(level, sourceClass, sourceMethod, bundleName, msg, newParams);
		}
		catch (Throwable t) {
			// Logging errors go to stderr only and never reach the caller.
			System.err
					.println("Error while using com.ibm.etools.iseries.logging.utils.");
			t.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.logging.utils.Logger#trace(com.ibm.etools.iseries.logging.utils.TraceType, com.ibm.etools.iseries.logging.utils.Level, java.lang.String, java.lang.String, java.lang.String)
	 */
	public void trace(TraceType type, Level level, String className,
			String methodName, String msg) {
		try {
			// Note that we return immediately after issuing the error message
			// in the case that an error occurs in our logging services
			JDK14LogRecord theLogRecord = new JDK14LogRecord(level, _getTraceModifiedMessage(type, msg));
			// Every trace overload follows the same order: mark as trace, set the type, set
			// non-null source names, attach the typed value, then write. A null class or method
			// name leaves the record's own value in place.
			theLogRecord.setTrace(true);
			theLogRecord.setMsgType(type);
			if (null != className)
				theLogRecord.setSourceClassName(className);
			if (null != methodName)
				theLogRecord.setSourceMethodName(methodName);
			writeTraceRecord(level, theLogRecord);
		}
		catch (Throwable t) {
			System.err
					.println("Error while using com.ibm.etools.iseries.logging.utils.");
			t.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.logging.utils.Logger#trace(com.ibm.etools.iseries.logging.utils.TraceType, com.ibm.etools.iseries.logging.utils.Level, java.lang.String, java.lang.String, java.lang.String, java.lang.Object)
	 */
	public void trace(TraceType type, Level level, String className,
			String methodName, String msg, Object param) {
		try {
			// Note that we return immediately after issuing the error message
			// in the case that an error occurs in our logging services
			JDK14LogRecord theLogRecord = new JDK14LogRecord(level, _getTraceModifiedMessage(type, msg));
			theLogRecord.setTrace(true);
			theLogRecord.setMsgType(type);
			if (null != className)
				theLogRecord.setSourceClassName(className);
			if (null != methodName)
				theLogRecord.setSourceMethodName(methodName);
			theLogRecord.setParameters(new Object[] {param});
			theLogRecord.setParamType(JDK14LogRecord.OBJECT_PARAM);
			writeTraceRecord(level, theLogRecord);
		}
		catch (Throwable t) {
			System.err
					.println("Error while using com.ibm.etools.iseries.logging.utils.");
			t.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.logging.utils.Logger#trace(com.ibm.etools.iseries.logging.utils.TraceType, com.ibm.etools.iseries.logging.utils.Level, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public void trace(TraceType type, Level level, String className,
			String methodName, String msg, String param) {
		try {
			// Note that we return immediately after issuing the error message
			// in the case that an error occurs in our logging services
			JDK14LogRecord theLogRecord = new JDK14LogRecord(level, _getTraceModifiedMessage(type, msg));
			theLogRecord.setTrace(true);
			theLogRecord.setMsgType(type);
			if (null != className)
				theLogRecord.setSourceClassName(className);
			if (null != methodName)
				theLogRecord.setSourceMethodName(methodName);
			theLogRecord.setParamString(param);
			theLogRecord.setParamType(JDK14LogRecord.STRING_PARAM);
			writeTraceRecord(level, theLogRecord);
		}
		catch (Throwable t) {
			System.err
					.println("Error while using com.ibm.etools.iseries.logging.utils.");
			t.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.logging.utils.Logger#trace(com.ibm.etools.iseries.logging.utils.TraceType, com.ibm.etools.iseries.logging.utils.Level, java.lang.String, java.lang.String, java.lang.String, java.lang.Throwable)
	 */
	public void trace(TraceType type, Level level, String className,
			String methodName, String msg, Throwable param) {
		try {
			// Note that we return immediately after issuing the error message
			// in the case that an error occurs in our logging services
			JDK14LogRecord theLogRecord = new JDK14LogRecord(level, _getTraceModifiedMessage(type, msg));
			theLogRecord.setTrace(true);
			theLogRecord.setMsgType(type);
			if (null != className)
				theLogRecord.setSourceClassName(className);
			if (null != methodName)
				theLogRecord.setSourceMethodName(methodName);
			// The Throwable goes into the standard LogRecord thrown slot, which JDK formatters
			// print with its stack trace.
			theLogRecord.setThrown(param);
			theLogRecord.setParamType(JDK14LogRecord.THROWABLE_PARAM);
			writeTraceRecord(level, theLogRecord);
		}
		catch (Throwable t) {
			System.err
					.println("Error while using com.ibm.etools.iseries.logging.utils.");
			t.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.logging.utils.Logger#trace(com.ibm.etools.iseries.logging.utils.TraceType, com.ibm.etools.iseries.logging.utils.Level, java.lang.String, java.lang.String, java.lang.String, boolean)
	 */
	public void trace(TraceType type, Level level, String className,
			String methodName, String msg, boolean param) {
		try {
			// Note that we return immediately after issuing the error message
			// in the case that an error occurs in our logging services
			JDK14LogRecord theLogRecord = new JDK14LogRecord(level, _getTraceModifiedMessage(type, msg));
			theLogRecord.setTrace(true);
			theLogRecord.setMsgType(type);
			if (null != className)
				theLogRecord.setSourceClassName(className);
			if (null != methodName)
				theLogRecord.setSourceMethodName(methodName);
			// The type code and the matching typed setter go together. Each overload uses its own
			// JDK14LogRecord code, so a new overload needs an unused one.
			theLogRecord.setParamType(JDK14LogRecord.BOOLEAN_PARAM);
			theLogRecord.setParamBoolean(param);
			writeTraceRecord(level, theLogRecord);
		}
		catch (Throwable t) {
			System.err
					.println("Error while using com.ibm.etools.iseries.logging.utils.");
			t.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.logging.utils.Logger#trace(com.ibm.etools.iseries.logging.utils.TraceType, com.ibm.etools.iseries.logging.utils.Level, java.lang.String, java.lang.String, java.lang.String, byte)
	 */
	public void trace(TraceType type, Level level, String className,
			String methodName, String msg, byte param) {
		try {
			// Note that we return immediately after issuing the error message
			// in the case that an error occurs in our logging services
			JDK14LogRecord theLogRecord = new JDK14LogRecord(level, _getTraceModifiedMessage(type, msg));
			theLogRecord.setTrace(true);
			theLogRecord.setMsgType(type);
			if (null != className)
				theLogRecord.setSourceClassName(className);
			if (null != methodName)
				theLogRecord.setSourceMethodName(methodName);
			theLogRecord.setParamType(JDK14LogRecord.BYTE_PARAM);
			theLogRecord.setParamByte(param);
			writeTraceRecord(level, theLogRecord);
		}
		catch (Throwable t) {
			System.err
					.println("Error while using com.ibm.etools.iseries.logging.utils.");
			t.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.logging.utils.Logger#trace(com.ibm.etools.iseries.logging.utils.TraceType, com.ibm.etools.iseries.logging.utils.Level, java.lang.String, java.lang.String, java.lang.String, char)
	 */
	public void trace(TraceType type, Level level, String className,
			String methodName, String msg, char param) {
		try {
			// Note that we return immediately after issuing the error message
			// in the case that an error occurs in our logging services
			JDK14LogRecord theLogRecord = new JDK14LogRecord(level, _getTraceModifiedMessage(type, msg));
			theLogRecord.setTrace(true);
			theLogRecord.setMsgType(type);
			if (null != className)
				theLogRecord.setSourceClassName(className);
			if (null != methodName)
				theLogRecord.setSourceMethodName(methodName);
			theLogRecord.setParamType(JDK14LogRecord.CHAR_PARAM);
			theLogRecord.setParamChar(param);
			writeTraceRecord(level, theLogRecord);
		}
		catch (Throwable t) {
			System.err
					.println("Error while using com.ibm.etools.iseries.logging.utils.");
			t.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.logging.utils.Logger#trace(com.ibm.etools.iseries.logging.utils.TraceType, com.ibm.etools.iseries.logging.utils.Level, java.lang.String, java.lang.String, java.lang.String, double)
	 */
	public void trace(TraceType type, Level level, String className,
			String methodName, String msg, double param) {
		try {
			// Note that we return immediately after issuing the error message
			// in the case that an error occurs in our logging services
			JDK14LogRecord theLogRecord = new JDK14LogRecord(level, _getTraceModifiedMessage(type, msg));
			theLogRecord.setTrace(true);
			theLogRecord.setMsgType(type);
			if (null != className)
				theLogRecord.setSourceClassName(className);
			if (null != methodName)
				theLogRecord.setSourceMethodName(methodName);
			theLogRecord.setParamType(JDK14LogRecord.DOUBLE_PARAM);
			theLogRecord.setParamDouble(param);
			writeTraceRecord(level, theLogRecord);
		}
		catch (Throwable t) {
			System.err
					.println("Error while using com.ibm.etools.iseries.logging.utils.");
			t.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.logging.utils.Logger#trace(com.ibm.etools.iseries.logging.utils.TraceType, com.ibm.etools.iseries.logging.utils.Level, java.lang.String, java.lang.String, java.lang.String, float)
	 */
	public void trace(TraceType type, Level level, String className,
			String methodName, String msg, float param) {
		try {
			// Note that we return immediately after issuing the error message
			// in the case that an error occurs in our logging services
			JDK14LogRecord theLogRecord = new JDK14LogRecord(level, _getTraceModifiedMessage(type, msg));
			theLogRecord.setTrace(true);
			theLogRecord.setMsgType(type);
			if (null != className)
				theLogRecord.setSourceClassName(className);
			if (null != methodName)
				theLogRecord.setSourceMethodName(methodName);
			theLogRecord.setParamType(JDK14LogRecord.FLOAT_PARAM);
			theLogRecord.setParamFloat(param);
			writeTraceRecord(level, theLogRecord);
		}
		catch (Throwable t) {
			System.err
					.println("Error while using com.ibm.etools.iseries.logging.utils.");
			t.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.logging.utils.Logger#trace(com.ibm.etools.iseries.logging.utils.TraceType, com.ibm.etools.iseries.logging.utils.Level, java.lang.String, java.lang.String, java.lang.String, int)
	 */
	public void trace(TraceType type, Level level, String className,
			String methodName, String msg, int param) {
		try {
			// Note that we return immediately after issuing the error message
			// in the case that an error occurs in our logging services
			JDK14LogRecord theLogRecord = new JDK14LogRecord(level, _getTraceModifiedMessage(type, msg));
			theLogRecord.setTrace(true);
			theLogRecord.setMsgType(type);
			if (null != className)
				theLogRecord.setSourceClassName(className);
			if (null != methodName)
				theLogRecord.setSourceMethodName(methodName);
			theLogRecord.setParamType(JDK14LogRecord.INT_PARAM);
			theLogRecord.setParamInt(param);
			writeTraceRecord(level, theLogRecord);
		}
		catch (Throwable t) {
			System.err
					.println("Error while using com.ibm.etools.iseries.logging.utils.");
			t.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.logging.utils.Logger#trace(com.ibm.etools.iseries.logging.utils.TraceType, com.ibm.etools.iseries.logging.utils.Level, java.lang.String, java.lang.String, java.lang.String, long)
	 */
	public void trace(TraceType type, Level level, String className,
			String methodName, String msg, long param) {
		try {
			// Note that we return immediately after issuing the error message
			// in the case that an error occurs in our logging services
			JDK14LogRecord theLogRecord = new JDK14LogRecord(level, _getTraceModifiedMessage(type, msg));
			theLogRecord.setTrace(true);
			theLogRecord.setMsgType(type);
			if (null != className)
				theLogRecord.setSourceClassName(className);
			if (null != methodName)
				theLogRecord.setSourceMethodName(methodName);
			theLogRecord.setParamType(JDK14LogRecord.LONG_PARAM);
			theLogRecord.setParamLong(param);
			writeTraceRecord(level, theLogRecord);
		}
		catch (Throwable t) {
			System.err
					.println("Error while using com.ibm.etools.iseries.logging.utils.");
			t.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.logging.utils.Logger#trace(com.ibm.etools.iseries.logging.utils.TraceType, com.ibm.etools.iseries.logging.utils.Level, java.lang.String, java.lang.String, java.lang.String, short)
	 */
	public void trace(TraceType type, Level level, String className,
			String methodName, String msg, short param) {
		try {
			// Note that we return immediately after issuing the error message
			// in the case that an error occurs in our logging services
			JDK14LogRecord theLogRecord = new JDK14LogRecord(level, _getTraceModifiedMessage(type, msg));
			theLogRecord.setTrace(true);
			theLogRecord.setMsgType(type);
			if (null != className)
				theLogRecord.setSourceClassName(className);
			if (null != methodName)
				theLogRecord.setSourceMethodName(methodName);
			theLogRecord.setParamType(JDK14LogRecord.SHORT_PARAM);
			theLogRecord.setParamShort(param);
			writeTraceRecord(level, theLogRecord);
		}
		catch (Throwable t) {
			System.err
					.println("Error while using com.ibm.etools.iseries.logging.utils.");
			t.printStackTrace();
		}
	}

	/**
	 * Check whether the given Logging Utils level is one of the always-logged
	 * levels (SEVERE, WARNING).
	 * @param level
	 * @return
	 */
	public boolean isLoggingLevel(Level level) {
		// A null level is never always-logged. Any other level must be a JDK14Level, or the cast
		// below fails.
		if (level == null)
			return false;
		
		java.util.logging.Level jsrLevel = ((JDK14Level)level)._proxy;
		
		if (jsrLevel.equals(java.util.logging.Level.SEVERE)
				|| jsrLevel.equals(java.util.logging.Level.WARNING)) {
			return true;
		}
		else
			return false;
	}
	
	/**
	 * A null level defaults to INFO.
	 */
	protected LogRecord _createICLLogRecord(Level level, String message) {
			if (null == level)
				level = Level.INFO;
			return new JDK14LogRecord(level, message);
	}

	/**
	 * Appends the session ID, or NO_SESSION, after the record's own parameters, as log does.
	 */
	protected void writeTraceRecord(Level level, JDK14LogRecord logRecord) {
		
		// TODO: interesting question -- is session ID a property of a logger or
		// of a log record?
		Object[] params = logRecord.getParameters();
		int count = (params == null) ? 0 : params.length;
		Object[] newParams = new Object[count + 1];
		if (params != null)
			System.arraycopy(params, 0, newParams, 0, count);
		if ((_sessionID != null) && (_sessionID.trim().length() != 0))
			newParams[count] = _sessionID;
		else
			newParams[count] = NO_SESSION;
		logRecord.setParameters(newParams);
		
		// The level is passed separately so the implementation can filter before the record
		// reaches the JDK logger.
		_itsProjectLogger.log(level, logRecord);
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
		// A null type leaves the message unchanged.
		if (type == null) {
			return message;
		}
		else if (type == TraceType.ENTER) {
			return "ENTER ==>" + message;
		}
		else if (type == TraceType.EXIT) {
			// The extra spaces after four-letter names line the arrows up with ENTER, THROW and
			// CATCH.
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

	/**
	 * Infer the source class name and source method name of who called a logging method.
	 * The first stack frame whose class is not this logger's class is taken as the caller.
	 * This is expensive, as it creates a Throwable and forces the stack trace
	 * to be materialized.
	 * @param r
	 */
	protected LogRecord inferCaller(LogRecord r) {
                // Get the stack trace.
                StackTraceElement stack[] = (new Throwable()).getStackTrace();
                // Frame 0 is this method itself. Frames are skipped only when their class name
                // equals the runtime class name of this instance.
                int ix = 0;
                while (ix < stack.length) {
                	StackTraceElement frame = stack[ix];
                    String cname = frame.getClassName();
                    if (!cname.equals(this.getClass().getName())){
                    // We've found the relevant frame.
                    r.setSourceClassName(cname);
                    r.setSourceMethodName(frame.getMethodName());
                    return r;
                    }
                    ix++;
                }
            // If every frame matched, the record comes back unchanged.
            return r;
	}
}

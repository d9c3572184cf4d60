package com.ibm.etools.iseries.logging.utils;

/**
 * Type of a trace record. The constants are the only instances, so they are
 * compared by identity.
 */
public class TraceType {
	public static final TraceType ENTER = new TraceType();
	public static final TraceType EXIT = new TraceType();
	public static final TraceType NOTE = new TraceType();
	public static final TraceType THROW = new TraceType();
	public static final TraceType CATCH = new TraceType();

	private TraceType() {
	}
}

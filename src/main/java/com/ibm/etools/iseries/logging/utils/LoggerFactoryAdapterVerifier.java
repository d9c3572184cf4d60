package com.ibm.etools.iseries.logging.utils;

/**
 * Tells whether a logger factory adapter can be used in this runtime.
 */
public interface LoggerFactoryAdapterVerifier {
	/**
	 * @return true when the logging support the factory is built on can be loaded
	 */
	public boolean isFactoryInstantiable();
}

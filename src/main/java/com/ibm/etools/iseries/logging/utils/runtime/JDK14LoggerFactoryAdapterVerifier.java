/*
 * Reports whether the JDK-logging-based factory can be used, by asking LoggerImplUtils whether the
 * java.util.logging.Logger class is available through the class loader that loaded this verifier.
 */
package com.ibm.etools.iseries.logging.utils.runtime;

import com.ibm.etools.iseries.logging.utils.LoggerFactoryAdapterVerifier;
import com.ibm.etools.iseries.logging.utils.impl.LoggerImplUtils;

public class JDK14LoggerFactoryAdapterVerifier implements LoggerFactoryAdapterVerifier {

	private static final String JSR_LOGGER_CLASS_NAME = "java.util.logging.Logger"; //$NON-NLS-1$
	
	/* (non-Javadoc)
	 * @see com.ibm.etools.iseries.logging.utils.LoggerFactoryAdapterVerifier#isFactoryInstantiable()
	 */
	public boolean isFactoryInstantiable() {
		// The check goes through this class's own loader, not the thread context loader.
		return LoggerImplUtils.isClassAvailable(this
				.getClass().getClassLoader(), JSR_LOGGER_CLASS_NAME, false);
	}
}

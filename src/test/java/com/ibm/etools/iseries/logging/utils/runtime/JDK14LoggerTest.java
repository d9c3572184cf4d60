/*
 * Checks what loggers from JDK14LoggerFactoryAdapter print to the captured System.out: the default
 * SEVERE threshold, message parameters followed by the session ID, resource-bundle lookup, the
 * trace format for each kind of value, the threshold from the settings resource and from the JRE
 * logger, level lookup by name, the verifier, and that console logging leaves System.err working.
 * The static helpers newProject and settings are also used by the file tests in this package.
 */
package com.ibm.etools.iseries.logging.utils.runtime;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.etools.iseries.logging.utils.Level;
import com.ibm.etools.iseries.logging.utils.Logger;
import com.ibm.etools.iseries.logging.utils.TraceType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Console jobs of the loggers: levels, parameters, trace values and the settings resource.
 */
public class JDK14LoggerTest {
	/**
	 * Static, so the count keeps rising across the separate instances JUnit creates for each test.
	 */
	private static int _projectCount = 0;

	@Rule
	public TemporaryFolder _tmp = new TemporaryFolder();

	private JDK14LoggerFactoryAdapter _adapter = new JDK14LoggerFactoryAdapter();
	private Level _severe = _adapter.getLevel("SEVERE");
	private Level _info = _adapter.getLevel("INFO");
	private ByteArrayOutputStream _out = new ByteArrayOutputStream();
	private PrintStream _stdout = System.out;

	@Before
	public void captureStdout() {
		// A project's console handler writes to the System.out of its first record.
		System.setOut(new PrintStream(_out, true));
	}

	@After
	public void restoreStdout() {
		System.setOut(_stdout);
	}

	/** Each test gets its own JDK logger. */
	static synchronized String newProject() {
		// Synchronized, so concurrent callers never get the same count.
		return "project" + (++_projectCount) + "_" + System.nanoTime();
	}

	/** A class loader serving the settings resource with the given lines. */
	static ClassLoader settings(TemporaryFolder tmp, String lines) throws Exception {
		File dir = tmp.newFolder();
		FileOutputStream out = new FileOutputStream(new File(dir, "loggingutils.properties"));
		// Properties.load reads ISO-8859-1, so the lines are written in that encoding.
		out.write(lines.getBytes("ISO-8859-1"));
		out.close();
		// A null parent keeps the loader to this directory and the bootstrap classes, so it finds
		// this settings file and no other copy on the classpath.
		return new URLClassLoader(new URL[] { dir.toURI().toURL() }, null);
	}

	@Test
	public void projectLoggerPrintsRecordsAtThresholdWithNoSession() {
		Logger logger = _adapter.getLogger(newProject());
		// A project logger has no session, so NO_SESSION fills {0}.
		logger.log(_severe, "C", "m", null, "severe as {0}");
		// WARNING is below the default SEVERE threshold and must not print.
		logger.log(_adapter.getLevel("WARNING"), "C", "m", null, "warning below the default SEVERE");
		assertTrue(_out.toString().contains("severe as NO_SESSION"));
		assertFalse(_out.toString().contains("warning below"));
	}

	@Test
	public void logFillsParametersThenSessionAndLooksUpBundles() {
		Logger logger = _adapter.getLogger(newProject(), "s1");
		// Two parameters fill {0} and {1}, and the session ID fills the next slot, {2}. This gives
		// "text and 7 in s1".
		logger.log(_severe, "C", "m", null, "{0} and {1} in {2}", new Object[] { "text", new Integer(7) });
		logger.log(_severe, "C", "m", null, "count {0}", new Integer(5));
		// "greeting" is a key into the TestMessages bundle, and its text is expected to come out
		// as "Hello Ann, you are s1".
		logger.log(_severe, "C", "m", "com.ibm.etools.iseries.logging.utils.runtime.TestMessages", "greeting", "Ann");
		assertTrue(_out.toString().contains("text and 7 in s1"));
		assertTrue(_out.toString().contains("count 5"));
		assertTrue(_out.toString().contains("Hello Ann, you are s1"));
	}

	@Test
	public void traceShowsEachKindOfValue() {
		Logger logger = _adapter.getLogger(newProject(), "s1");
		// Without a value, only the type and the message are printed.
		logger.trace(TraceType.ENTER, _severe, "C", "m", "boolean");
		logger.trace(TraceType.NOTE, _severe, "C", "m", "boolean", true);
		logger.trace(TraceType.NOTE, _severe, "C", "m", "byte", (byte) 2);
		logger.trace(TraceType.NOTE, _severe, "C", "m", "char", 'c');
		logger.trace(TraceType.NOTE, _severe, "C", "m", "double", 1.5d);
		logger.trace(TraceType.NOTE, _severe, "C", "m", "float", 2.5f);
		logger.trace(TraceType.NOTE, _severe, "C", "m", "int", 3);
		logger.trace(TraceType.NOTE, _severe, "C", "m", "long", 4L);
		logger.trace(TraceType.NOTE, _severe, "C", "m", "short", (short) 5);
		logger.trace(TraceType.NOTE, _severe, "C", "m", "string", "value");
		// An object value prints in braces, followed by the session and a trailing comma:
		// {buffer,s1,}.
		logger.trace(TraceType.NOTE, _severe, "C", "m", "object", new StringBuffer("buffer"));
		logger.trace(TraceType.THROW, _severe, "C", "m", "thrown", new IllegalStateException("broken"));
		String out = _out.toString();
		// The trace type is padded to five characters before ==>, so NOTE has two spaces and ENTER
		// one. A Throwable adds its own line and stack frames starting with a tab and "at".
		String[] expected = { "ENTER ==>boolean", "NOTE  ==>boolean true", "NOTE  ==>byte 2", "NOTE  ==>char c",
				"NOTE  ==>double 1.5", "NOTE  ==>float 2.5", "NOTE  ==>int 3", "NOTE  ==>long 4",
				"NOTE  ==>short 5", "NOTE  ==>string value", "NOTE  ==>object {buffer,s1,}",
				"THROW ==>thrown", "java.lang.IllegalStateException: broken", "\tat " };
		for (int i = 0; i < expected.length; i++) {
			assertTrue(expected[i], out.contains(expected[i]));
		}
	}

	@Test
	public void thresholdComesFromSettingsAndFollowsTheJRELogger() throws Exception {
		// A null directory means console only; the settings raise the threshold to WARNING.
		Logger logger = _adapter.getLogger(newProject(), "s1", null, settings(_tmp, "level=WARNING\n"));
		assertTrue(logger.isEnabled(_adapter.getLevel("WARNING")));
		assertFalse(logger.isEnabled(_info));
		logger.log(_info, "C", "m", null, "hidden info");
		((java.util.logging.Logger) logger.getJRELogger()).setLevel(java.util.logging.Level.INFO);
		// isEnabled follows the level set directly on the JRE logger, so INFO is now let through.
		assertTrue(logger.isEnabled(_info));
		logger.log(_info, "C", "m", null, "shown info");
		assertFalse(_out.toString().contains("hidden info"));
		assertTrue(_out.toString().contains("shown info"));
	}

	@Test
	public void getLevelGivesSharedConstantsAndConfigForUnknownNames() {
		assertSame(Level.FINE, _adapter.getLevel("FINE"));
		assertSame(Level.INFO, _adapter.getLevel("INFO"));
		// Level names are case sensitive: "fine" and null are unknown and give CONFIG with a
		// printed notice.
		assertSame(_adapter.getLevel("CONFIG"), _adapter.getLevel("fine"));
		assertSame(_adapter.getLevel("CONFIG"), _adapter.getLevel(null));
		assertTrue(_out.toString().contains("Unknown level.  Use default -> CONFIG"));
	}

	@Test
	public void verifierFindsTheJDKLogger() {
		assertTrue(new JDK14LoggerFactoryAdapterVerifier().isFactoryInstantiable());
	}

	@Test
	public void consoleHandlerLeavesStderrOpen() {
		PrintStream stderr = System.err;
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		System.setErr(new PrintStream(err, true));
		try {
			// The JDK ConsoleHandler writes to System.err. Here the record is expected on
			// System.out, and System.err must still print afterwards.
			_adapter.getLogger(newProject()).log(_severe, "C", "m", null, "to stdout");
			System.err.println("stderr still works");
		}
		finally {
			System.setErr(stderr);
		}
		assertTrue(_out.toString().contains("to stdout"));
		assertTrue(err.toString().contains("stderr still works"));
	}
}

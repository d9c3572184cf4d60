/*
 * Checks where loggers from JDK14LoggerFactoryAdapter put records on disk: project versus session
 * log and trace files, XML output or no files at all as chosen by the settings, closing one
 * session, reopening a stream after the open-stream cap, the maxlog limit, remaking a deleted
 * directory and moving the directory later. JUnit builds a new instance for each test, so each
 * test gets a fresh project name and its own JDK logger. Stdout is silenced because the loggers
 * also print there. The open-file check reads /proc/self/fd, so it needs Linux.
 */
package com.ibm.etools.iseries.logging.utils.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.etools.iseries.logging.utils.Level;
import com.ibm.etools.iseries.logging.utils.Logger;
import com.ibm.etools.iseries.logging.utils.TraceType;

import java.io.File;
import java.io.PrintStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * File jobs of the loggers: the project and session files in the log directory, their limit and
 * their closing.
 */
public class DefaultFileProjectSessionFileHandlerTest {
	@Rule
	public TemporaryFolder _tmp = new TemporaryFolder();

	private JDK14LoggerFactoryAdapter _adapter = new JDK14LoggerFactoryAdapter();
	private Level _severe = _adapter.getLevel("SEVERE");
	private PrintStream _stdout = System.out;
	private File _dir;
	/**
	 * A project name no other test uses, so settings and handlers from earlier tests never apply
	 * here.
	 */
	private String _project = JDK14LoggerTest.newProject();

	@Before
	public void quietStdout() throws Exception {
		// Console output is thrown away; only the files are checked.
		System.setOut(new PrintStream(new ByteArrayOutputStream()));
		// Some tests replace this with a path that does not exist yet, to check that the directory
		// gets made.
		_dir = _tmp.newFolder("logs");
	}

	@After
	public void restoreStdout() {
		System.setOut(_stdout);
	}

	/**
	 * Tests pass settings only with a project's first logger and expect them to hold for its later
	 * loggers, which get empty settings.
	 */
	private Logger logger(String sessionID, String settings) throws Exception {
		return _adapter.getLogger(_project, sessionID, _dir.getPath(), JDK14LoggerTest.settings(_tmp, settings));
	}

	private void log(Logger logger, String msg) {
		// SEVERE is the default threshold, so these records pass even with empty settings.
		logger.log(_severe, "C", "m", null, msg);
	}

	private static String read(File dir, String name) throws Exception {
		File file = new File(dir, name);
		// A missing file reads as the empty string, so a contains check fails instead of throwing.
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
	}

	private static Set openFiles() throws Exception {
		Set paths = new HashSet();
		// Each entry is a symbolic link to a file this process holds open.
		File[] fds = new File("/proc/self/fd").listFiles();
		for (int i = 0; i < fds.length; i++) {
			try {
				paths.add(Files.readSymbolicLink(fds[i].toPath()).toString());
			}
			catch (Exception e) {
				// The descriptor of the listing itself is gone already.
			}
		}
		return paths;
	}

	@Test
	public void projectAndSessionRecordsLandInTheirOwnFiles() throws Exception {
		// The first record must create this nested directory.
		_dir = new File(_tmp.getRoot(), "not/yet");
		// level=FINE lets the FINE trace records below through, for the session logger as well.
		Logger project = logger(null, "level=FINE\n");
		Logger session = logger("s1", "");
		log(project, "project record");
		log(session, "session record");
		session.trace(TraceType.NOTE, Level.FINE, "C", "m", "session trace");
		project.trace(TraceType.NOTE, Level.FINE, "C", "m", "project trace");
		String projectLog = read(_dir, _project + ".log");
		assertTrue(projectLog.contains("project record"));
		// The project log holds only the project's own logging records: no session records and no
		// trace records.
		assertFalse(projectLog.contains("session record") || projectLog.contains("project trace"));
		assertTrue(read(_dir, _project + ".trace").contains("project trace"));
		assertTrue(read(_dir, "s1.log").contains("session record"));
		assertFalse(read(_dir, "s1.log").contains("session trace"));
		// The session trace file holds the SEVERE logging record as well as the FINE trace, while
		// s1.log holds only the logging record.
		assertTrue(read(_dir, "s1.trace").contains("session record"));
		assertTrue(read(_dir, "s1.trace").contains("session trace"));
	}

	@Test
	public void settingsChooseXMLRecordsOrNoFiles() throws Exception {
		// With the XML formatter, each message is written inside a message element.
		log(logger("s1", "useXMLFormatter=true\n"), "xml record");
		assertTrue(read(_dir, "s1.log").contains("<message>xml record</message>"));

		// A new project, so that this logger's logToFile=false setting is the one applied.
		_project = JDK14LoggerTest.newProject();
		_dir = new File(_tmp.getRoot(), "unused");
		log(logger("s1", "logToFile=false\n"), "console only");
		// With no file logging, the directory is never made.
		assertFalse(_dir.exists());
	}

	@Test
	public void closeEndsOnlyThatSessionAndItsNextRecordReopensTheFile() throws Exception {
		Logger first = logger("first", "");
		Logger second = logger("second", "");
		log(first, "one");
		log(second, "one");
		first.close();
		Set open = openFiles();
		// Canonical paths are used because the descriptor links resolve to real paths.
		assertFalse(open.contains(new File(_dir, "first.log").getCanonicalPath()));
		assertTrue(open.contains(new File(_dir, "second.log").getCanonicalPath()));
		log(second, "two");
		// A record for the closed session reopens its file and appends to it.
		log(first, "two");
		assertTrue(read(_dir, "second.log").contains("two"));
		assertTrue(read(_dir, "first.log").contains("two"));

		// Closing the JDK handlers, as the LogManager does at exit, releases the project file too.
		log(logger(null, ""), "project");
		// The session loggers share the project's JDK logger, so its handlers include the file
		// handler of this directory.
		java.util.logging.Handler[] handlers = ((java.util.logging.Logger) first.getJRELogger()).getHandlers();
		for (int i = 0; i < handlers.length; i++)
			handlers[i].close();
		// After closing, no file in the directory stays open, the lock file included.
		assertFalse(openFiles().toString().contains(_dir.getCanonicalPath()));
	}

	@Test
	public void sessionPastTheOpenStreamCapWritesAgain() throws Exception {
		// maxlog=10 keeps the file limit out of the way. Six more sessions then push s1's stream
		// past the cap on open streams.
		Logger first = logger("s1", "maxlog=10\n");
		log(first, "one");
		for (int i = 2; i <= 7; i++) {
			log(_adapter.getLogger(_project, "s" + i, _dir.getPath()), "one");
		}
		// s1's stream was dropped, so this record must reopen s1.log.
		log(first, "two");
		assertTrue(read(_dir, "s1.log").contains("two"));
	}

	@Test
	public void fileLimitDeletesTheLeastRecentlyUsedSession() throws Exception {
		// maxlog=2 allows two session files; the project log does not count toward it.
		Logger a = logger("a", "maxlog=2\n");
		Logger b = logger("b", "");
		log(a, "one");
		log(b, "one");
		// Writing to a again makes b the least recently used session.
		log(a, "two");
		// A third session goes over the limit of 2, so b.log is deleted and a.log and c.log stay.
		log(logger("c", ""), "one");
		assertTrue(new File(_dir, "a.log").exists());
		assertFalse(new File(_dir, "b.log").exists());
		assertTrue(new File(_dir, "c.log").exists());
		assertTrue(new File(_dir, _project + ".log").exists());
	}

	@Test
	public void removedLogDirectoryIsMadeAgainOnTheNextRecord() throws Exception {
		Logger logger = logger("s1", "");
		log(logger, "before");
		new File(_dir, "s1.log").delete();
		new File(_dir, _project + ".log").delete();
		// The lock file is removed too, since the directory must be empty for the delete below to
		// succeed.
		new File(_dir, _project + ".log.lck").delete();
		assertTrue(_dir.delete());
		// The next record makes the directory again and reopens s1.log.
		log(logger, "after");
		assertTrue(read(_dir, "s1.log").contains("after"));
	}

	@Test
	public void logFileLocationCanBeSetAfterConsoleLogging() throws Exception {
		// The two-argument form writes to the console only, so it has no directory.
		Logger logger = _adapter.getLogger(_project, "s1");
		assertNull(logger.getLogFileLocationFullPath());
		log(logger, "console");
		File dirA = _tmp.newFolder("a");
		File dirB = _tmp.newFolder("b");
		logger.setCurrentLogFileLocation(dirA.getPath());
		assertEquals(dirA.getAbsolutePath(), logger.getLogFileLocationFullPath());
		log(logger, "to A");
		// After the switch, records go only to B; A keeps what it already has.
		logger.setCurrentLogFileLocation(dirB.getPath());
		log(logger, "to B");
		assertTrue(read(dirA, "s1.log").contains("to A"));
		assertFalse(read(dirA, "s1.log").contains("to B"));
		assertTrue(read(dirB, "s1.log").contains("to B"));
	}
}

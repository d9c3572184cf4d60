package com.ibm.etools.iseries.logging.utils.runtime;

import com.ibm.etools.iseries.logging.utils.Level;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Logging service handler that publishes log records to a file system.
 * Each web project has a separate log/trace file that could 
 * contain log entries for multiple sessions during a web client
 * browsing the web project.  Also, each user session has its own
 * log/trace file for each web project. Therefore a log/trace file
 * will exist for each web project and for each user session.  There
 * can be at most one log/trace file for a project and at most one
 * for each user session. These files will exist until a specified
 * maximum number of files is reached.
 * 
 * This handler writes the log records synchronously by finding the
 * corresponding log/trace file, opening the file and writing the log record.
 */
public class DefaultFileProjectSessionFileHandler
{
   // Maximum number of sessions whose files can be opened at one time.
   // Sessions are kept in least-recently used order so that older
   // file descriptors can be closed if the maximum is reached.
   private static final int MAX_OPENED_SESSIONS = 5;
   
   // Identifier that specifies that the last request of this log handler
   // is not for a user session.
   private static final String NO_SESSION = "NO_SESSION";

   // Log file extension.
   private static final String LOG_FILE_EXTENSION = ".log";

   // Trace file extension.
   private static final String TRACE_FILE_EXTENSION = ".trace";

   // Log lock file extension.
   private static final String LOCK_FILE_EXTENSION = ".lck";

   // The project log file handler.
   private PrintStream _projectLogFileHandler = null;
   
   // The project trace file handler.
   private PrintStream _projectTraceFileHandler = null;
   
   // The directory name to store log/trace files.
   private String _logDirectoryName = null;
   
   // The web project name.
   private String _projectName = null;
   
   // Tracing enabled flag.
   private boolean _traceEnabled = false;
   
   // Flag that indicates if there is a problem creating a log file.  This is used to 
   // avoid repeating the same warning message.
   private boolean _couldNotCreateLogFile = false;

   // Maximum # of log files in log directory.
   private int _maxLogFiles = 3;

   // Maximum # of files opened for log
   private int _maxOpenSessions = MAX_OPENED_SESSIONS;

   // List of sessions in order of least-recently accessed to most-recently accessed.
   private LinkedList _fileSessionList = new LinkedList();
   
   // Hash of session id (key) to session log PrintStream (value).
   private HashMap _openLogFileSessionMap = new HashMap();
   
   // Hash of session id (key) to session trace PrintStream (value).
   private HashMap _openTraceFileSessionMap = new HashMap();
   
   // List of sessions with open file handlers, in order of least-recently
   // accessed to most-recently accessed.
   private LinkedList _sessionWithOpenFileHandler = new LinkedList();

   /**
    * Constructor for the DefaultFileProjectSessionFileHandler.
    * @param logDirectoryName  The directory name where log/trace files are written to.
    * @param projectName  The web project name.
    * @param traceEnabled  Tracing enabled flag.
    * @param maxLogFiles  The maximum # of session log/trace files in the log directory.
    */
   DefaultFileProjectSessionFileHandler( String logDirectoryName,
                                         String projectName,
                                         boolean traceEnabled,
                                         int maxLogFiles )
      throws IOException
   {
      _logDirectoryName = logDirectoryName;
      _projectName = projectName;
      _traceEnabled = traceEnabled;
      _maxLogFiles = maxLogFiles;
      // The open-stream cap never exceeds the file cap. A limit of 3 files gives 3 open sessions,
      // and a limit of 10 gives 5.
      _maxOpenSessions = Math.min( _maxLogFiles, MAX_OPENED_SESSIONS );

      // Initialize the session list with only existing log files.
      File files = new File( _logDirectoryName );
      // If the path is missing or is not a directory, the session list starts empty and existing
      // files are not counted.
      if ( files.isDirectory() )
      {
         System.out.println( "Location for log and trace files for project " +
                             _projectName + " is: " + _logDirectoryName );
         // Create the session list sorted by last-recently modified, the first one being 
         // the least-recently modified (i.e. first in queue).
         String[] filenames = list( files,
                                    new FileSorterByTime() );
         String filename;
         String sessionName;
         // Sorting oldest-first makes the list start in least- to most-recently-used order, so
         // pruning deletes the oldest sessions first.
         for ( int i = 0; i < filenames.length; i++ )
         {
            filename = filenames[ i ];
            // This skips names too short to hold anything besides the four-character ".log"
            // extension.
            if ( filename.length() > LOG_FILE_EXTENSION.length() )
            {
               sessionName = null;
               if ( filename.endsWith( LOG_FILE_EXTENSION ) )
               {
                  // The cut lengths match the extensions, so "s1.log" and "s1.trace" both give
                  // "s1". Lock files end in ".lck", match neither extension and are never listed.
                  sessionName = filename.substring( 0,
                                                    filename.length() - LOG_FILE_EXTENSION.length() );
               }
               else if ( filename.endsWith( TRACE_FILE_EXTENSION ) )
               {
                  sessionName = filename.substring( 0,
                                                    filename.length() - TRACE_FILE_EXTENSION.length() );
               }
               
               // If a session name has been determined, and the session is
               // not for the project log/trace file and the session has not
               // already been added to the list, then add it to the list.
               if ( ( sessionName != null ) &&
                    ( ! ( sessionName.equals( _projectName ) ) ) &&
                    ( ! ( _fileSessionList.contains( sessionName ) ) ) )
               {
                  _fileSessionList.add( sessionName );
               }
            }
         }
      }
      
   }
   
   /**
    * Synchronous publish method.  Write the log record to project file handler
    * or to each session file handler.
    * @param level  The level of log record to be written.
    * @param msg  The log record to be written.
    * @param userSession  The session id.
    */
   public synchronized void publish( Level level,
                                     String msg,
                                     String userSession )
   {
      // A null id and the NO_SESSION marker both go to the project files. Any other string, even a
      // blank one, is used as a session id.
      if ( ( userSession == null ) ||
           ( userSession.equals( NO_SESSION ) ) )
      {
         // If the call does not involve a user session, then write the log record
         // to the project log/trace file.
         publishForProject( level,
                            msg );
      }
      else
      {
         // With a specified session, publish the log record to the file handler
         // for the session.
         publishForSession( level,
                            msg,
                            userSession );
      }
   }

   /**
    * Close the open log/trace file of a session.  This method will be used 
    * when a user session has completed and needs to be closed.  Note that
    * the log and/or trace file is not deleted.
    * @param userSession  The session id.
    */
   public synchronized void closeSessionFiles( String userSession )
   {
      // Null, empty or whitespace-only ids do nothing.
      if ( ( userSession != null ) &&
           ( ! userSession.trim().equals( "" ) ) )
      {
         // Close the log and/or trace file.
         PrintStream log = null;
         Object obj = _openLogFileSessionMap.get( userSession );
         if ( obj != null )
         {
            log = (PrintStream)obj;
            log.close();
         }
         
         PrintStream trace = null;
         obj = _openTraceFileSessionMap.get( userSession );
         if ( obj != null )
         {
            trace = (PrintStream)obj;
            trace.close();
         }
         
         // The session leaves the open-stream maps and list, so its next record reopens its
         // files. It stays in _fileSessionList, as its files stay on disk.
         _openLogFileSessionMap.remove( userSession );
         _openTraceFileSessionMap.remove( userSession );
         _sessionWithOpenFileHandler.remove( userSession );
      }
      
   }
   
   /**
    * Close all open log and trace files.
    */
   public synchronized void close()
   {
      PrintStream ps = null;
      String userSession = null;
      Object obj = null;
      for ( int ii = 0; ii < _sessionWithOpenFileHandler.size(); ii++ )
      {
         // For each open session file handler, close the file descriptors.
         userSession = (String)_sessionWithOpenFileHandler.get( ii );
         obj = _openLogFileSessionMap.get( userSession );
         // Each session gets its own try, so a failure closing one stream does not stop the
         // remaining sessions from being closed.
         try
         {
            if ( obj != null )
            {
               ps = (PrintStream)obj;
               ps.close();
            }
         
            obj = _openTraceFileSessionMap.get( userSession );
            if ( obj != null )
            {
               ps = (PrintStream)obj;
               ps.close();
            }
         }
         catch ( Exception exp )
         {
            // Failures while closing are ignored.
         }

      }
      
      // The project files are closed as well. Their handlers are reset, so a later project record
      // reopens them.
      if ( _projectLogFileHandler != null )
         _projectLogFileHandler.close();
      if ( _projectTraceFileHandler != null )
         _projectTraceFileHandler.close();
      _projectLogFileHandler = null;
      _projectTraceFileHandler = null;

      // Clear all lists and maps.
      _fileSessionList.clear();
      // Because _fileSessionList is emptied too, session files still on disk no longer count
      // toward _maxLogFiles after close().
      _sessionWithOpenFileHandler.clear();
      _openLogFileSessionMap.clear();
      _openTraceFileSessionMap.clear();
   }

   /**
    * Get the fully-qualified directory name to store the log files.
    * @return Returns the fully-qualified directory name to store the log files.
    */
   public String getLogFileLocationFullPath()
   {
      return _logDirectoryName;
   }

   /**
    * Get the list of files in the specified directory.  This is the same
    * as the File.list() method, except that the order of the file names
    * can be sorted by the 2nd argument.
    */
   private String[] list( File directory,
                          Comparator filter )
   {
      // Get the file list.
      File[] files = directory.listFiles();
      // listFiles() returns null on an I/O error or for a non-directory. The constructor checks
      // isDirectory() before calling this.
      if ( files == null )
         return null;
      
      // Sort it based on given filter.
      Arrays.sort( files, filter );
      
      // Get the file names.
      String[] filenames = new String[ files.length ];
      for ( int i = 0; i < files.length; i++ )
      {
         filenames[ i ] = files[ i ].getName();
      }
      return filenames;
   }

   /**
    * Publish a log record to the project log/trace file.  The project
    * file handler is opened if it is first time to write.  The project
    * file is an append file, meaning that even if the file already
    * exists prior opening it, it will append to the existing file.
    */
   private void publishForProject( Level level,
                                   String msg )
   {
      if ( isLoggingLevel( level ) )
      {
         try
         {
            if ( _projectLogFileHandler == null )
            {
               String filename = getFullFileNameForSession( _projectName,
                                                            LOG_FILE_EXTENSION );
               // The file is opened lazily in append mode, so each run keeps adding to the
               // project's ".log" file. If opening fails, for example because the directory is
               // missing, the error is printed and the record dropped. The handler stays null, so
               // the next record tries again.
               _projectLogFileHandler =
                  new PrintStream( new FileOutputStream( filename,
                                                         true ) );
            }
         
            if ( _projectLogFileHandler != null )
            {
               _projectLogFileHandler.println( msg );
            }
         }
         catch( IOException ioe )
         {
            ioe.printStackTrace();
         }
      }

      // Every record, logging or tracing, goes to the project trace file.
      try
      {
         // _traceEnabled is only set in the constructor. With tracing off the project trace stream
         // is never opened and the write below is skipped. With tracing on, logging-level records
         // land in both project files.
         if ( _traceEnabled )
         {
            if ( _projectTraceFileHandler == null )
            {
               String filename = getFullFileNameForSession( _projectName,
                                                            TRACE_FILE_EXTENSION );
               _projectTraceFileHandler =
                  new PrintStream( new FileOutputStream( filename,
                                                         true ) );
            }
         }
         if ( _projectTraceFileHandler != null )
         {
            _projectTraceFileHandler.println( msg );
         }
      }
      catch( IOException ioe )
      {
         ioe.printStackTrace();
      }

   }

  /**
    * Publish a log record to the user session log/trace file.  Logging level
    * records go to the log file (and the trace file if tracing is enabled),
    * other records go to the trace file only.
    */
   private void publishForSession( Level level,
                                   String msg,
                                   String userSession )
   {
      // Only records that isLoggingLevel() accepts reach the session log file. Everything else is
      // treated as tracing and is dropped while tracing is off.
      if ( isLoggingLevel( level ) )
      {
         publishForSessionLoggingLevel( msg,
                                        userSession );
      }
      else
      {
         publishForSessionTracingLevel( msg,
                                        userSession );
      }
   }
   
   /**
    * Publish a log record to the user session log/trace file.  The session log
    * file handler is opened if it is first time to write.
    */
   private void publishForSessionLoggingLevel( String msg,
                                               String userSession )
   {
      // Both names are built up front. The trace name is passed on only while tracing is enabled.
      String logFileName =
         getFullFileNameForSession( userSession,
                                    LOG_FILE_EXTENSION );
      String traceFileName =
         getFullFileNameForSession( userSession,
                                    TRACE_FILE_EXTENSION );
      
      // Check if there is an open log/trace handler for the session.
      if ( _sessionWithOpenFileHandler.contains( userSession ) )
      {
         // Write the message, trace if tracing is enabled.
         if ( _traceEnabled )
         {
            // This is the fast path. The session has had a stream opened, so no open-stream or
            // file-count checks run.
            openFileAndWriteLogRecord( msg,
                                       userSession,
                                       logFileName,
                                       traceFileName );
         }
         else
         {
            openFileAndWriteLogRecord( msg,
                                       userSession,
                                       logFileName,
                                       null );
         }
      }
      else        // No open file handler for this session (high overhead).
      {
         // Check if the # of open session file handles exceeds the limit.
         closeExtraOpenSession();
         
         // Check if a log file already exists for this session.  If so then
         // just open the log/trace file and log message.
         if ( ( new File( logFileName ) ).exists() )
         {
            // Write to log and/or trace file.
            if ( _traceEnabled )
            {
               // The log file alone decides whether the session already has files. An existing
               // session reuses its files and is not checked against _maxLogFiles.
               openFileAndWriteLogRecord( msg,
                                          userSession,
                                          logFileName,
                                          traceFileName );
            }
            else
            {
               openFileAndWriteLogRecord( msg,
                                          userSession,
                                          logFileName,
                                          null );
            }
         }
         else       // file does not exist for this session
         {
            // Check if the number of files has exceeded the limit.
            removeExtraFilesFromLogDirectory();
            // Pruning runs before the count. With _maxLogFiles 3 and three sessions listed, the
            // oldest is deleted, leaving 2, so this new session can become the third.
            if ( _fileSessionList.size() < _maxLogFiles )
            {
               // Okay to create a new file, so reset flag
               // so if a new problem occurs, warning message will be
               // displayed again.
               _couldNotCreateLogFile = false;

               // Write to log and/or trace file.
               if ( _traceEnabled )
               {
                  openFileAndWriteLogRecord( msg,
                                             userSession,
                                             logFileName,
                                             traceFileName );
               }
               else
               {
                  openFileAndWriteLogRecord( msg,
                                             userSession,
                                             logFileName,
                                             null );
               }
            }
            else
            {
               // Exceed maximum # of files, so dont write anything.
               if ( ! _couldNotCreateLogFile )
               {
               	  // The flag limits this warning to once per stretch of refusals. It is re-armed
               	  // the next time a new file is allowed.
               	  System.err.println( "com.ibm.etools.iseries.logging.utils.runtime.DefaultFileProjectSessionFileHandler: " +
                                       "\nMaximum # of log files has been reached for Web Project " + _projectName + ".  " +
                                       "Logging and tracing will not be written to a file." );
                  _couldNotCreateLogFile = true;
               }
            }
         }
      }       // end of No open file handler for this session
      
   }
   
   /**
    * Publish a tracing log record to the user session trace file.  Nothing is
    * written unless tracing is enabled.  The session trace file handler is
    * opened if it is first time to write, and a new trace file is created if
    * the maximum number of files has not been reached.
    *
    * This method does not need to open the log file.  
    */
   private void publishForSessionTracingLevel( String msg,
                                               String userSession )
   {
      // Log message only when tracing is enabled.
      if ( ! _traceEnabled )
         return;
         
      // Only the trace file is checked here. A session with a log file but no trace file goes
      // through the new-file path and the file-count limit.
      String traceFileName =
         getFullFileNameForSession( userSession,
                                    TRACE_FILE_EXTENSION );
      
      // Check if there is an open log/trace handler for the session.
      if ( _sessionWithOpenFileHandler.contains( userSession ) )
      {
         // Write the message to the open trace file.
         openFileAndWriteLogRecord( msg,
                                    userSession,
                                    null,
                                    traceFileName );
      }
      else        // No open file handler for this session (high overhead).
      {
         // Check if the # of open session file handles exceeds the limit.
         closeExtraOpenSession();
         
         // Check if a trace file already exists for this session.  If so then
         // just open the trace file and log message.
         if ( ( new File( traceFileName ) ).exists() )
         {
            // Write to open trace file.
            openFileAndWriteLogRecord( msg,
                                       userSession,
                                       null,
                                       traceFileName );
         }
         else       // file does not exist for this session
         {
            // Check if the number of files has exceeded the limit.
            removeExtraFilesFromLogDirectory();
            if ( _fileSessionList.size() < _maxLogFiles )
            {
               // Okay to create a new trace file, so reset flag.
               _couldNotCreateLogFile = false;

               // Write to trace file.
               openFileAndWriteLogRecord( msg,
                                          userSession,
                                          null,
                                          traceFileName );
            }
            else
            {
               // Exceed maximum # of files, so dont write anything.
               if ( ! _couldNotCreateLogFile )
               {
                  System.err.println( "com.ibm.etools.iseries.logging.utils.runtime.DefaultFileProjectSessionFileHandler: " +
                                      "\nMaximum # of log files has been reached for Web Project " + _projectName + ".  " +
                                      "Logging and tracing will not be written to a file." );
                  _couldNotCreateLogFile = true;
               }
            }
         }
      }       // end of No open file handler for this session
      
   }
   
   /**
    * Close the session that has not been used recently.  Since all
    * sessions are put into the _fileSessionList in the order of least-recently
    * accessed to most-recently accessed, the files of the first one are closed.
    */
   private void closeExtraOpenSession()
   {
      // Every session with files on disk counts against the open-stream cap, not only sessions
      // with open streams. With a cap of 3 and three sessions listed, the first session's streams
      // are closed.
      if ( _fileSessionList.size() >= _maxOpenSessions )
      {
         String extraSession = (String)_fileSessionList.getFirst();
         closeSessionFiles( extraSession );
      }
   }
   
   /**
    * Update the position of the specified session to the end of both
    * the _fileSessionList and _sessionWithOpenFileHandler, and if the specified
    * session is not yet in any of these lists, it will be added to the end.
    */
   private void updateSessionPositionInBothList( String userSession )
   {
      // Modify the order of the session lists so that the
      // most recently used session is moved to the end of
      // the list.

      // _sessionWithOpenFileHandler contains only the sessions with an
      // open log or trace file handler.

      if ( ! _sessionWithOpenFileHandler.contains( userSession ) )
      {                 // Nothing to remove, just add to end
         // Appending keeps both lists in least- to most-recently-used order. A listed session is
         // removed before being re-added, so each session appears once.
         _sessionWithOpenFileHandler.addLast( userSession );
      }
      else if ( ! _sessionWithOpenFileHandler.getLast().equals( userSession ) )
      {                 
         // Since the session is in the list, but is not the last 
         // element in the list, remove the element from list, and 
         // add to end.
         _sessionWithOpenFileHandler.remove( userSession );
         _sessionWithOpenFileHandler.addLast( userSession );
      }

      // User session log files in the _fileSessionList are in the order
      // of least accessed to most recently accessed.  In contrast
      // to the _sessionWithOpenFileHandler, which contain only those
      // user sessions with an open log file, _fileSessionList contain
      // all log files for user session (i.e. opened or not).  So there
      // can be user sessions that do not have its log/trace file opened,
      // and not present in the _sessionWithOpenFileHandler.  It may be the
      // case of _sessionWithOpenFileHandler empty but _fileSessionList 
      // contains session log files (i.e. all log files have been closed).

      if ( ! _fileSessionList.contains( userSession ) )
      {                 // Nothing to remove, just add to end
         // A session enters _fileSessionList here after its first successful write. From then on
         // its files count toward _maxLogFiles.
         _fileSessionList.addLast( userSession );
      }
      else if ( ! _fileSessionList.getLast().equals( userSession ) )
      {
         // Since the session is in the list, but is not the last 
         // element in the list, remove the element from list, and 
         // add to end.
         _fileSessionList.remove( userSession );
         _fileSessionList.addLast( userSession );
      }
      
   }
      
   /**
    * Get the full-qualified log or trace filename for the specified session.
    */
   private String getFullFileNameForSession( String userSession,
                                             String fileType )
   {
      // This avoids a doubled separator. With "/" as separator, both "/logs/" and "/logs" give
      // "/logs/s1.log" for session s1 and ".log".
      if ( _logDirectoryName.endsWith( System.getProperty( "file.separator" ) ) )
      {
         return _logDirectoryName +
                userSession +
                fileType;
      }
      else
      {
         return _logDirectoryName +
                System.getProperty( "file.separator" ) +
                userSession +
                fileType;
      }
   }
   
   /**
    * Open the specified log/trace file for the specified session and write 
    * the log record.  Update the session lists to reflect the usage of the
    * specified session.
    *
    * The opened file is opened as append mode only.
    */
   private void openFileAndWriteLogRecord( String msg,
                                           String userSession,
                                           String logFileName,
                                           String traceFileName )
   {
      // Each flag is set only after println, so a failed open leaves it false.
      boolean bWrote = false;
      boolean bTraceWrote = false;
      // A null file name means this kind of record is not written on this call.
      if ( logFileName != null )
      {
         PrintStream ps =
         	(PrintStream) _openLogFileSessionMap.get( userSession );
         
         try
         {
            if ( ps  == null )
            {
               ps = new PrintStream( new FileOutputStream( logFileName,
                                                           true ) );
               _openLogFileSessionMap.put( userSession,
                                           ps );
            }
            else if ( ! ( ( new File ( logFileName ) ).exists() ) )
            {
               // If the file was removed from disk while its stream stayed mapped, a new append
               // stream recreates the file and the record goes there.
               _openLogFileSessionMap.remove( userSession );
               ps = new PrintStream( new FileOutputStream( logFileName,
                                                           true ) );
               _openLogFileSessionMap.put( userSession, ps );
            }
            if ( ps != null )
            {
               ps.println( msg );
               bWrote = true;
            }
         }
         catch( IOException ioe )
         {
            // Open failures are printed and the record is dropped from the log file. The trace
            // file is still attempted.
            ioe.printStackTrace();
         }
            
      }
      
      if ( traceFileName != null )
      {
         PrintStream ps =
         	(PrintStream) _openTraceFileSessionMap.get( userSession );
         
         try
         {
         	if ( ps == null )
         	{
               ps = new PrintStream( new FileOutputStream( traceFileName,
                                                           true ) );
               
               // The trace stream follows the same open-or-replace rule as the log stream.
               _openTraceFileSessionMap.put( userSession, ps );
         	}
         	else if ( ! ( ( new File ( traceFileName ) ).exists() ) )
         	{
         		_openTraceFileSessionMap.remove( userSession );
               ps = new PrintStream( new FileOutputStream( traceFileName,
                                                           true ) );
         		_openTraceFileSessionMap.put( userSession, ps );
         	}
           
            if ( ps != null )
            {
               ps.println( msg );
               bTraceWrote = true;
            }
         }
         catch( IOException ioe )
         {
            ioe.printStackTrace();
         }
      }

      // If either the log and/or trace was written, then update the
      // positions in the file sessions list.
      if ( bWrote || bTraceWrote )
      {
         // Positions change only after a successful write. A session whose files could not be
         // opened is added to neither list.
         updateSessionPositionInBothList( userSession );
      }
      
   }
   
   /**
    * If the maximum # of files in the log directory has been exceeded,
    * delete the earliest accessed files to reduce the # of files to
    * the maximum number.  This assumes that all files in the log directory 
    * are only log and trace files as set by this log handler.
    * (Note that orphaned files are not removed by this method.)
    */
   private void removeExtraFilesFromLogDirectory()
   {
      // Remove log/trace files in first-in-first-out manner.
      Object obj = null;
      PrintStream ps = null;
      // Pruning works from the front (least recently used) while the count is at or above the
      // limit, so it stops one below _maxLogFiles. Example: with limit 3 and sessions a, b, c, a's
      // files are deleted and the list becomes b, c.
      int numberOfFiles = _fileSessionList.size();
      Iterator iter = _fileSessionList.iterator();
      while ( ( iter.hasNext() ) &&
              ( numberOfFiles >= _maxLogFiles ) )
      {
         // Get the first-accessed session.  This may or may not have
         // file descriptors opened.  If it has an open file descriptor,
         // close it, remove from lists.
         String userSession = (String)iter.next();
         
         // Close log and/or trace file if it has an open file descriptor
         // and remove from session maps and list.
         ps = null;
         PrintStream psTrace = null;
         obj = null;
         
         // Streams are closed before the files are deleted, because on Windows an open file cannot
         // be deleted. The session also leaves the open-stream map and list.
         if ( _sessionWithOpenFileHandler.contains( userSession ) )
         {
            obj = _openLogFileSessionMap.get( userSession );
            if ( obj != null )
            {
               ps = (PrintStream)obj;
               ps.close();
               _openLogFileSessionMap.remove( userSession );
            }
            
            obj = _openTraceFileSessionMap.get( userSession );
            if ( obj != null )
            {
               psTrace = (PrintStream)obj;
               psTrace.close();
               _openTraceFileSessionMap.remove( userSession );
            }
            
            _sessionWithOpenFileHandler.remove( userSession );
         }
         
         // Create the log filename for the session and delete the file.
         boolean bLogDeleted = false;         
         String name = getFullFileNameForSession( userSession,
                                                  LOG_FILE_EXTENSION );
         File logFile = new File( name );
         if( logFile.exists() )
            bLogDeleted = logFile.delete();
         
         // Delete the associated lock files for the existing log.
         name += LOCK_FILE_EXTENSION;
         // Lock file names add ".lck" after the full file name, as in "s1.log.lck".
         File lockFile = new File( name );
         if( lockFile.exists() )
            lockFile.delete();
            
         // Delete the trace file.
         boolean bTraceDeleted = false;
         name = getFullFileNameForSession( userSession,
                                           TRACE_FILE_EXTENSION );
         File traceFile = new File( name );
         if( traceFile.exists() )
            bTraceDeleted = traceFile.delete();
            
         // Delete the associated lock files for the existing trace.
         name += LOCK_FILE_EXTENSION;
         File traceLockFile = new File( name );
         if( traceLockFile.exists() )
            traceLockFile.delete();
            
         // At least one file was deleted, remove session
         // from list.
         if ( bLogDeleted || bTraceDeleted )
         {
            // The session leaves the list only if a file was actually deleted. Otherwise the loop
            // moves to the next session and this one keeps its place. If nothing can be deleted,
            // the loop ends when the iterator runs out. The iterator is recreated because the list
            // was changed outside it, and the old iterator would throw
            // ConcurrentModificationException on next().
            _fileSessionList.remove( userSession );
            numberOfFiles = _fileSessionList.size();
            iter = _fileSessionList.iterator();
         }
            
      }
      
   }
   
   /**
    * Return true if the specified level is a DefaultFileLevel object
    * that is loggable at the CONFIG level, return false otherwise.
    */
   private boolean isLoggingLevel( Level level )
   {
      // Any Level that is not a DefaultFileLevel, including JDK14Level, counts as tracing.
      // DefaultFileLevel.CONFIG.isLoggable() decides which DefaultFileLevel values count as
      // logging.
      if ( ( ( level instanceof DefaultFileLevel ) ) &&
           ( DefaultFileLevel.CONFIG.isLoggable( level ) ) )
      {
         return true;
      }
      else
      return false;
   }
   
   /**
    * FileSorterByTime comparator for comparing the last modified times 
    * of two files.
    */
   public static class FileSorterByTime
      implements Comparator
   {
      /**
       * Return a negative, zero or positive integer depending on whether the
       * first argument's last-modified time is less-than, equal-to, or
       * greater-than the second argument file's last-modified time.
       *
       * @parameter o1  File object
       * @parameter o2  Another File object
       */
      public int compare( Object o1,
                          Object o2 )
      {
         // This orders files oldest first. Comparing instead of subtracting avoids overflow when a
         // long difference is narrowed to int. A file that does not exist reports 0 and sorts
         // first.
         File f1 = (File)o1;
         File f2 = (File)o2;
         long t1 = f1.lastModified();
         long t2 = f2.lastModified();
         return t1 > t2 ? 1 : t1 < t2 ? -1 : 0;
      }
      
      public boolean equals( Object obj )
      {
         // This is identity equality, so two comparator instances are never equal.
         return obj == this;
      }
   }

}

/*
 * Makes one project logger and two session loggers for the Orders project, all with their files in
 * the directory named by args[0]. It writes a few SEVERE log and trace records through them,
 * closes Alice's session, and prints the directory's absolute path.
 */
import com.ibm.etools.iseries.logging.utils.Level;
import com.ibm.etools.iseries.logging.utils.Logger;
import com.ibm.etools.iseries.logging.utils.TraceType;
import com.ibm.etools.iseries.logging.utils.runtime.JDK14LoggerFactoryAdapter;

/**
 * Logs for one project and two user sessions into the log directory given as
 * the first argument, then prints that directory.
 */
public class LoggingExample {
	public static void main(String[] args) {
		JDK14LoggerFactoryAdapter adapter = new JDK14LoggerFactoryAdapter();
		Level severe = adapter.getLevel("SEVERE");
		// A null session ID gives the project's own logger. args[0] must be present, or this array
		// access throws.
		Logger project = adapter.getLogger("Orders", null, args[0]);
		Logger alice = adapter.getLogger("Orders", "alice", args[0]);
		Logger bob = adapter.getLogger("Orders", "bob", args[0]);

		project.log(severe, "LoggingExample", "main", null, "Project started");
		// The array elements fill {0} and {1} in order.
		alice.log(severe, "LoggingExample", "main", null, "Order {0} placed by {1}", new Object[] { "A-1", "alice" });
		bob.log(severe, "LoggingExample", "main", null, "Order {0} cancelled", "B-7");
		alice.trace(TraceType.NOTE, severe, "LoggingExample", "main", "Items in cart:", 3);
		bob.trace(TraceType.CATCH, severe, "LoggingExample", "main", "Payment failed", new IllegalStateException("card declined"));
		// Only the files of Alice's session are closed. The project and Bob loggers keep writing.
		alice.close();

		// The path is made absolute from args[0], so a relative argument prints in full.
		System.out.println("Log directory: " + project.getLogFileLocationFullPath());
	}
}

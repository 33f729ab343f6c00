/*
 * Checks that CommitDatabasesListener writes a pending order to the orders SQLite database only
 * after five quiet seconds have passed. The listener runs directly, without a scheduler, on a
 * hand-built job context whose data map holds the box.
 */
package io.mitenix.monet.box.scheduling;

import io.mitenix.monet.box.MonetBox;
import io.mitenix.monet.box.TestBox;
import io.mitenix.monet.engine.Order;
import org.junit.jupiter.api.Test;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.TriggerBuilder;
import org.quartz.impl.JobExecutionContextImpl;
import org.quartz.spi.OperableTrigger;
import org.quartz.spi.TriggerFiredBundle;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class CommitDatabasesListenerTest {

	@Test
	void theScheduledListenerCommitsPendingOrdersOnce5sOfQuietPassed() throws Exception {
		MonetBox box = TestBox.start(TestBox.home());
		try {
			box.orderApi().add(new Order("pending", "repair"));
			execute(box);
			assertFalse(committed(box, "pending"));
			// Waits 5.1 seconds, just past the five-second quiet period the listener checks for.
			Thread.sleep(5100);
			execute(box);
			assertTrue(committed(box, "pending"));
		} finally {
			box.stop();
		}
	}

	private static void execute(MonetBox box) throws Exception {
		JobDetail job = JobBuilder.newJob(CommitDatabasesListener.class).usingJobData(new JobDataMap(Map.of("box", box))).build();
		OperableTrigger trigger = (OperableTrigger) TriggerBuilder.newTrigger().build();
		// Scheduler, calendar, fire times and job instance are left null, so only the job data
		// reaches the listener.
		new CommitDatabasesListener().execute(new JobExecutionContextImpl(null, new TriggerFiredBundle(job, trigger, null, false, null, null, null, null), null));
	}

	private static boolean committed(MonetBox box, String id) throws Exception {
		// Reads the database file named by the box's repository and counts the rows with that id.
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + box.archetype().repository().ordersDatabase());
			 ResultSet rs = connection.createStatement().executeQuery("SELECT count(*) FROM orders WHERE id='" + id + "'")) {
			return rs.getInt(1) == 1;
		}
	}
}

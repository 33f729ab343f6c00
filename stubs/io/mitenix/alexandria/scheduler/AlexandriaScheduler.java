// Stand-in for the Alexandria framework's scheduler (not served by any registry):
// the box's own Quartz scheduler (made when first used), started with the box and shut down on stop.
package io.mitenix.alexandria.scheduler;

import io.mitenix.alexandria.logger.Logger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.impl.StdSchedulerFactory;

import java.util.Properties;

public class AlexandriaScheduler {
	private Scheduler scheduler;

	public void scheduleJob(JobDetail job, Trigger trigger) {
		try {
			scheduler().scheduleJob(job, trigger);
		} catch (SchedulerException e) {
			Logger.error(e);
		}
	}

	public void start() {
		try {
			scheduler().start();
		} catch (SchedulerException e) {
			Logger.error(e);
		}
	}

	public void shutdown() {
		try {
			if (scheduler != null) scheduler.shutdown(true);
		} catch (SchedulerException e) {
			Logger.error(e);
		}
	}

	private Scheduler scheduler() throws SchedulerException {
		if (scheduler != null) return scheduler;
		Properties properties = new Properties();
		properties.setProperty("org.quartz.scheduler.instanceName", "alexandria-" + System.identityHashCode(this));
		properties.setProperty("org.quartz.threadPool.threadCount", "1");
		scheduler = new StdSchedulerFactory(properties).getScheduler();
		return scheduler;
	}
}

/*
 * Schedules CommitDatabasesListener to fire every minute, with no end, from the moment the trigger
 * is scheduled.
 */
package io.mitenix.monet.box;

import io.mitenix.alexandria.scheduler.AlexandriaScheduler;
import io.mitenix.monet.box.scheduling.CommitDatabasesListener;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.TriggerBuilder;

import java.io.File;

public class Sentinels {

	public static void init(AlexandriaScheduler scheduler, File home, MonetBox box) {
		JobDataMap data = new JobDataMap();
		// The box goes into the job's data map under "box", so the job can reach it each time it
		// fires.
		data.put("box", box);
		scheduler.scheduleJob(JobBuilder.newJob(CommitDatabasesListener.class).usingJobData(data).build(),
				TriggerBuilder.newTrigger().withSchedule(SimpleScheduleBuilder.repeatMinutelyForever()).build());
	}
}

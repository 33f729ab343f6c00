// Stand-in for the Alexandria framework's ScheduledTrigger (not served by any registry):
// a job the box's scheduler runs, handed on to Quartz's Job.
package io.mitenix.alexandria.scheduler;

import org.quartz.Job;

public interface ScheduledTrigger extends Job {
}

/*
 * Runs as a scheduled job. On each trigger it takes the MonetBox stored under the key box in the
 * job's merged data map and passes it to a new CommitDatabasesAction, which it then executes.
 */
package io.mitenix.monet.box.scheduling;

import io.mitenix.alexandria.scheduler.ScheduledTrigger;
import io.mitenix.monet.box.MonetBox;
import io.mitenix.monet.box.actions.CommitDatabasesAction;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class CommitDatabasesListener implements ScheduledTrigger {

    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {
        MonetBox box = (MonetBox) context.getMergedJobDataMap().get("box");
        CommitDatabasesAction action = new CommitDatabasesAction();
        action.box = box;
        action.execute();
    }
}

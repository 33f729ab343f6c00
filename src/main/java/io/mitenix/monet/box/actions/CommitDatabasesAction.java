/*
 * Commits the box's databases; box must be assigned before execute().
 */
package io.mitenix.monet.box.actions;

import io.mitenix.monet.box.MonetBox;

public class CommitDatabasesAction {
	
	public MonetBox box;
	
	public void execute() {
		box.commitDatabases();
	}
	
}

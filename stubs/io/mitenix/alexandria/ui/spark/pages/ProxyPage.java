// Stand-in for the Alexandria framework's ProxyPage (not served by any registry):
// a page run when another app personifies one of this box's displays: the id the display takes.
package io.mitenix.alexandria.ui.spark.pages;

public class ProxyPage {
	public String personifiedDisplay;
}

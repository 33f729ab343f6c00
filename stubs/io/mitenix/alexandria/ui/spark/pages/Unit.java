// Stand-in for the Alexandria framework's Unit (not served by any registry):
// another box a proxy display shows displays of: its name and the URL of its UI server.
package io.mitenix.alexandria.ui.spark.pages;

public record Unit(String name, String url) {
}

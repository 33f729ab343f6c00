/*
 * Starts a MonetBox from command-line arguments with a default work report generator, and stops it
 * on JVM shutdown.
 */
package io.mitenix.monet.box;

public class Main {

    public static void main(String[] args) {
        MonetBox box = new MonetBox(args);
        box.put(new DefaultWorkReportGenerator(WorkReportGenerator.Archetype.wrap(box.archetype())));
        box.start();
        Runtime.getRuntime().addShutdownHook(new Thread(box::stop));
    }
}

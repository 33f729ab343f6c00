/*
 * Serializable progress report that pairs a numeric value, starting at 0, with an optional label,
 * starting null; its setters return this so calls can chain.
 */
package io.mitenix.monet.box.schemas;

import java.io.Serializable;

public class ProgressInfo implements Serializable {
    private double value = 0;
    private String label;

    public double value() {
        return value;
    }

    public String label() {
        return label;
    }

    public ProgressInfo value(double value) {
        this.value = value;
        return this;
    }

    public ProgressInfo label(String label) {
        this.label = label;
        return this;
    }
}

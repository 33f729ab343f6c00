/*
 * Mutable holder for a work report, carrying its order, author, attribute values, images, language
 * and finish time through chained setters, with each field null until set.
 */
package io.mitenix.monet.engine;

import io.mitenix.alexandria.Resource;

import java.time.Instant;
import java.util.List;
import java.util.Map;

public class WorkReport {
	private Order order;
	private String author;
	private Map<String, String> attributes;
	private List<Resource> images;
	private String language;
	private Instant finished;

	public Order order() {
		return order;
	}

	public WorkReport order(Order order) {
		this.order = order;
		return this;
	}

	public String author() {
		return author;
	}

	public WorkReport author(String author) {
		this.author = author;
		return this;
	}

	public Map<String, String> attributes() {
		return attributes;
	}

	public WorkReport attributes(Map<String, String> attributes) {
		this.attributes = attributes;
		return this;
	}

	public List<Resource> images() {
		return images;
	}

	public WorkReport images(List<Resource> images) {
		this.images = images;
		return this;
	}

	public String language() {
		return language;
	}

	public WorkReport language(String language) {
		this.language = language;
		return this;
	}

	public Instant finished() {
		return finished;
	}

	public WorkReport finished(Instant finished) {
		this.finished = finished;
		return this;
	}

	public String area() {
		// Read from the order's properties on each call, so an order must be set; the result is
		// null when the order has no area property.
		return order.property("area");
	}
}

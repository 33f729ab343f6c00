/*
 * Describes one field of an edition and lets callers walk to neighbouring fields through
 * hasNext/next and hasPrev/prev.
 */
package io.mitenix.monet.engine.edition;

import java.io.File;

public interface Field {

	String name();

	String header();

	String title();

	String description();

	FieldType type();

	FieldDefinition definition();

	File attachment();

	Edition edition();

	boolean hasNext();

	boolean hasPrev();

	Field next();

	Field prev();

}

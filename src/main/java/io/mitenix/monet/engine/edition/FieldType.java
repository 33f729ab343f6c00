/*
 * Enumerates the kinds of value or element a form field can be.
 */
package io.mitenix.monet.engine.edition;

public enum FieldType {
	String,
	Number,
	Date,
	Option,
	MultiOption,
	Marker,
	Section,
	Note,
	Image,
	Package,
	Signature,
	Validation
}

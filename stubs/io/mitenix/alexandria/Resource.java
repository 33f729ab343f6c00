// Stand-in for the Alexandria framework's Resource (not served by any registry):
// a named piece of content, held as bytes.
package io.mitenix.alexandria;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public class Resource {
	private final String name;
	private final byte[] bytes;
	private final InputStream stream;

	public Resource(String name, byte[] bytes) {
		this.name = name;
		this.bytes = bytes;
		this.stream = new ByteArrayInputStream(this.bytes);
	}

	public Resource(String name, InputStream stream) {
		this(name, readAll(stream));
	}

	private static byte[] readAll(InputStream stream) {
		try (stream) {
			return stream.readAllBytes();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String name() {
		return name;
	}

	public byte[] bytes() {
		return bytes;
	}

	public InputStream stream() {
		return stream;
	}
}

// Stand-in for the Alexandria framework's office Image (not served by any registry):
// the bytes of a PNG or JPEG image.
package io.mitenix.alexandria.office.components;

public class Image {
	private final byte[] bytes;

	public Image(byte[] bytes) {
		this.bytes = bytes;
	}

	public byte[] bytes() {
		return bytes;
	}
}

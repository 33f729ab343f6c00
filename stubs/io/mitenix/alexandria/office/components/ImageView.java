// Stand-in for the Alexandria framework's office ImageView (not served by any registry):
// an image with the size (in points) it takes when placed in a document.
package io.mitenix.alexandria.office.components;

public class ImageView {
	private final Image image;
	private final int width;
	private final int height;

	public ImageView(Image image, int width, int height) {
		this.image = image;
		this.width = width;
		this.height = height;
	}

	public Image image() {
		return image;
	}

	public int width() {
		return width;
	}

	public int height() {
		return height;
	}
}

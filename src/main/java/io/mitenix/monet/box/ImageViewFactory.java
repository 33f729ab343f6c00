/*
 * Builds an ImageView sized to fit within 240 by 180, shrinking larger images proportionally and
 * never enlarging smaller ones.
 */
package io.mitenix.monet.box;

import io.mitenix.alexandria.office.components.Image;
import io.mitenix.alexandria.office.components.ImageView;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

public interface ImageViewFactory {

	ImageView create(Image image) throws IOException;

	class Default implements ImageViewFactory {
		private static final int MaxWidth = 240;
		private static final int MaxHeight = 180;

		@Override
		public ImageView create(Image image) throws IOException {
			BufferedImage picture = ImageIO.read(new ByteArrayInputStream(image.bytes()));
			// ImageIO.read returns null when no installed reader recognises the bytes.
			if (picture == null) throw new IOException("Unknown image format");
			// The scale is the smaller of the two ratios, capped at 1: 480x360 gives 0.5 and
			// becomes 240x180; 100x50 gives 2.4, capped to 1, and keeps its size.
			double scale = Math.min(1, Math.min((double) MaxWidth / picture.getWidth(), (double) MaxHeight / picture.getHeight()));
			// Math.max keeps each side at least 1 pixel, so a 4000x10 strip (scale 0.06) becomes
			// 240x1, not 240x0.
			return new ImageView(image, (int) Math.max(1, picture.getWidth() * scale), (int) Math.max(1, picture.getHeight() * scale));
		}
	}
}

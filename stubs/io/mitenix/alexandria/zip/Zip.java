// Stand-in for the Alexandria framework's Zip (not served by any registry):
// writes entries into a zip file (made if absent, entries already there are kept), through the JDK's zip file system.
package io.mitenix.alexandria.zip;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.util.Map;

public class Zip {
	private final File file;

	public Zip(File file) {
		this.file = file;
	}

	public void write(String name, InputStream stream, OpenOption... options) throws IOException {
		URI uri = URI.create("jar:" + file.getAbsoluteFile().toURI());
		try (stream; FileSystem zip = FileSystems.newFileSystem(uri, Map.of("create", "true")); OutputStream out = Files.newOutputStream(zip.getPath(name), options)) {
			stream.transferTo(out);
		}
	}
}

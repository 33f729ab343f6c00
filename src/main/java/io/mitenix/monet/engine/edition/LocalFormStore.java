/*
 * Keeps form values in a map saved as tab-separated records in data.tsv in the given folder, while
 * File and InputStream values are stored as files in that folder named after the key. load
 * replaces the map from data.tsv and save rewrites it, so map values reach disk only on save. get
 * pairs a value with a matching file, and put notifies listeners only on a real change.
 */
package io.mitenix.monet.engine.edition;

import io.mitenix.alexandria.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class LocalFormStore implements FormStore {

	private final File folder;
	private final Map<String, Object> data;
	private final List<Consumer<String>> onModifiedListeners = new ArrayList<>();

	public LocalFormStore(File folder) {
		this.folder = folder;
		this.folder.mkdirs();
		this.data = new HashMap<>();
	}

	public File folder() {
		return folder;
	}

	public void load() throws IOException {
		// Clearing first drops keys absent from the file; if data.tsv does not exist, readAllLines
		// throws and the map stays empty.
		data.clear();
		data.putAll(read(target().toPath()));
	}

	public void save() throws IOException {
		// write appends, so the old file must go first or its records would remain beside the new
		// ones.
		target().delete();
		write(target().toPath());
	}

	private Map<String, Object> read(Path path) throws IOException {
		final List<String> lines = Files.readAllLines(path);
		// Blank lines are skipped; on a duplicate key the later line wins.
		return lines.stream().map(this::parse).filter(Objects::nonNull).collect(Collectors.toMap(v -> v.key, v -> v.value, (v, m) -> m));
	}

	private void write(Path path) throws IOException {
		for (String key : data.keySet()) {
			Files.write(path, new Variable(key, data.get(key)).serialize(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		}
	}

	private Variable parse(String line) {
		return !line.isEmpty() ? new Variable(line.split("\t")) : null;
	}

	@Override
	public List<String> keys() {
		return new ArrayList<>(data.keySet());
	}

	@Override
	public Object get(String name) {
		final Object value = data.get(name);
		// With no map value the result is null even if a file exists; with both, it is {value,
		// file}.
		return value != null ? get(value, file(name)) : null;
	}

	private Object get(Object value, File file) {
		return file != null ? new Object[]{value, file} : value;
	}

	private File file(String name) {
		// Matches on the name without extension, so key "photo" finds photo.png; the first listed
		// match is used.
		final File[] files = folder.listFiles(f -> withoutExtension(f.getName()).equals(name));
		return files == null || files.length == 0 ? null : files[0];
	}

	private String withoutExtension(String name) {
		final int extensionBegin = name.lastIndexOf('.');
		return extensionBegin < 0 ? name : name.substring(0, extensionBegin);
	}

	@Override
	public void put(String name, Object value) {
		if (update(name, value)) onModifiedListeners.forEach(listener -> listener.accept(name));
	}

	private boolean update(String name, Object value) {
		if (value != null) return add(name, value);
		else return remove(name);
	}

	private boolean add(String name, Object value) {
		// File and stream values never enter the map, so get returns null for such a key unless a
		// plain value is also stored.
		if (value instanceof File) return move(name, (File) value);
		if (value instanceof InputStream) return save(name, (InputStream) value);
		if (value instanceof Object[])
			return Arrays.stream((Object[]) value).filter(Objects::nonNull).map(v -> add(name, v)).reduce((a, b) -> a | b).orElse(false);
		final Object oldValue = data.put(name, value);
		// Putting an equal value again reports no change, so listeners are not called.
		return !Objects.equals(value, oldValue);
	}

	private boolean remove(String name) {
		// The non-short-circuit | makes the file deletion run even when a map entry was removed.
		return data.remove(name) != null | findAndDeleteFile(name);
	}

	private boolean findAndDeleteFile(String name) {
		final File[] files = folder.listFiles(f -> f.isFile() && withoutExtension(f.getName()).equals(name));
		if (files == null || files.length == 0) return false;
		return files[0].delete();
	}

	private boolean move(String name, File file) {
		// The moved file keeps its extension: scan.pdf under key "doc" becomes doc.pdf.
		final File dest = new File(folder, name + getExtension(file));
		dest.getParentFile().mkdirs();
		try {
			Files.move(file.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			Logger.error(e);
			return false;
		}
	}

	private String getExtension(File file) {
		final String name = file.getName();
		final int extensionBegin = name.lastIndexOf('.');
		return extensionBegin < 0 ? "" : name.substring(extensionBegin);
	}

	private boolean save(String name, InputStream is) {
		try {
			// The stream's bytes are stored under the bare key, replacing any earlier content.
			final File destination = new File(folder, name);
			destination.getParentFile().mkdirs();
			Files.write(destination.toPath(), is.readAllBytes(), StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
			return true;
		} catch (IOException e) {
			Logger.error(e);
			return false;
		}
	}

	@Override
	public int size() {
		return data.size();
	}

	@Override
	public void onModified(Consumer<String> listener) {
		onModifiedListeners.add(Objects.requireNonNull(listener));
	}

	private File target() {
		return new File(folder, "data.tsv");
	}

	private static class Variable {

		public String key;
		public Object value;

		public Variable(String[] split) {
			this.key = split[0];
			// Missing columns default to empty; types other than Double and LocalDate load as
			// strings, so Integer 5 comes back as "5".
			this.value = parse(split.length > 1 ? split[1] : "", split.length > 2 ? unescape(split[2]) : "");
		}

		private Object parse(String type, String value) {
			if (type.equalsIgnoreCase("Double")) return Double.parseDouble(value);
			if (type.equalsIgnoreCase("LocalDate")) return LocalDate.parse(value);
			return value.intern(); // the FormStore markers are compared by identity
		}

		public Variable(String key, Object value) {
			this.key = key;
			this.value = value;
		}

		public byte[] serialize() {
			return (key + "\t" + typeOf(value) + "\t" + escape(String.valueOf(value)) + "\n").getBytes(StandardCharsets.UTF_8);
		}

		// Tabs and line breaks would split the record: they are stored escaped, as is the escape mark
		private static String escape(String value) {
			// Backslashes are doubled first; doing it later would double the escapes just added.
			return value.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
		}

		private static final Pattern EscapePattern = Pattern.compile("\\\\([\\\\tnr])");

		private static String unescape(String value) {
			// One left-to-right pass, so a stored escaped backslash followed by t decodes to a
			// backslash and t, not a tab.
			return EscapePattern.matcher(value).replaceAll(m -> switch (m.group(1)) {
				case "t" -> "\t";
				case "n" -> "\n";
				case "r" -> "\r";
				default -> Matcher.quoteReplacement("\\");
			});
		}

		private String typeOf(Object value) {
			return value.getClass().getSimpleName();
		}
	}

}

/*
 * Loads a registry of order types from a tab-separated definition file and per-type checklist
 * files, and serves them through static lookups. init parses each line into a Record through a
 * table of setters keyed by property name. It then orders the records so each parent comes before
 * its children, resolves inheritance and checklists, and publishes the result with one volatile
 * write. Checklist files sit under "order-types" beside the definition file; their key/value lines
 * are grouped by field code into Field objects, sorted by the number in the code and linked to the
 * nearest preceding Marker or Section. A child type's checklist merges its parent's file with its
 * own, and fields whose name holds '+' expose annexes.
 */
package io.mitenix.monet.engine;

import io.mitenix.alexandria.logger.Logger;
import io.mitenix.monet.engine.edition.Language;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class OrderTypes {
	/**
	 * Creates both the published map and the one init fills, so both have the same map type.
	 */
	private static final Supplier<Map<String, Record>> MapFactory = HashMap::new;
	public static final String TEMPLATE_EXTENSION = ".docx";
	/**
	 * init fills a separate map and only then assigns it here, so readers of all() and of() see
	 * either the previous map or a fully loaded one.
	 */
	private static volatile Map<String, Record> records = MapFactory.get();
	/**
	 * Maps the property column of a definition line to the Record field it sets. Label and hint
	 * keys carry one of five fixed language suffixes.
	 */
	private static final Map<String, BiConsumer<Record, String>> setters = new HashMap<String, BiConsumer<Record, String>>() {{
		put("label.en", (r, v) -> r.labels.put("en", v));
		put("label.es", (r, v) -> r.labels.put("es", v));
		put("label.pt", (r, v) -> r.labels.put("pt", v));
		put("label.mx", (r, v) -> r.labels.put("mx", v));
		put("label.us", (r, v) -> r.labels.put("us", v));
		put("hint.en", (r, v) -> r.hints.put("en", v));
		put("hint.es", (r, v) -> r.hints.put("es", v));
		put("hint.pt", (r, v) -> r.hints.put("pt", v));
		put("hint.mx", (r, v) -> r.hints.put("mx", v));
		put("hint.us", (r, v) -> r.hints.put("us", v));
		put("code", (r, v) -> r.code = v);
		// Non-integer text throws NumberFormatException, which escapes init because only
		// IOException is caught there, so the previous records stay published.
		put("effort", (r, v) -> r.effort = Integer.parseInt(v));
		put("input", (r, v) -> r.input = v);
		put("calculations", (r, v) -> r.calculations = v);
		put("annexes", (r, v) -> r.annexes = v);
		put("target", (r, v) -> r.target = v);
		// Channel.valueOf needs the exact constant name web, app or both; other text throws
		// IllegalArgumentException out of init.
		put("channel", (r, v) -> r.channel = Channel.valueOf(v));
		put("parent", (r, v) -> r.parent = v);
		// Splits on ':' into the assertion code and a comma-separated attribute list, where each
		// item may be renamed with ' as '. Example: 'CHK:temp as t, unit' gives code CHK and
		// ordered attributes {temp=t, unit=unit}; 'CHK' alone gives an empty map. If an attribute
		// name repeats, the first entry is kept.
		put("assertion", (r, v) -> {
			String[] split = v.split(":");
			r.assertionCode = split[0];
			r.assertionAttr = split.length == 1 ? Collections.emptyMap() :
					Arrays.stream(split[1].split(",")).
							map(s -> s.split(" as ")).
							collect(Collectors.toMap(s -> s[0].trim(), s -> s.length == 1 ? s[0].trim() : s[1].trim(), (v1, v2) -> v1, LinkedHashMap::new));
		});
		put("report.filename", (r, v) -> r.reportFilename = v);
		// Any text other than 'true', in any case, stores false, and because the value is then
		// non-null the parent's value is not inherited.
		put("visible", (r, v) -> r.visible = "true".equalsIgnoreCase(v));
	}};

	/**
	 * Each definition line holds a record id, a property and a value, separated by tabs, and needs
	 * at least three columns. A record is created for every id seen, even when the property is
	 * unknown. On IOException the error is logged and the current records stay as they are.
	 */
	public static void init(File file) {
		try {
			Map<String, OrderTypes.Record> newRecords = MapFactory.get();
			// Blank or whitespace-only lines are skipped. The -1 limit keeps a trailing empty
			// value, so a line ending in a tab still has a third column.
			Files.readAllLines(file.toPath()).stream().
					filter(l -> !l.trim().isEmpty()).
					map(l -> l.split("\t", -1)).
					forEach(l -> setters.getOrDefault(l[1], nullSetter()).accept(record(newRecords, l[0]), l[2]));
			// Sorting by ancestor count makes each parent finish loading before its children, so a
			// child inherits values its parent already took from further up the chain. Example: if
			// C10 is the parent of C11 and C11 the parent of C12, the counts are 0, 1 and 2.
			newRecords.values().stream()
					.sorted(recordsWithNoParentsFirst(newRecords))
					.forEach(r -> load(file, r, newRecords));
			records = newRecords;
		} catch (IOException e) {
			Logger.error(e);
		}
	}

	private static Comparator<Record> recordsWithNoParentsFirst(Map<String, Record> records) {
		return Comparator.comparingInt(r -> ancestors(r, records));
	}

	// Parents load before their children; a cycle only bounds the count
	private static int ancestors(Record record, Map<String, Record> records) {
		int count = 0;
		for (Record r = records.get(record.parent); r != null && count < records.size(); r = records.get(r.parent)) count++;
		return count;
	}

	/**
	 * Root types read their own checklist file; types with a parent go through inheritance.
	 */
	private static void load(File file, Record record, Map<String, Record> records) {
		if (record.parent != null) loadParentInfo(file, record, records);
		else loadChecklistAndTriples(file, record, record.code);
	}

	/**
	 * name picks the checklist file, so a child without its own file can load its parent's file
	 * into the child's record.
	 */
	private static void loadChecklistAndTriples(File file, Record record, String name) {
		File checklistFile = checklistFile(file.getParentFile(), name);
		Map<String, List<String[]>> triples = Checklist.triples(checklistFile);
		record.checklist = Checklist.load(checklistFile);
		setTriples(record, triples);
	}

	/**
	 * Rejects a type that names itself as parent, and a two-step cycle where the parent names the
	 * child as its own parent.
	 */
	private static void loadParentInfo(File file, Record record, Map<String, Record> records) {
		if (record.parent == null) return;
		if (record.parent.equals(record.code)) throw new IllegalStateException("Order-Type parent cannot be itself (" + record.code + ")");
		Record parent = records.get(record.parent);
		// An unknown parent code returns early, so the child inherits nothing and keeps its empty
		// default checklist and triples.
		if (parent == null) return;
		if (parent.parent != null && parent.parent.equals(record.code))
			throw new IllegalStateException("Cyclic inheritance is not allowed (" + record.code + "-" + parent.code + ")");
		inheritValuesFromParent(record, parent);
		loadChecklistFromParent(file, record, records);
	}

	/**
	 * Both checklists are read fresh from disk by code, not taken from the parent Record. Only the
	 * parent's own file contributes, not anything the parent merged from its own parent.
	 */
	private static void loadChecklistFromParent(File file, Record record, Map<String, Record> records) {
		Checklist parentChecklist = getChecklist(file.getParentFile(), record.parent);
		Checklist childChecklist = getChecklist(file.getParentFile(), record.code);
		// With no child file the record takes the parent's file unchanged, for both checklist and
		// triples.
		if (childChecklist == null) {
			loadChecklistAndTriples(file, record, record.parent);
			return;
		}
		record.checklist = parentChecklist == null ? childChecklist : Checklist.merge(parentChecklist, childChecklist);
		// Parent triples go in first and child triples are put over them. For a field code present
		// in both files, the child's whole entry list replaces the parent's. A fresh HashMap is
		// the target when the parent has no file.
		Map<String, List<String[]>> triples = parentChecklist != null ? Checklist.triples(checklistFile(file.getParentFile(), record.parent)) : new HashMap<>();
		triples.putAll(Checklist.triples(checklistFile(file.getParentFile(), record.code)));
		setTriples(record, triples);
	}

	/**
	 * Builds, in numeric code order, a map from each checklist field to the key/value pairs found
	 * under that field's code; a field with no triples gets an empty map. Because Field equality
	 * uses only name and type, when two fields are equal the first one's values are kept.
	 */
	private static void setTriples(Record record, Map<String, List<String[]>> triples) {
		record.triples = record.checklist.fields.stream().sorted(Checklist.fieldCodeComparator())
				.collect(Collectors.toMap(e -> e, e ->
								Checklist.asMap(Checklist.triples(triples.getOrDefault(e.code, Collections.emptyList()))),
						(a, v) -> a, LinkedHashMap::new));
	}

	/**
	 * Returns null when the file is absent, so callers can tell a missing checklist from an empty
	 * one.
	 */
	private static Checklist getChecklist(File root, String name) {
		File file = checklistFile(root, name);
		return file.exists() ? Checklist.load(file) : null;
	}

	/**
	 * Example: a definition file in /data with name C10 resolves to /data/order-types/C10.triples.
	 */
	private static File checklistFile(File root, String name) {
		return new File(root, "order-types/" + name + ".triples");
	}

	/**
	 * Each property is copied only when the child left it unset. Labels and hints are taken as
	 * whole maps, so a child that defines only label.es gets none of the parent's labels. An
	 * effort of 0 counts as unset.
	 */
	private static void inheritValuesFromParent(Record record, Record parent) {
		if (record.labels == null || record.labels.isEmpty()) record.labels = parent.labels;
		if (record.hints == null || record.hints.isEmpty()) record.hints = parent.hints;
		if (record.target == null) record.target = parent.target;
		if (record.effort == 0) record.effort = parent.effort;
		if (record.input == null) record.input = parent.input;
		if (record.calculations == null) record.calculations = parent.calculations;
		// When annexes come from the parent, annex template names keep the code of the type that
		// declared them. Since parents load first, this follows the chain upward; for example, C11
		// inheriting from C10 gives templates named C10$....docx.
		if (record.annexes == null) {
			record.annexes = parent.annexes;
			record.codeForAnnexes = parent.codeForAnnexes();
		}
		if (record.channel == null) record.channel = parent.channel;
		if (record.assertionCode == null) record.assertionCode = parent.assertionCode;
		if (record.assertionAttr == null) record.assertionAttr = parent.assertionAttr;
		if (record.reportFilename == null) record.reportFilename = parent.reportFilename;
		if (record.visible == null) record.visible = parent.visible;
	}

	/**
	 * Used for unknown property names, so such lines only create the record.
	 */
	private static BiConsumer<Record, String> nullSetter() {
		return (record, s) -> {
		};
	}

	/**
	 * Returns a view of the current map's values. A later init swaps in a new map, so an existing
	 * view keeps showing the old records.
	 */
	public static Collection<Record> all() {
		return records.values();
	}

	public static Record of(String code) {
		return records.get(code);
	}

	/**
	 * The map key is the id column. record.code starts equal to it, but a 'code' property line
	 * changes only the field, not the key that of() looks up.
	 */
	private static Record record(Map<String, Record> records, String id) {
		if (!records.containsKey(id)) {
			Record record = new Record();
			record.code = id;
			records.put(id, record);
		}
		return records.get(id);
	}

	public enum Channel {web, app, both}

	/**
	 * Holds one order type's properties as set from definition lines and then completed by
	 * inheritance during init.
	 */
	public static class Record {
		public static final String ANNEX_SEPARATOR = "$";
		private String code;
		/**
		 * Start empty rather than null, so label() and hint() can query them before any line sets
		 * a language.
		 */
		private Map<String, String> labels = new HashMap<>();
		private Map<String, String> hints = new HashMap<>();
		private String target;
		private int effort;
		private String input, calculations, annexes;
		private Channel channel;
		private String assertionCode;
		private String parent;
		/**
		 * These defaults remain for a child whose parent code is unknown, since loading stops
		 * before a checklist is set.
		 */
		private Checklist checklist = new Checklist();
		private Map<Checklist.Field, Map<String, String>> triples = new HashMap<>();
		/**
		 * Stays null until an assertion line is read, which lets inheritance tell an absent
		 * assertion from one with no attributes.
		 */
		private Map<String, String> assertionAttr;
		private String reportFilename;
		/**
		 * Set only when annexes are inherited; otherwise codeForAnnexes() falls back to code.
		 */
		private String codeForAnnexes;
		/**
		 * Boxed so that null can mean unset for inheritance; visible() treats null as true.
		 */
		private Boolean visible;

		public String code() {
			return code;
		}

		/**
		 * Falls back to the English label for a language with no entry, and returns null when
		 * neither exists.
		 */
		public String label(String lang) {
			return labels.getOrDefault(lang, labels.get("en"));
		}

		public String hint(String lang) {
			return hints.getOrDefault(lang, hints.get("en"));
		}

		/**
		 * Example: P100 is Preventive, A7 is Administrative, and any other first letter, such as
		 * C12, is Corrective.
		 */
		public String category() {
			return code.startsWith("P") ? "Preventive" : code.startsWith("A") ? "Administrative" : "Corrective";
		}

		public int effort() {
			return effort;
		}

		public boolean isManual() {
			return input == null || input.isEmpty();
		}

		/**
		 * Splits the comma-separated input list, trimming items and dropping empty ones;
		 * calculations() and annexes() do the same.
		 */
		public List<String> input() {
			if (input == null) return Collections.emptyList();
			return Stream.of(input.split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
		}

		public List<String> calculations() {
			if (calculations == null) return Collections.emptyList();
			return Stream.of(calculations.split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
		}

		public List<String> annexes() {
			if (annexes == null) return Collections.emptyList();
			return Stream.of(annexes.split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
		}

		public String codeForAnnexes() {
			return codeForAnnexes != null ? codeForAnnexes : code;
		}

		/**
		 * Takes the first annex entry that starts with annexName and drops the name plus one
		 * separating character. Example: annexes 'plan:base' with code C10 give C10$base.docx for
		 * annexName plan.
		 */
		public String annexFilenameOf(String annexName) {
			String filename = annexes().stream().filter(a -> a.startsWith(annexName)).map(a -> a.substring(annexName.length() + 1)).findFirst().orElse(null);
			return codeForAnnexes() + ANNEX_SEPARATOR + filename + TEMPLATE_EXTENSION;
		}

		public String templateFilename() {
			return code + TEMPLATE_EXTENSION;
		}

		public String target() {
			return target;
		}

		public Channel channel() {
			return channel;
		}

		public String assertionCode() {
			return assertionCode;
		}

		public Map<String, String> assertionAttrs() {
			return assertionAttr;
		}

		public String reportFilename() {
			return reportFilename;
		}

		public Checklist checklist() {
			return checklist;
		}

		public Map<Checklist.Field, Map<String, String>> triples() {
			return triples;
		}

		public String parent() {
			return parent;
		}

		public boolean visible() {
			return visible == null || visible;
		}
	}

	/**
	 * Ordered list of fields built from a checklist file in which each line holds a field code, a
	 * key and a value, separated by tabs.
	 */
	public static class Checklist implements Iterable<Checklist.Field> {
		private final List<Field> fields = new ArrayList<>();

		private static Checklist load(File file) {
			return Checklist.load(Checklist.triples(file));
		}

		/**
		 * Fields are added in the map's key order, which is arbitrary for the grouping map, so
		 * init must sort them before markers are assigned.
		 */
		private static Checklist load(Map<String, List<String[]>> triples) {
			Checklist checklist = new Checklist();
			for (String key : triples.keySet())
				checklist.add(key, Checklist.triples(triples.get(key)));
			Checklist.init(checklist);
			return checklist;
		}

		/**
		 * Parent fields come first; each child field then removes any field of the same name and
		 * is appended, and the final sort places all fields by code. Example: a parent with F.1 a
		 * and F.2 b, and a child with F.2 b and F.5 c, yields a, the child's b, then c.
		 */
		private static Checklist merge(Checklist parent, Checklist child) {
			Checklist checklist = new Checklist();
			checklist.fields.addAll(parent.fields);
			for (Field f : child) {
				removeIfAlreadyExists(checklist, f);
				append(checklist, f);
			}
			Checklist.init(checklist);
			return checklist;
		}

		private static void removeIfAlreadyExists(Checklist checklist, Field f) {
			checklist.fields.removeIf(field -> field.name.equals(f.name));
		}

		private static void append(Checklist checklist, Field f) {
			checklist.fields.add(f);
		}

		/**
		 * Sorting must come before setMarkers, which links fields by their position in the list.
		 */
		private static void init(Checklist checklist) {
			sort(checklist.fields);
			checklist.setMarkers();
		}

		private static void sort(List<Field> fields) {
			fields.sort(fieldCodeComparator());
		}

		/**
		 * Compares the integer after the first '.', or the whole code when it has no dot. Example:
		 * F.2 sorts before F.10 because 2 < 10, unlike string order. A non-numeric suffix throws
		 * NumberFormatException.
		 */
		private static Comparator<Field> fieldCodeComparator() {
			return Comparator.comparing(f -> Integer.parseInt(f.code.substring(f.code.indexOf('.') + 1)));
		}

		private static List<Entry> triples(List<String[]> splits) {
			return splits.stream().map(Entry::new).collect(Collectors.toList());
		}

		private static Map<String, String> asMap(List<Entry> entries) {
			Map<String, String> map = new HashMap<>(entries.size());
			for (Entry entry : entries) map.put(entry.key, entry.value);
			return map;
		}

		/**
		 * Groups tab-separated lines by field code. Only fully empty lines are skipped, and a
		 * missing or unreadable file yields an empty, immutable map.
		 */
		private static Map<String, List<String[]>> triples(File file) {
			try {
				return Files.readAllLines(file.toPath()).stream().
						filter(s -> !s.isEmpty()).map(s -> s.split("\t")).
						collect(Collectors.groupingBy(s -> s[0]));
			} catch (IOException ignored) {
			}
			return Collections.emptyMap();
		}

		/**
		 * Each ordinary field gets the latest Marker or Section before it in list order; fields
		 * before the first such entry get none.
		 */
		private void setMarkers() {
			Field marker = null;
			for (Field field : fields) {
				if (field.type != Type.Marker && field.type != Type.Section) {
					if (marker != null) field.marker(marker);
					continue;
				}
				marker = field;
			}
		}

		/**
		 * Matches code or name without regard to case and returns the first match in field order,
		 * or null.
		 */
		public Field field(String key) {
			return fields.stream().filter(f -> f.code.equalsIgnoreCase(key) || f.name.equalsIgnoreCase(key)).findFirst().orElse(null);
		}

		public List<Field> fields() {
			return fields;
		}

		private void add(String code, List<Entry> entries) {
			add(new Field(code, asMap(entries)));
		}

		private void add(Field field) {
			fields.add(field);
		}

		@Override
		public Iterator<Field> iterator() {
			return fields.iterator();
		}

		public enum Type {String, Number, Date, Option, MultiOption, Image, Entity, Package, Note, Marker, Section, Validation, Signature}

		/**
		 * One checklist item. Its attributes come from the key/value map of its lines, and
		 * equality uses only name and type.
		 */
		public static class Field {
			public final String name;
			public final Type type;
			private final String code;
			private final boolean optional;
			private final String conditional;
			private final List<String> filter;
			private final Map<String, String> entries;
			private Field marker;

			public Field(String code, Map<String, String> entries) {
				this.code = code;
				this.name = entries.get("name");
				// type defaults to String and must match a Type constant exactly. optional is true
				// only for the text true, in any case, and filter becomes an empty list when
				// absent.
				this.type = Type.valueOf(entries.getOrDefault("type", "String"));
				this.entries = entries;
				this.optional = Boolean.parseBoolean(entries.getOrDefault("optional", "false"));
				this.filter = toList(entries.getOrDefault("filter", ""));
				this.conditional = entries.get("conditional");
			}

			public Map<String, String> entries() {
				return Collections.unmodifiableMap(entries);
			}

			/**
			 * A '+' in the name marks an annex field, and the text after the first '+' names the
			 * annex. Example: photo+gallery belongs to annex gallery.
			 */
			public Annex annex() {
				int annexStart = name.indexOf('+');
				return annexStart < 0 ? null : getAnnex();
			}

			private Annex getAnnex() {
				return hasAnnexInstance() ? new AnnexInstance(annexName(), this) : new AnnexShared(annexName());
			}

			/**
			 * Only annex.type equal to instance gives a per-field instance; an absent or any other
			 * value gives a shared annex.
			 */
			private boolean hasAnnexInstance() {
				return entries.getOrDefault("annex.type", Annex.Type.shared.name()).equals(Annex.Type.instance.name());
			}

			private String annexName() {
				int annexStart = name.indexOf('+');
				return annexStart < 0 ? null : name.substring(annexStart + 1);
			}

			public String title(String language) {
				return get("title.", language);
			}

			public String description(String language) {
				return get("description.", language);
			}

			/**
			 * Splits the language's values entry on ';'. With no such entry get returns an empty
			 * string, so the result is a single empty item.
			 */
			public List<String> values(String language) {
				return Stream.of(get("values.", language).split(";")).map(String::trim).collect(Collectors.toList());
			}

			public Double valueMin() {
				return entries.containsKey("value-min") ? Double.parseDouble(entries.get("value-min")) : null;
			}

			public Double valueMax() {
				return entries.containsKey("value-max") ? Double.parseDouble(entries.get("value-max")) : null;
			}

			/**
			 * Unlike valueMin and valueMax, an absent default gives 0.0 rather than null.
			 */
			public Double valueDefault() {
				return entries.containsKey("value-default") ? Double.parseDouble(entries.get("value-default")) : 0;
			}

			public String unit() {
				return entries.get("unit");
			}

			public boolean isOptional() {
				return optional;
			}

			public boolean isConditional() {
				return conditional != null;
			}

			public String conditional() {
				return conditional;
			}

			public List<String> filter() {
				return filter;
			}

			public Field marker() {
				return marker;
			}

			/**
			 * Looks up the attribute plus the language, such as title.en; a missing key gives an
			 * empty string.
			 */
			public String get(String attribute, String language) {
				return entries.getOrDefault(attribute + language, "");
			}

			@Override
			public String toString() {
				return "Field{" +
						"type=" + type +
						", name='" + name + '\'' +
						'}';
			}

			private void marker(Field marker) {
				this.marker = marker;
			}

			@Override
			public boolean equals(Object o) {
				if (this == o) return true;
				if (o == null || getClass() != o.getClass()) return false;
				Field field = (Field) o;
				return Objects.equals(name, field.name) &&
						type == field.type;
			}

			@Override
			public int hashCode() {
				return Objects.hash(name, type);
			}

			/**
			 * A null value gives an empty list; otherwise this is the same trimmed comma split
			 * that Record uses.
			 */
			static List<String> toList(String value) {
				if (value == null) return Collections.emptyList();
				return Stream.of(value.split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
			}
		}

		public static class Entry {
			public final String key;
			public final String value;

			/**
			 * Takes key and value from the second and third columns of a split line; the first
			 * column, the field code, serves only for grouping.
			 */
			public Entry(String[] split) {
				this(split[1], split[2]);
			}

			public Entry(String key, String value) {
				this.key = key;
				this.value = value;
			}
		}

		public static abstract class Annex{
			public final String name;

			Annex(String name) {
				this.name = name;
			}

			public Type type() {
				return this instanceof AnnexInstance ? Type.instance : Type.shared;
			}

			public enum Type {shared, instance}
		}

		public static class AnnexShared extends Annex{
			private AnnexShared(String name) {
				super(name);
			}
		}

		/**
		 * Annex tied to one field, carrying that field's attributes, which can be filtered by
		 * language.
		 */
		public static class AnnexInstance extends Annex {
			private static final String FIELD_ATTRIB_MARK = "$";
			public final String instanceName;
			private final Map<String, String> attributes;

			/**
			 * Copies the field's entries: keys containing annex. have that text removed, and all
			 * other keys get a '$' prefix; then $code, $name and $index are added. Example: field
			 * F.3 named photo+gallery gives instance name gallery$F.3, $name photo and $index 3,
			 * while annex.title becomes title and title.en becomes $title.en.
			 */
			private AnnexInstance(String name, Field check) {
				super(name);
				this.instanceName = name + Record.ANNEX_SEPARATOR + check.code;
				this.attributes = check.entries().entrySet().stream().
						collect(Collectors.toMap(e -> e.getKey().startsWith("annex.") ? e.getKey().replace("annex.", "") :
										FIELD_ATTRIB_MARK + e.getKey(),
								Map.Entry::getValue));
				this.attributes.put(FIELD_ATTRIB_MARK + "code", check.code);
				this.attributes.put(FIELD_ATTRIB_MARK + "name", check.name.replace("+" + name, ""));
				this.attributes.put(FIELD_ATTRIB_MARK + "index", check.code.substring(check.code.indexOf('.') + 1));
			}

			/**
			 * Keeps attributes whose suffix after the last dot is absent, is not a Language
			 * constant, or equals language, and removes '.' plus language from the kept keys.
			 * Example: for en, $title.en becomes $title, a key whose suffix is another Language
			 * constant is dropped, and $index stays.
			 */
			public Map<String, String> attributes(String language) {
				return this.attributes.entrySet().stream().filter(e -> matchesLanguageOrIsGlobal(e, language)).
						collect(Collectors.toMap(e -> e.getKey().replace("." + language, ""), Map.Entry::getValue));
			}

			private boolean matchesLanguageOrIsGlobal(Map.Entry<String, String> entry, String language) {
				int langStart = entry.getKey().lastIndexOf('.');
				if (langStart < 0) return true;
				String attribLang = entry.getKey().substring(langStart + 1);
				if (Arrays.stream(Language.values()).noneMatch(l -> l.name().equals(attribLang))) return true;
				return language.equals(attribLang);
			}
		}
	}
}

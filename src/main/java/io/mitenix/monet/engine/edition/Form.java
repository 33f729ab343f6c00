package io.mitenix.monet.engine.edition;

import io.mitenix.alexandria.logger.Logger;
import io.mitenix.monet.engine.edition.editors.DateEdition;
import io.mitenix.monet.engine.edition.editors.ImageEdition;
import io.mitenix.monet.engine.edition.editors.NoteEdition;
import io.mitenix.monet.engine.edition.editors.NumberEdition;
import io.mitenix.monet.engine.edition.editors.OptionEdition;
import io.mitenix.monet.engine.edition.editors.OptionMultipleEdition;
import io.mitenix.monet.engine.edition.editors.PackageEdition;
import io.mitenix.monet.engine.edition.editors.SectionEdition;
import io.mitenix.monet.engine.edition.editors.SignatureEdition;
import io.mitenix.monet.engine.edition.editors.StringEdition;
import io.mitenix.monet.engine.edition.editors.ValidationEdition;

import java.io.File;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Walks a FormDefinition by index; each section or marker groups the fields that follow it.
 */
public class Form {

	public final FormDefinition definition;
	public final FormStore store;
	private Language language;
	/**
	 * Cached by field index. A null from createEdition is not cached, so it is retried on every
	 * call.
	 */
	private final Map<Integer, Edition> editions = new TreeMap<>();

	public Form(FormDefinition definition, FormStore store) {
		this.definition = definition;
		this.store = store;
		this.language = Language.es;
	}

	/**
	 * Editions already cached keep the language they were built with.
	 */
	public Field start(Language language) {
		this.language = language;
		return field(0);
	}

	public Field field(String name) {
		return field(indexOf(name));
	}

	public Field field(int index) {
		return check(index) ? createField(index, definition.at(index)) : null;
	}

	/**
	 * No types means every type. Results follow definition order and skip stored keys the
	 * definition does not name.
	 */
	public List<Edition> editions(FieldType... types) {
		return editions(Set.of(types));
	}

	private List<Edition> editions(Set<FieldType> types) {
		return store.keys().stream().map(this::indexOf).filter(i -> i != -1).sorted().filter(i -> types.isEmpty() || types.contains(definition.at(i).type)).map(this::edition).collect(Collectors.toList());
	}

	public boolean isCompleted() {
		return sizeOf(store) == definition.size();
	}

	/**
	 * Integer percentage: 3 of 8 fields answered gives 37. An empty definition counts as done.
	 */
	public int progress() {
		if (definition.size() == 0) return 100;
		return sizeOf(store) * 100 / definition.size();
	}

	private int sizeOf(FormStore store) {
		// Any stored value counts, including the skipped, hidden and disabled markers.
		return (int) definition.fields().stream().filter(f -> store.get(f.name) != null).count();
	}

	private boolean check(int index) {
		return 0 <= index && index < definition.size();
	}

	/**
	 * Inside, definition is this field's own FieldDefinition; the form's is Form.this.definition.
	 */
	private Field createField(int index, FieldDefinition definition) {
		return new Field() {
			@Override
			public String name() {
				return definition.name;
			}

			@Override
			public String header() {
				// A section has no header of its own. Other fields show their section's title, or
				// "" before the first section.
				return isSection(index) ? "" : sectionOf(index).title();
			}

			@Override
			public String title() {
				return resolveReferences(this, definition.get("title." + language.name()));
			}

			@Override
			public String description() {
				return resolveReferences(this, definition.get("description." + language.name()));
			}

			@Override
			public FieldDefinition definition() {
				return definition;
			}

			@Override
			public File attachment() {
				final String attachment = definition.get("attachment." + language.name());
				if (attachment == null || attachment.isEmpty()) return null;
				return new File(definition.get("attachment-repository"), resolveReferences(this, attachment));
			}

			@Override
			public FieldType type() {
				return definition.type;
			}

			@Override
			public Edition edition() {
				return Form.this.edition(index);
			}

			@Override
			public boolean hasNext() {
				return nextIndex() < Form.this.definition.size();
			}

			@Override
			public boolean hasPrev() {
				return IntStream.range(0, index).anyMatch(i -> !isHidden(i) && !isDisabled(i));
			}

			@Override
			public Field next() {
				// Disabled fields are stepped over; hidden ones are not.
				Field field = field(nextIndex());
				while (field != null && field.edition().isDisabled())
					field = field.next();
				return field;
			}

			@Override
			public Field prev() {
				Field field = field(prevIndex());
				while (field != null && field.edition().isDisabled())
					field = field.prev();
				return field;

			}

			private int nextIndex() {
				// A skipped or disabled section jumps to the next section: with sections at 2 and
				// 5, next from 2 is 5. Past the last section this gives the size, so next()
				// returns null.
				return isSectionAndSkippedOrDisabled(index) ? nextSection(index + 1) : index + 1;
			}

			private int prevIndex() {
				int result = index - 1;
				while (result >= 0 && (isHidden(result) || isDisabled(result))) result--;
				return result;
			}

			private boolean isSectionAndSkippedOrDisabled(int index) {
				return isSection(index) && (isSkipped(index) || isDisabled(index));
			}

			private boolean isSkipped(int index) {
				return get(index) == FormStore.skipped;
			}

			private boolean isHidden(int index) {
				return get(index) == FormStore.hidden;
			}

			private boolean isDisabled(int index) {
				return get(index) == FormStore.disabled;
			}

			private Object get(int index) {
				return store.get(nameOf(index));
			}
		};
	}

	private static final Pattern FieldReferencePattern = Pattern.compile("@\\w+");

	private String resolveReferences(Field field, String value) {
		if (!value.contains("@")) return value;
		return resolveAllFieldReferences(field, value);
	}

	private String resolveAllFieldReferences(Field field, String value) {
		try {
			Matcher matcher = FieldReferencePattern.matcher(value);
			int index = indexOf(field.name());
			while (matcher.find()) {
				String fieldRef = matcher.group().substring(1);
				if (indexOf(fieldRef) >= index) continue;
				final Field target = field(fieldRef);
				if (target == null) continue;
				String targetValue = asPresentableValue(target, target.edition().value());
				// \b keeps "@age" from matching inside "@ages". quoteReplacement makes $ and \ in
				// the value literal.
				value = value.replaceAll("@" + fieldRef + "\\b", Matcher.quoteReplacement(targetValue));
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		return value;
	}

	private static final Set<FieldType> ValidReferenceFieldTypes = EnumSet.of(FieldType.String, FieldType.Option, FieldType.Number);

	private String asPresentableValue(Field field, Object value) {
		if (value == null) return "";
		// Only String, Option and Number values are shown; other types resolve to "".
		if (ValidReferenceFieldTypes.contains(field.type())) return String.valueOf(value);
		return "";
	}

	private String nameOf(int index) {
		return check(index) ? definition.at(index).name : null;
	}

	private int indexOf(String name) {
		return IntStream.range(0, definition.size()).filter(i -> definition.at(i).name.equals(name)).findFirst().orElse(-1);
	}

	private Edition edition(int index) {
		final Edition edition = editions.computeIfAbsent(index, this::createEdition);
		return edition != null ? edition.init() : null;
	}

	private Edition createEdition(int index) {
		FieldDefinition definition = this.definition.at(index);
		return switch (definition.type) {
			case String -> new StringEdition(definition.name, store, definition.options, language);
			case Date -> new DateEdition(definition.name, store, definition.options, language);
			case Number -> new NumberEdition(definition.name, store, definition.options, language);
			case Image -> new ImageEdition(definition.name, store, definition.options, language);
			case Signature -> new SignatureEdition(definition.name, store, definition.options, language);
			case Note -> new NoteEdition(definition.name, store, definition.options, language);
			case Package -> new PackageEdition(definition.name, store, definition.options, language);
			case Option -> new OptionEdition(definition.name, store, definition.options, language);
			case MultiOption -> new OptionMultipleEdition(definition.name, store, definition.options, language);
			// Markers and sections share one editor, built with the fields of their section.
			case Marker, Section -> new SectionEdition(definition.name, store, definition.options, sectionOf(index), language);
			case Validation -> new ValidationEdition(definition.name, store, definition.options, language);
			default -> null;
		};
	}

	private Section sectionOf(int index) {
		return new Section(definitionsOfCurrentSection(index), language);
	}

	/**
	 * Runs from the enclosing section, inclusive, to the next one: with sections at 0 and 3, index
	 * 2 gives 0, 1 and 2. Fields before any section get an empty list.
	 */
	private List<FieldDefinition> definitionsOfCurrentSection(int index) {
		final int from = previousSection(index);
		return from >= 0 ? definitions(from, nextSection(index + 1)) : List.of();
	}

	private List<FieldDefinition> definitions(int from, int to) {
		return IntStream.range(from, to).mapToObj(definition::at).collect(Collectors.toList());
	}

	private int previousSection(int index) {
		while (index >= 0 && !isSection(index)) index--;
		return index;
	}

	private int nextSection(int index) {
		while (index < definition.size() && !isSection(index)) index++;
		return index;
	}

	private boolean isSection(int index) {
		return definition.at(index).type == FieldType.Section || definition.at(index).type == FieldType.Marker;
	}

}
